/*
 * Takes a successful job-lists reply, a HashMap, and stores its three lists on JobDetailActivity.
 * It then notifies both adapters; non-success states change nothing.
 */
package belravan.taojinke.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.net.ResultCallback;

/**
 * 加载工作成功回调函数
 * 
 */
class JobDetailListsCallback implements ResultCallback{
	
	final JobDetailActivity activity;
	
	JobDetailListsCallback(JobDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state)) {
			HashMap resultMap = (HashMap)o;
			// comfirmList is static, so this list is shared by all JobDetailActivity instances,
			// unlike the two per-instance lists below.
			JobDetailActivity.comfirmList = (ArrayList) resultMap.get("comfirmlist");
			activity.monthlyJobs = (ArrayList) resultMap.get("monthlylist");
			activity.temporaryJobs = (ArrayList) resultMap.get("temporarylist");
			activity.monthlyAdapter.notifyDataSetChanged();
			activity.temporaryAdapter.notifyDataSetChanged();
		}
	}

}
