/*
 * Settings screen whose exit row opens a bottom popup for confirming logout. onClick routes the
 * exit row to showExitDialog. showExitDialog inflates exit_pop into a full-screen PopupWindow and
 * wires its confirm row to a SettingLogoutListener and its cancel row to a PopupDismissListener
 * that holds that window.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout topLayout;
	private RelativeLayout exitLayout;
	Context context = this;

	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.setting_top);
		Bitmap bitmap = BitmapUtils
				.readBitmap(context, R.drawable.bg_title);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		topLayout.setBackgroundDrawable(drawable);
		exitLayout = (RelativeLayout) findViewById(R.id.exit);
		exitLayout.setOnClickListener(this);
	}

		private void showExitDialog(){
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.exit_pop, null);
			// The window fills the screen and is built unfocusable, then made focusable on the
			// next line so it can take key and touch input.
			final PopupWindow mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// The 0xb0 alpha in this ARGB colour gives a partly transparent black dim behind the
			// popup. A background drawable is also what lets outside touches dismiss it on older
			// Android versions.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			mPopupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
			RelativeLayout submitLayout=(RelativeLayout) popupView.findViewById(R.id.exit_sure);
			RelativeLayout cancelLayout=(RelativeLayout) popupView.findViewById(R.id.exit_cancel);
			// The listeners are attached after the popup is shown, which is enough because the
			// rows only react to later taps.
			submitLayout.setOnClickListener(new SettingLogoutListener(this));
			cancelLayout.setOnClickListener(new PopupDismissListener(this, mPopupWindow));
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exit:
				showExitDialog();
				break;
			default:
				break;
			}
		}

	// 返回处理函数
	public void goback(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initViews();
	}
}
