/*
 * Shows one detail screen whose title bar, page background and confirm text each get a bitmap
 * background, and whose formoredetail text opens Performancelist. initView also reads the Bundle
 * extras passed in: with none it calls finish, otherwise it toasts the "id" string that
 * PerformancerRelatedActivity.onItemClick put there. onCreate must set the layout before initView,
 * since every view is looked up by id.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;

public class PerformanceDetail extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private RelativeLayout topBar;
    private LinearLayout backgroundLayout;
    private LinearLayout contentLayout;
    private TextView sureText;
    private TextView moreDetailText;



    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.pd_top);
        // Each of the three bg_title uses calls readBitmap again and wraps the result in its own
        // new BitmapDrawable, so no drawable object is shared between views.
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);
        backgroundLayout = (LinearLayout) findViewById(R.id.pd_bg);
        Bitmap bitmapbg = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bdbg = new BitmapDrawable(bitmapbg);
        backgroundLayout.setBackgroundDrawable(bdbg);
        contentLayout = (LinearLayout) findViewById(R.id.qert);
        Bitmap contentBg = BitmapUtils.readBitmap(context, R.drawable.jixiaoxiangqing);
        BitmapDrawable contentBd = new BitmapDrawable(contentBg);
        contentLayout.setBackgroundDrawable(contentBd);
        sureText = (TextView)findViewById(R.id.pd_sure);
        Bitmap surebg = BitmapUtils.readBitmap(context,R.drawable.bg_title);
        BitmapDrawable sureBd = new BitmapDrawable(surebg);
        sureText.setBackgroundDrawable(sureBd);
        moreDetailText = (TextView) findViewById(R.id.formoredetail);
        moreDetailText.setOnClickListener(this);


        // getExtras returns null when the starting Intent carried no extras; finish does not
        // return from this method, so the view setup above has already run when the activity is
        // told to close.
        Bundle data = getIntent().getExtras();
        if(data == null)
        {
            finish();
        }else{
            // getString gives null if the "id" key is missing; coming from
            // PerformancerRelatedActivity, a click on row 2 arrives here as "2".
            String id = data.getString("id");
            ToastUtils.show(context,id);
        }

    }

    public void goback(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.formoredetail:
                startActivity(new Intent(this,Performancelist.class));
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performancedetail);
        initView();
    }
}
