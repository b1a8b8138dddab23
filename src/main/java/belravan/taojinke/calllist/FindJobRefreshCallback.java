/*
 * Applies pull-to-refresh results: on success with rows, it replaces jobList's contents and
 * refreshes the adapter. A failure code shows a toast, and the spinner stops in every case.
 */
package belravan.taojinke.calllist;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

class FindJobRefreshCallback implements ResultCallback {
	final FindJobFragment fragment;

	FindJobRefreshCallback(FindJobFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String code, Object object) {
		if ("成功".equals(code)) {
			HashMap resMap = (HashMap) object;
			fragment.totalPage = Integer.parseInt(resMap.get(
					"totalPage").toString());
			ArrayList dataList = (ArrayList) resMap.get("data");
			// An empty page leaves the current rows on screen and shows no message.
			if (dataList.size() > 0) {
				fragment.jobAdapter.clearData();
				fragment.jobList.clear();
				fragment.jobList.addAll(dataList);
				fragment.jobAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtils.show(fragment.getContext(), "失败");
		}
		// 无论结果如何都结束下拉刷新状态
		fragment.refreshLayout.setRefreshing(false);
	}
}
