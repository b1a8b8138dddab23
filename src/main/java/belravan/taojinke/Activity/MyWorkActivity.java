/*
 * Shows a screen with a bitmap-painted title bar and two entries that each open another screen.
 * onCreate inflates the layout and then calls initView, which registers this activity as the click
 * listener for both entries. onClick maps the fuwushangjia id to ServicemerchantActivity and the
 * jobapplayrecord id to JobApplicationRecordActivity.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;

public class MyWorkActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private RelativeLayout topBar;
    private RelativeLayout serviceShopEntry;
    private RelativeLayout jobRecordEntry;

    private void initView(){
        topBar = (RelativeLayout) findViewById(R.id.mywork_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);
        serviceShopEntry = (RelativeLayout) findViewById(R.id.fuwushangjia);
        serviceShopEntry.setOnClickListener(this);
        jobRecordEntry = (RelativeLayout) findViewById(R.id.jobapplayrecord);
        jobRecordEntry.setOnClickListener(this);
    }
    public void goback(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork);
        initView();
    }

    /**
     * Both entries share this one handler, so each needs its own case keyed by view id; any other
     * id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fuwushangjia:
                startActivity(new Intent(this,ServicemerchantActivity.class));
                break;
            case R.id.jobapplayrecord:
                startActivity(new Intent(this,JobApplicationRecordActivity.class));
                break;
        }
    }
}
