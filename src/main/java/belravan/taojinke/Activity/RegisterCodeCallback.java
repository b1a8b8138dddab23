/*
 * Handles the verification-code reply for RegsiterAcitivity. Success swaps the send text for the
 * button and starts a resend countdown; failure toasts the state.
 */
package belravan.taojinke.Activity;

import android.view.View;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 收到验证码的回掉函数
 * 
 */
class RegisterCodeCallback implements ResultCallback{
	
	final RegsiterAcitivity activity;
	
	RegisterCodeCallback(RegsiterAcitivity acitivity){
		this.activity = acitivity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state) ) {
			activity.sendCodeText.setVisibility(View.GONE);
			activity.sendCodeButton.setVisibility(View.VISIBLE);
			// 100000 ms at a 1000 ms tick gives 100 one-second ticks.
			activity.resendCountdown = activity.new ResendCountdown(100000, 1000);
			activity.resendCountdown.start();
		} else {
			ToastUtils.show(activity.context, state);
		}
	}

}
