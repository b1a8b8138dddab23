/*
 * Reacts to a job application reply for JobDetailActivity. Success toasts and reloads the detail,
 * the expired-token state sends the user to log in, and any other state is toasted as given.
 */
package belravan.taojinke.Activity;

import android.content.Intent;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 
 * 申请完工作之后的回调函数
 * 
 */
class JobDetailApplyCallback implements ResultCallback {

	final JobDetailActivity activity;

	JobDetailApplyCallback(JobDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		
		if("成功".equals(state)){
        	ToastUtils.show(activity.context, "申请成功");	
        	activity.reloadDetail();
		}else if("token已过期，请重新登录".equals(state)){
			ToastUtils.show(activity.context, "请先登录!");
			// LoginActivity opens on top of this activity without finishing it.
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}else{
			ToastUtils.show(activity.context, state);
		}
		
	
	}

}
