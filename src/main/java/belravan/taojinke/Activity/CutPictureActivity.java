/*
 * Crop screen for the profile picture: it shows the bitmap passed in the "bitmap" extra inside a
 * ClipImageLayout; OK stores the clipped result in the static PersonInfoSet.headPicBitmap and
 * closes, while cancel closes without storing anything.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import belravan.taojinke.R;
import belravan.taojinke.widget.ClipImageLayout;

public class CutPictureActivity extends BaseActivity implements View.OnClickListener {

    private ClipImageLayout clipLayout = null;
    String path = null;
    Context context=this;
    private PersonInfo personInfo = new PersonInfo();


    private void initView() {

        clipLayout = (ClipImageLayout)findViewById(R.id.clipImageLayout);

        findViewById(R.id.okBtn).setOnClickListener(this);
        findViewById(R.id.cancleBtn).setOnClickListener(this);

    }

    private void loadImage(){
        CutPictureActivity.this.getIntent().getStringExtra("path");
        Intent intent = getIntent();
        if(intent != null){
            // getParcelableExtra returns null when no "bitmap" extra was passed, and that null is
            // handed to the layout.
            Bitmap bitmap = intent.getParcelableExtra("bitmap");
            clipLayout.setImageBitmap(bitmap);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancleBtn: {
                finish();
            }
            break;
            case R.id.okBtn: {
                // The crop goes back through a static field, not a result intent, so the reader
                // picks it up from PersonInfoSet after this screen closes.
                PersonInfoSet.headPicBitmap = clipLayout.clip();
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutpicture);
        initView();
        loadImage();
    }


}
