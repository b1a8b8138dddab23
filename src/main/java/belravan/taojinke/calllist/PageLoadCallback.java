package belravan.taojinke.calllist;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.net.ResultCallback;

/**
 * Appends the next page to jobList, which is the adapter's own list, so the rows keep the order
 * onItemClick depends on.
 */
class PageLoadCallback implements ResultCallback {
	final FindJobFragment.FindJobScrollListener scrollListener;

	PageLoadCallback(FindJobFragment.FindJobScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onResult(String code, Object object) {
		// On failure nothing is shown, and currentPage stays raised.
		if ("成功".equals(code)) {
			HashMap resMap = (HashMap) object;
			scrollListener.fragment.totalPage = Integer.parseInt(resMap.get(
					"totalPage").toString());
			ArrayList dataList = (ArrayList) resMap.get("data");
			scrollListener.fragment.jobList.addAll(dataList);
			scrollListener.fragment.jobAdapter.notifyDataSetChanged();
		}
	}
}
