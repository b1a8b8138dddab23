/*
 * Closes the local picture picker when the bound view is clicked.
 */
package belravan.taojinke.Activity;

import android.view.View;

/**
 * 关闭本地图片选择界面
 * 
 */
class PersonInfoCloseListener implements View.OnClickListener {

	final PersonInfoLocalPicture activity;

	PersonInfoCloseListener(PersonInfoLocalPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
