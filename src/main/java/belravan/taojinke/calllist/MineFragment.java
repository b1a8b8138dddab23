/*
 * Builds the personal page: it inflates the layout, loads the header and menu images, and routes
 * taps on the menu rows to their activities. Each onResume reads the saved token. Without a usable
 * token it shows the login prompt; otherwise it asks BalanceApi for the balance and lets
 * PersonInfoCallback fill the balance, name and avatar fields. Views are looked up in
 * onCreateView, so onActivityCreated can attach the row click listeners only after that.
 */
package belravan.taojinke.calllist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Activity.MyCrashActivity;
import belravan.taojinke.Activity.MyMessageActivity;
import belravan.taojinke.Activity.MyWorkActivity;
import belravan.taojinke.Activity.PersonInfo;
import belravan.taojinke.Activity.SettingActivity;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.api.BalanceApi;
import belravan.taojinke.net.UserPrefs;

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Package-private, like the three text views below, so PersonInfoCallback can write the avatar
     * and text once the balance request answers.
     */
    SimpleDraweeView avatar;
    TextView myInfoText;
    TextView myMoneyText;
    TextView myNameText;
    private ImageView myCrashPic;
    private ImageView myJobPic;
    private ImageView myMsgPic;
   private RelativeLayout headBg;
    private ImageView personInfoPic;
    private RelativeLayout personInfoLayout;
    private RelativeLayout myCrashLayout;
    private RelativeLayout myJobLayout;
    private RelativeLayout myMsgLayout;
    private RelativeLayout safeSetLayout;
    private ImageView safeSetPic;
    private ImageView settingButton;
    private View rootView;
    private RelativeLayout shareLayout;
    private ImageView sharePic;



    /**
     * Looks up every view this fragment uses from rootView and sets decoded bitmaps as the header
     * background and row icons; it needs rootView inflated first, so it runs only from
     * onCreateView.
     */
    private void initViews() {
        headBg=(RelativeLayout)this.rootView.findViewById(R.id.head_bg);
        Bitmap bitmap=BitmapUtils.readBitmap(getContext(), R.drawable.bg_wode);
        // Wraps the decoded bitmap so it can serve as a layout background, which takes a Drawable
        // rather than a Bitmap.
        BitmapDrawable  mbitmapDrawable=new BitmapDrawable(bitmap);
        headBg.setBackgroundDrawable(mbitmapDrawable);
        this.avatar= (SimpleDraweeView) this.rootView.findViewById(R.id.head_pic);

        this.settingButton= (ImageView) this.rootView.findViewById(R.id.setting);
        Bitmap settingBitmap=BitmapUtils.readBitmap(getContext(), R.drawable.setting);
        settingButton.setImageBitmap(settingBitmap);
        // The settings icon gets its listener here, while the menu rows get theirs in
        // onActivityCreated.
        this.settingButton.setOnClickListener(this);

        this.personInfoLayout= (RelativeLayout)this.rootView.findViewById(R.id.personinfo);
        this.personInfoPic= (ImageView) this.rootView.findViewById(R.id.personinfo_pic);
        Bitmap personInfoBitmap=BitmapUtils.readBitmap(getContext(), R.drawable.personinfo);
        personInfoPic.setImageBitmap(personInfoBitmap);

        this.safeSetLayout= (RelativeLayout)this.rootView.findViewById(R.id.safeset);
        this.safeSetPic= (ImageView) this.rootView.findViewById(R.id.safeset_pic);
        Bitmap safeSetBitmap=BitmapUtils.readBitmap(getContext(), R.drawable.safeset);
        safeSetPic.setImageBitmap(safeSetBitmap);

        this.myJobLayout= (RelativeLayout)this.rootView.findViewById(R.id.myjob);
        this.myJobPic= (ImageView) this.rootView.findViewById(R.id.myjob_pic);
        Bitmap myJobBitmap=BitmapUtils.readBitmap(getContext(), R.drawable.myjob);
        myJobPic.setImageBitmap(myJobBitmap);

        this.myMsgLayout= (RelativeLayout)this.rootView.findViewById(R.id.mymsg);
        this.myMsgPic= (ImageView) this.rootView.findViewById(R.id.mymsg_pic);
        Bitmap myMsgBitmap=BitmapUtils.readBitmap(getContext(), R.drawable.mymsg);
        myMsgPic.setImageBitmap(myMsgBitmap);

        this.myCrashLayout= (RelativeLayout)this.rootView.findViewById(R.id.mycrash);
        this.myCrashPic= (ImageView) this.rootView.findViewById(R.id.mycrash_pic);
        Bitmap myMoneyBitmap=BitmapUtils.readBitmap(getContext(), R.drawable.mymoney);
        myCrashPic.setImageBitmap(myMoneyBitmap);

        this.shareLayout= (RelativeLayout)this.rootView.findViewById(R.id.share);
        this.sharePic= (ImageView) this.rootView.findViewById(R.id.share_pic);
        Bitmap shareBitmap=BitmapUtils.readBitmap(getContext(), R.drawable.share);
        sharePic.setImageBitmap(shareBitmap);

        this.myInfoText= (TextView) this.rootView.findViewById(R.id.my_info);
        this.myMoneyText= (TextView) this.rootView.findViewById(R.id.my_money);
        this.myNameText= (TextView) this.rootView.findViewById(R.id.my_name);

    }

    /**
     * One API object per fragment, reused for every balance request made from onResume.
     */
    private BalanceApi balanceApi=new BalanceApi();

    public MineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fresco must be initialised before the layout's SimpleDraweeView is inflated.
        Fresco.initialize(this.getContext());
        // attachToRoot is false, so the view is returned for the fragment manager to add to the
        // container.
        this.rootView = inflater.inflate(R.layout.personinfofragmentview, container, false);
        initViews();
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These rows are assigned in initViews during onCreateView, which runs before
        // onActivityCreated, so they are non-null here.
        this.personInfoLayout.setOnClickListener(this);
        this.safeSetLayout.setOnClickListener(this);
        this.myJobLayout.setOnClickListener(this);
        this.myMsgLayout.setOnClickListener(this);
        this.myCrashLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so the page reflects a login or logout done in another activity.
        String token = UserPrefs.getPreference("Token", "token", getContext());
        // An empty token, a missing one, or the literal text "null" all count as logged out: the
        // labels are reset to the login/register prompt and only then is the info text made
        // clickable.
        if ("".equals(token) || token == null || "null".equals(token)) {
            this.myInfoText.setText("登录注册");
            this.myMoneyText.setText("");
            this.myNameText.setText("");
            this.myInfoText.setOnClickListener(this);
            return;
        }
        // When logged in, the token is sent as tjk_app_token, and the fields are filled
        // asynchronously by PersonInfoCallback.
        Map<String, String> params = new HashMap();
        params.put("tjk_app_token", token);
        this.balanceApi.getBalance(this.getContext(), params, new PersonInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.setting:
                this.startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.my_info:
                // The info text is only clickable while logged out; the "msg" extra set to "login"
                // is passed along to the login screen.
                Intent intent = new Intent(this.getContext(), LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("msg", "login");
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.personinfo:
                this.startActivity(new Intent(getContext(), PersonInfo.class));
                break;
            case R.id.myjob:
                this.startActivity(new Intent(getContext(), MyWorkActivity.class));
                break;
            case R.id.mymsg:
                this.startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.mycrash:
                this.startActivity(new Intent(getContext(), MyCrashActivity.class));
                break;
        }
    }
}
