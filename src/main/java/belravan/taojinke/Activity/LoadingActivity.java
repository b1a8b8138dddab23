/*
 * Shows a full-screen loading image, then after 3000 ms posts a message with id 1000 to
 * LoadingHandler, which is given this activity; onDestroy removes that message.
 */
package belravan.taojinke.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;

public class LoadingActivity extends BaseActivity {
	
	
	LinearLayout bgLayout;	
	/**
	 * The message id posted here and the one removed in onDestroy must match.
	 */
	private Handler handler = new LoadingHandler(this);
			
	
	private void initViews()
	{
		bgLayout = (LinearLayout)findViewById(R.id.loading_bg);
		Bitmap srcpic = BitmapUtils.readBitmap(this, R.drawable.loading);
		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(srcpic); 
		bgLayout.setBackgroundDrawable(bd);
	
		// 1000 is the message id and 3000 the delay in milliseconds.
		handler.sendEmptyMessageDelayed(1000, 3000);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the 3000 ms pass drops the pending message, so MainActivity does not open.
		handler.removeMessages(1000);
	}

}
