/*
 * On the exact success state, passes the reply map to JobDetailActivity.bindJobDetail; any other
 * state is dropped without feedback.
 */
package belravan.taojinke.Activity;

import java.util.HashMap;

import belravan.taojinke.net.ResultCallback;

/**
 * 加载工作详情
 * 
 */
class JobDetailLoadCallback implements ResultCallback{
	
	final JobDetailActivity activity;
	
	JobDetailLoadCallback(JobDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state)) {
			HashMap<String, Object> resultMap = (HashMap<String, Object>)o;
			activity.bindJobDetail(resultMap);
		}
	}

}
