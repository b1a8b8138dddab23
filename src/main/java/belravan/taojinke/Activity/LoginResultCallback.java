/*
 * Handles the login reply for LoginActivity. On success it routes by the activity's message field;
 * on failure it shows the state as a long toast and lets the login text be tapped again.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.widget.Toast;

import belravan.taojinke.net.ResultCallback;

/**
 * 登录结果回调逻辑
 * 
 */
class  LoginResultCallback implements ResultCallback  {
	
	final LoginActivity activity;
	
	LoginResultCallback(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		//后台返回“成功”说明登录成功
		if ("成功".equals(state)) {
			// If message is null, the activity just finishes and returns to the screen that opened
			// it. "login" and "exit" both open MainActivity first; any other value does nothing.
			if (activity.message == null) {
				activity.finish();
			} else if ("login".equals(activity.message)) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else if ("exit".equals(activity.message)) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} else {
			// 登录失败的情况下
			Toast.makeText(activity.context, state, Toast.LENGTH_LONG).show();
			// The login text is made clickable again only on failure.
			activity.loginText.setClickable(true);
		}
	}

}
