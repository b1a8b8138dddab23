/*
 * Shows a screen with a bitmap-painted title bar and two tappable entries, both routed to this
 * activity's onClick. onCreate inflates the layout before initView, since initView looks the views
 * up by id. Only the gzmx id has a case in the switch, and it opens SalaryDetailActivity.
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

public class MyCrashActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private RelativeLayout topBar;
    private RelativeLayout fundDetailEntry;
    private RelativeLayout salaryDetailEntry;

    /**
     * Must run after setContentView; findViewById returns null before the layout is inflated, and
     * the first setBackgroundDrawable would then throw.
     */
    private void initView() {

        topBar = (RelativeLayout) findViewById(R.id.mycrash_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);

        fundDetailEntry = (RelativeLayout) findViewById(R.id.zjmx);
        fundDetailEntry.setOnClickListener(this);
        salaryDetailEntry = (RelativeLayout) findViewById(R.id.gzmx);
        salaryDetailEntry.setOnClickListener(this);

    }

    /**
     * Closes the screen; its View parameter fits the signature Android needs for a click handler
     * named in a layout.
     */
    public void goback(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gzmx:
                startActivity(new Intent(this,SalaryDetailActivity.class));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycrash);
        initView();
    }
}
