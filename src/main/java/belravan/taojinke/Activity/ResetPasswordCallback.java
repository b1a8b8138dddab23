/*
 * Handles the password-reset reply for FindPassWordActivity. Success toasts and closes the
 * activity; failure enables the four inputs again and toasts the state.
 */
package belravan.taojinke.Activity;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

/**
 * 点击确认之后的修改密码回调函数
 * 
 */
class ResetPasswordCallback implements ResultCallback{
	
	final FindPassWordActivity activity;
	
	ResetPasswordCallback(FindPassWordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		if ("成功".equals(state)) {
			ToastUtils.show(activity.context, "密码修改成功");
			activity.finish();
		} else {
			// The inputs are enabled again only on failure; on success the activity closes, so
			// their state no longer matters.
			activity.phoneInput.setEnabled(true);
			activity.codeInput.setEnabled(true);
			activity.pwdInput.setEnabled(true);
			activity.repeatPwdInput.setEnabled(true);
			ToastUtils.show(activity.context, state);
		}
	}

}
