/*
 * Shows a message detail screen for the "id" extra, which is displayed as a toast, with the title
 * bar and body backgrounds loaded as bitmaps from resources. Without extras the activity finishes
 * before binding any view.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;

public class MessageDetailActivity extends BaseActivity {
	
	private RelativeLayout topLayout;	
	private RelativeLayout bgLayout;	
	private Context context = this;
	
	private void initViews(){
		Bundle bundle = getIntent().getExtras();
		if(bundle == null ){
			finish();
		}else{
			String id = bundle.getString("id");
			// The id is only displayed; nothing else is loaded from it here.
			ToastUtils.show(context, id);
			
			topLayout = (RelativeLayout)findViewById(R.id.msg_detail_top);
			Bitmap srcpic = BitmapUtils.readBitmap(context, R.drawable.bg_title);
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(srcpic);
			topLayout.setBackgroundDrawable(bd);	
			bgLayout = (RelativeLayout)findViewById(R.id.mbg);		
			// A second bitmap, for the body, is wrapped and set the same way as the title
			// background.
			Bitmap bodyBitmap = BitmapUtils.readBitmap(context, R.drawable.bg_detail);
			@SuppressWarnings("deprecation")
			BitmapDrawable bodyDrawable = new BitmapDrawable(bodyBitmap);
			bgLayout.setBackgroundDrawable(bodyDrawable);	
		}
		
	}

	public void goback(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetail);
		initViews();
	}
		
}
