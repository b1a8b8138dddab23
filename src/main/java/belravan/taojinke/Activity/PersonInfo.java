/*
 * Shows the user's profile page: a bitmap title bar, a head picture, and a settings entry that
 * opens PersonInfoSet. onCreate initializes Fresco before setContentView, because the layout
 * contains a SimpleDraweeView that needs Fresco ready when it is inflated. initView builds the
 * head picture Uri by appending the name stored in UserPrefs to a fixed image base address, then
 * hands that Uri to the view to load.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.net.UserPrefs;

public class PersonInfo extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private RelativeLayout topBar;

    private SimpleDraweeView headPic;
    private RelativeLayout settingsEntry;



    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.personinfo_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);

        headPic = (SimpleDraweeView) findViewById(R.id.info_head_pic);
        // The stored head-image name is concatenated as is, with no encoding, onto the base
        // address.
        Uri uri = Uri.parse("http://images.example/" + UserPrefs.getHeadImage(this));
        headPic.setImageURI(uri);


        settingsEntry = (RelativeLayout) findViewById(R.id.info_set);
        settingsEntry.setOnClickListener(this);



    }

    public void goback(View view){
        finish();
    }

    /**
     * Only the info_set id opens a screen; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_set:
                startActivity(new Intent(this, PersonInfoSet.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context);
        setContentView(R.layout.personinfo);
        initView();
    }
}
