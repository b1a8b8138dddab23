/*
 * Moves RegsiterAcitivity from its first step to its second on a success reply. Failure toasts the
 * state, and either way the code input is enabled again.
 */
package belravan.taojinke.Activity;

import android.view.View;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 注册成功进入下一步的回调函数
 * 
 */
class RegisterStepCallback implements ResultCallback {

	final RegsiterAcitivity activity;

	RegisterStepCallback(RegsiterAcitivity acitivity) {
		this.activity = acitivity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state)) {
			activity.stepOneLayout.setVisibility(View.GONE);
			activity.stepTwoLayout.setVisibility(View.VISIBLE);
			activity.nextButton.setText("注册");
			// step 1 marks the second stage, and the next button now reads as the register action.
			activity.step = 1;
		} else {
			ToastUtils.show(activity.context, state);
		}
		activity.codeInput.setEnabled(true);
	}

}
