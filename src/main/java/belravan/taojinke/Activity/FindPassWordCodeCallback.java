/*
 * Handles the verification-code reply for FindPassWordActivity. On the exact success state it
 * hides the send text, shows the button, shows a notice and starts a resend countdown; any other
 * state string is shown as a toast.
 */
package belravan.taojinke.Activity;

import android.view.View;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 收到验证码回掉函数
 * 
 */
class FindPassWordCodeCallback implements ResultCallback{
	
	final FindPassWordActivity activity;
	
	FindPassWordCodeCallback(FindPassWordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state)) {
			activity.sendCodeText.setVisibility(View.GONE);
			activity.sendCodeButton.setVisibility(View.VISIBLE);
			activity.msgText.setText("验证码已发送至手机，请注意查收");
			// 100000 ms in total with a 1000 ms tick gives 100 one-second ticks.
			activity.countDownTimer = activity.new ResendCountDownTimer(100000, 1000);
			activity.countDownTimer.start();
		} else {
			ToastUtils.show(activity.context, state);
		}
	}

}
