/*
 * Shows three message categories under a bitmap-painted title bar, each as a row with an icon
 * bitmap and a red circular badge. initView repeats the same setup for each category. It finds the
 * row, loads the row's icon with BitmapUtils.readBitmap, colors the CircleView badge from the
 * text_red resource and registers this activity as the row's click listener. onClick switches on
 * the clicked view's id: the row with id fw opens MessageListActiviyt, and the other two rows have
 * no case.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.widget.CircleView;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private RelativeLayout topBar;

    /**
     * All three rows report clicks to the one onClick, which tells them apart only by view id.
     */
    private RelativeLayout serviceEntry;
    private RelativeLayout systemEntry;
    private RelativeLayout accountEntry;

    private ImageView serviceIcon;
    private ImageView systemIcon;
    private ImageView accountIcon;

    /**
     * Badge views, each given the same red background; nothing here sets a count on them.
     */
    private CircleView serviceBadge;
    private CircleView systemBadge;
    private CircleView accountBadge;

    private void initView() {

        topBar = (RelativeLayout) findViewById(R.id.msg_main_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);

        serviceEntry = (RelativeLayout)findViewById(R.id.fw);

        serviceIcon = (ImageView)findViewById(R.id.msg_fuwu);
        Bitmap serviceIconBitmap = BitmapUtils.readBitmap(context, R.drawable.fuwuxinxi);
        serviceIcon.setImageBitmap(serviceIconBitmap);

        serviceBadge = (CircleView) findViewById(R.id.fuwu_num);
        // getColor(int) resolves the color resource to an ARGB int; this one-argument form is
        // deprecated on newer Android but still returns the color.
        serviceBadge.setBackgroundColor(getResources().getColor(R.color.text_red));
        serviceEntry.setOnClickListener(this);

        systemEntry = (RelativeLayout)findViewById(R.id.xt);
        systemIcon = (ImageView)findViewById(R.id.msg_xitong);
        Bitmap systemIconBitmap = BitmapUtils.readBitmap(context,R.drawable.xitongxiaoxi);
        systemIcon.setImageBitmap(systemIconBitmap);

        systemBadge = (CircleView)findViewById(R.id.xitong_num);
        systemBadge.setBackgroundColor(getResources().getColor(R.color.text_red));
        systemEntry.setOnClickListener(this);

        accountEntry = (RelativeLayout)findViewById(R.id.zh);
        accountIcon = (ImageView)findViewById(R.id.msg_zhanghu);
        Bitmap accountIconBitmap = BitmapUtils.readBitmap(context,R.drawable.zhanghutishi);
        accountIcon.setImageBitmap(accountIconBitmap);

        accountBadge = (CircleView)findViewById(R.id.zhanghu_num);
        accountBadge.setBackgroundColor(getResources().getColor(R.color.text_red));
        accountEntry.setOnClickListener(this);

    }
    public void goback(View view){
        finish();
    }
    /**
     * A click on any id other than fw falls through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fw:
                startActivity(new Intent(this,MessageListActiviyt.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_main);

        initView();
    }
}
