/*
 * Handles the result of a send-code request for FindPassWordActivity. Success starts a fresh
 * resend countdown and shows a notice, failure toasts the returned state, and either way the send
 * text becomes clickable again.
 */
package belravan.taojinke.Activity;

import android.view.View;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 验证码发送结果回掉函数
 * 
 */
class FindPassWordSendCodeCallback implements ResultCallback{
	
	final FindPassWordActivity activity;
	
	FindPassWordSendCodeCallback(FindPassWordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state)) {
			activity.sendCodeText.setVisibility(View.GONE);
			activity.sendCodeButton.setVisibility(View.VISIBLE);
			activity.msgText.setText("验证码已发送至手机，请注意查收");
			// Each success replaces countDownTimer with a new ResendCountDownTimer.
			activity.countDownTimer = activity.new ResendCountDownTimer(100000, 1000);
			activity.countDownTimer.start();
		} else {
			ToastUtils.show(activity.context, state);
		}
		// This runs after both branches, so the send text is usable again whether the request
		// failed or succeeded.
		activity.sendCodeText.setClickable(true);
	}

}
