/*
 * Applies a filter change sent from onDismiss: on success it updates totalPage and puts the
 * returned rows into the list. An empty result or a non-success code shows a toast instead.
 */
package belravan.taojinke.calllist;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

class FindJobMoreCallback implements ResultCallback {
	final FindJobFragment fragment;

	FindJobMoreCallback(FindJobFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String code, Object object) {
		if ("成功".equals(code)) {
			HashMap resMap = (HashMap) object;
			fragment.totalPage = Integer.parseInt(resMap.get(
					"totalPage").toString());
			ArrayList dataList = (ArrayList) resMap.get("data");
			if (dataList.size() > 0) {
				fragment.jobAdapter.clearData();
				// The new rows are inserted at index 0 of jobList.
				fragment.jobList.addAll(0, dataList);
				fragment.jobAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show(fragment.getContext(), "没有数据");
			}
		} else {
			ToastUtils.show(fragment.getContext(), "失败");
		}
	}
}
