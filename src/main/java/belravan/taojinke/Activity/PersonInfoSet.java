/*
 * Shows and edits the user's profile: name, gender, birthday, self introduction, city, education
 * and head picture. The profile values live in public static fields, so any class can write them
 * and they outlive this activity; onResume copies them into the TextViews each time the screen
 * comes to the front. onClick starts InfoEditActivity with a "type" extra for text rows, opens
 * ChangeHeadPicToast for the picture, and shows pickers for birthday, city and education.
 * a(String), onCitySelected and onConfirm write the results into the views. onCreate runs
 * Fresco.initialize before setContentView because the layout holds a SimpleDraweeView.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import belravan.taojinke.PopupWindow.CityPickerPopwindow;
import belravan.taojinke.PopupWindow.WheelPickerPopup;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;

public class PersonInfoSet extends BaseActivity implements
        View.OnClickListener,
        com.limxing.library.l,
        CityPickerPopwindow.CitySelectListener,
        WheelPickerPopup.WheelPickerCallback{
    /**
     * Shared by every instance for the life of the process; a null nickname marks the first
     * creation in initView.
     */
    public static String nickname;
    /**
     * Stored as text: "1" shows 男 and "2" shows 女 in onResume, and any other value leaves sexText
     * unchanged.
     */
    public static String genderCode;
    public static String birthday;
    public static String selfIntro;
    /**
     * When non-null, onResume shows this bitmap in place of the picture loaded from the Uri.
     */
    public static Bitmap headPicBitmap;

    private Context context = this;
    private RelativeLayout topBar;
    private SimpleDraweeView headPic;


    private RelativeLayout headPicEntry;
    private RelativeLayout nameEntry;
    private RelativeLayout sexEntry;
    private RelativeLayout birthEntry;
    private RelativeLayout introEntry;
    private RelativeLayout cityEntry;
    private RelativeLayout eduEntry;

    /**
     * Created anew on each city click and kept here so onCitySelected can dismiss it.
     */
    private CityPickerPopwindow cityPicker;
    private WheelPickerPopup eduPicker;

    private TextView nameText;
    private TextView sexText;
    private TextView birthText;
    private TextView selfText;
    private TextView locationText;
    private TextView eduText;

    /**
     * Rebuilt on every education click before the picker is made, so onConfirm's index refers to
     * the same list the open picker got.
     */
    ArrayList<String> eduOptions = new ArrayList<String>();

    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.personinfoset_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);
        headPic = (SimpleDraweeView) findViewById(R.id.infoset_headpic);
        Uri uri = Uri.parse("http://v1.qzone.cc/avatar/201403/15/22/11/53245f8857ecf469.jpg!200x200.jpg");
        headPic.setImageURI(uri);

        headPicEntry = (RelativeLayout) findViewById(R.id.changeHeadpic);
        headPicEntry.setOnClickListener(this);

        nameEntry = (RelativeLayout) findViewById(R.id.name);
        nameEntry.setOnClickListener(this);

        sexEntry = (RelativeLayout) findViewById(R.id.sex);
        sexEntry.setOnClickListener(this);

        birthEntry = (RelativeLayout) findViewById(R.id.birth);
        birthEntry.setOnClickListener(this);

        introEntry = (RelativeLayout) findViewById(R.id.introduceself);
        introEntry.setOnClickListener(this);

        cityEntry = (RelativeLayout) findViewById(R.id.city);
        cityEntry.setOnClickListener(this);

        eduEntry = (RelativeLayout) findViewById(R.id.edu);
        eduEntry.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.infoset_name);
        sexText = (TextView) findViewById(R.id.infoset_sex);
        birthText = (TextView) findViewById(R.id.infoset_birth);
        selfText = (TextView) findViewById(R.id.infoset_self);
        locationText = (TextView)findViewById(R.id.infoset_location);

        eduText = (TextView)findViewById(R.id.infoset_edu);

        // The first creation fills the shared profile fields with sample values; later ones keep
        // the values set since.
        if (nickname == null) {
            nickname = "小明[1534]";
            genderCode = "1";
            birthday = "1985年4月22日";
            selfIntro = "活泼开朗活泼开朗活泼开朗活泼开朗活泼开朗活泼开朗活泼开朗";
        }
    }

    public void goback(View view){
        finish();
    }

    /**
     * One Bundle is made per click, but only the InfoEditActivity cases attach it; type is "1" for
     * the name row, "2" for the sex row and "3" for the introduction row.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle data = new Bundle();
        switch (v.getId()) {
            case R.id.changeHeadpic:
                intent = new Intent(this,ChangeHeadPicToast.class);
                startActivity(intent);
                break;
            case R.id.name:
                intent = new Intent(this,InfoEditActivity.class);
                data.putString("type","1");
                intent.putExtras(data);
                startActivity(intent);
                break;
            case R.id.sex:
                intent = new Intent(this,InfoEditActivity.class);
                data.putString("type","2");
                intent.putExtras(data);
                startActivity(intent);
                break;
            case R.id.birth:
                new com.limxing.library.b_2("请选择时间", this,1949,2016,this).e();
                break;
            case R.id.city:
                // show() returns the CityPickerPopwindow kept in the field, which onCitySelected
                // later dismisses; the select listener is attached after showing.
                cityPicker = new CityPickerPopwindow(this).show();
                cityPicker.dimBackground();
                cityPicker.setSelectListener(this);
                break;
            case R.id.edu:
                // Clearing first keeps the list at exactly eight entries across repeated clicks;
                // without it, a second click would leave sixteen.
                eduOptions.clear();
                eduOptions.add("博士研究生");
                eduOptions.add("硕士研究生");
                eduOptions.add("本科");
                eduOptions.add("专科");
                eduOptions.add("职高");
                eduOptions.add("高中");
                eduOptions.add("初中");
                eduOptions.add("小学");
                eduPicker = new WheelPickerPopup(context,eduOptions,"学历");
                // The popup is anchored to the info_main view at the bottom, horizontally
                // centered, with zero offset.
                eduPicker.showAtLocation((View) findViewById(R.id.info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                eduPicker.setCallback(this);
                break;
            case R.id.introduceself:
                intent = new Intent(this,InfoEditActivity.class);
                data.putString("type","3");
                intent.putExtras(data);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context);
        setContentView(R.layout.personinfoset);
        initView();
    }

    /**
     * Runs after onCreate and again each time the screen returns, so values any other class wrote
     * into the static fields meanwhile appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        nameText.setText(nickname);
        if ("1".equals(genderCode)) {
            sexText.setText("男");
        } else if ("2".equals(genderCode)) {
            sexText.setText("女");
        }
        birthText.setText(birthday);
        selfText.setText(selfIntro);
        if (headPicBitmap != null) {
            headPic.setImageBitmap(headPicBitmap);
        }
    }

    /**
     * Saves the received text as the shared birthday, so later onResume calls keep showing it, and
     * also shows it at once.
     */
    @Override
    public void a(String dateDesc) {
        birthday = dateDesc;
        birthText.setText(dateDesc);
    }


    /**
     * Shown as province-hyphen-city, so province A and city B give "A-B"; the value is not saved
     * in a static field.
     */
    @Override
    public void onCitySelected(String province, String city) {
        locationText.setText(province +"-"+city);
        cityPicker.dismiss();
    }

    /**
     * Returns null for the wheel picker's callback.
     */
    @Override
    public Integer getSelected() {
        return null;
    }

    /**
     * i indexes eduOptions, so 0 shows 博士研究生 and 7 shows 小学; a null i would throw
     * NullPointerException on unboxing.
     */
    @Override
    public void onConfirm(Integer i) {
        eduText.setText(eduOptions.get(i).toString());
        eduPicker.dismiss();
    }
}
