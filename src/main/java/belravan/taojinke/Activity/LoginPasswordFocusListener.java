/*
 * Changes the password row's icon and bottom border in LoginActivity as its input gains or loses
 * focus.
 */
package belravan.taojinke.Activity;

import android.view.View;

import belravan.taojinke.R;

/**
 * 密码输入框得到焦点或失去焦点的逻辑
 * 
 */
class LoginPasswordFocusListener implements View.OnFocusChangeListener{
	
	final LoginActivity activity;
	
	LoginPasswordFocusListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus gives the checked icon with a green border; losing focus gives the unchecked icon
		// with a gray border.
		if(hasFocus){
			activity.pwdIcon.setImageResource(R.drawable.psd_check);
			activity.pwdRow.setBackgroundResource(R.drawable.bottom_border_green);
		} else {
			activity.pwdIcon.setImageResource(R.drawable.pwd_uncheck);
			activity.pwdRow.setBackgroundResource(R.drawable.bottom_border_gray);
		}
	}

}
