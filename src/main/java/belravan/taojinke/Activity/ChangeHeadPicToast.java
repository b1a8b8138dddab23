/*
 * Chooser for a new profile picture, shown as a full-width window. initView stretches the window
 * to the screen width and wires three rows: take a picture, pick from the album, cancel. The
 * camera path starts the system capture intent with request code 1, and onActivityResult passes
 * the returned bitmap to CutPictureActivity for cropping; the album path opens
 * PersonInfoLocalPicture. Each choice ends by closing this screen.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import belravan.taojinke.R;

public class ChangeHeadPicToast extends BaseActivity implements View.OnClickListener{

    private RelativeLayout cancelLayout;
    private RelativeLayout takePictureLayout;
    private RelativeLayout photoLayout;

    private void initView() {
        //窗口宽度设为屏幕宽度
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth() * 1;
        getWindow().setAttributes(params);

        cancelLayout = (RelativeLayout)findViewById(R.id.photo_cancel);
        cancelLayout.setOnClickListener(this);

        takePictureLayout = (RelativeLayout)findViewById(R.id.takepicture);
        takePictureLayout.setOnClickListener(this);

        photoLayout = (RelativeLayout)findViewById(R.id.photo);
        photoLayout.setOnClickListener(this);

    }
    /**
     * 调用相机拍照
     */
    public void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //调用android的相机
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(intent, 1);
    }
    /**
     * 打开本地相册
     */
    public void openLocalPicture() {
        startActivity(new Intent(ChangeHeadPicToast.this, PersonInfoLocalPicture.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 1:
                try
                {
                    // The "data" extra holds the bitmap the camera returns; any failure here, such
                    // as a null intent when no picture comes back, lands in the catch, which only
                    // closes the screen.
                    Bitmap bm = (Bitmap)data.getExtras().get("data");      //从相机获取图片
                    Intent intent = new Intent(this, CutPictureActivity.class);
                    // The bitmap travels as a Parcelable extra, read back with getParcelableExtra
                    // in CutPictureActivity.
                    intent.putExtra("bitmap", bm);
                    startActivity(intent);
                    finish();
                }
                catch(Exception e){
                    finish();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //拍照
            case R.id.takepicture:
                openCamera();
                break;
            //从相册中选择
            case R.id.photo:
                openLocalPicture();
                break;
            //取消
            case R.id.photo_cancel:
                finish();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeheadpictoast);
        initView();

    }
}
