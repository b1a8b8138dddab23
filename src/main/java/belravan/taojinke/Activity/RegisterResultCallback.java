/*
 * Handles the final registration reply. Success toasts, opens RegsiterSuccess and closes the form;
 * any other state is toasted.
 */
package belravan.taojinke.Activity;

import android.content.Intent;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 完成注册的回调函数
 * 
 */
class RegisterResultCallback implements ResultCallback {

	final RegsiterAcitivity activity;

	RegisterResultCallback(RegsiterAcitivity acitivity) {
		this.activity = acitivity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state)) {

			ToastUtils.show(activity.context, "注册成功");
			Intent intent = new Intent(activity, RegsiterSuccess.class);
			activity.startActivity(intent);
			// Finishing takes the form off the back stack, so going back from the success screen
			// skips it.
			activity.finish();
		} else {
			ToastUtils.show(activity.context, state);
		}
	}

}
