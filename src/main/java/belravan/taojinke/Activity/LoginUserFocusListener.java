/*
 * Changes the username row's icon and bottom border in LoginActivity as its input gains or loses
 * focus.
 */
package belravan.taojinke.Activity;

import android.view.View;

import belravan.taojinke.R;

/**
 * 用户名输入框得到焦点或失去焦点的逻辑
 * 
 */
class LoginUserFocusListener implements View.OnFocusChangeListener{
	
	final LoginActivity activity;
	
	LoginUserFocusListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus gives the checked icon with a green border; losing focus gives the unchecked icon
		// with a gray border.
		if(hasFocus){
			activity.userIcon.setImageResource(R.drawable.user_check);
			activity.userRow.setBackgroundResource(R.drawable.bottom_border_green);
		} else {
			activity.userIcon.setImageResource(R.drawable.user_uncheck);
			activity.userRow.setBackgroundResource(R.drawable.bottom_border_gray);
		}
	}

}
