/*
 * Handles the send-code reply for RegsiterAcitivity. Success starts a new resend countdown and
 * failure toasts the state; either way the phone input and the send text become usable again.
 */
package belravan.taojinke.Activity;

import android.view.View;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 点击发送验证码的回调函数
 * 
 */
class RegisterSendCodeCallback implements ResultCallback {

	final RegsiterAcitivity activity;

	RegisterSendCodeCallback(RegsiterAcitivity acitivity) {
		this.activity = acitivity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state) ) {
			activity.sendCodeText.setVisibility(View.GONE);
			activity.sendCodeButton.setVisibility(View.VISIBLE);
			// Each success replaces resendCountdown with a new ResendCountdown.
			activity.resendCountdown = activity.new ResendCountdown(100000, 1000);
			activity.resendCountdown.start();
		} else {
			ToastUtils.show(activity.context, state);

		}
		// These run after both branches, whatever the result.
		activity.phoneInput.setEnabled(true);
		activity.sendCodeText.setClickable(true);
	}

}
