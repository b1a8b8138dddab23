/*
 * Shows one contact's details in read-only fields and lets the user toggle them editable. onCreate
 * reads the contact id from the intent extras; initViews then binds and disables the fields before
 * loadDetail asks CallRecordApi for the detail, using the id and the stored token. A
 * WithCallDetailCallback built with this activity receives the reply, and fillFields copies a map
 * of values into the fields. Without extras the activity finishes; without a usable token it opens
 * LoginActivity.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.FormatUtils;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.api.CallRecordApi;
import belravan.taojinke.net.UserPrefs;

public class WithCallDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt on each loadDetail call, holding the id and, when a token is present, the token.
     */
    private Map<String, String> contactDetailParams;
    private String contactId;
    private RelativeLayout topBar;
    private LinearLayout backButton;
    private EditText nameEdit;
    private EditText genderEdit;
    private EditText phoneEdit;
    private EditText qqEdit;
    private EditText companyEdit;
    private EditText wechatEdit;
    private EditText tagEdit;
    private TextView editButton;

    // 上下文
    Context context = this;

    // 加载详细信息Api
    private CallRecordApi callRecordApi = new CallRecordApi();

    //记录编辑状态
    private boolean isEditing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.withcall_detail);

        Bundle args = getIntent().getExtras();
        // finish() only schedules closing, so the else branch is what keeps initViews and
        // loadDetail from running without an id.
        if (args == null) {
            finish();
        } else {
            // getString returns null when the extra is missing, and that null then goes into the
            // request map.
            contactId = args.getString("id");

            // 初始化View
            initViews();

            // 加载远程
            loadDetail();
        }
    }

    private void initViews() {
        // 顶部导航栏
        topBar = (RelativeLayout) findViewById(R.id.wc_top);
        Bitmap viewBitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable normalBitmapDrawable = new BitmapDrawable(viewBitmap);
        topBar.setBackgroundDrawable(normalBitmapDrawable);

        backButton = (LinearLayout) findViewById(R.id.wc_goback);
        backButton.setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.edit_info);
        editButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.detail_name);
        genderEdit = (EditText) findViewById(R.id.detail_sex);
        phoneEdit = (EditText) findViewById(R.id.detail_phone);
        qqEdit = (EditText) findViewById(R.id.detail_qq);
        companyEdit = (EditText) findViewById(R.id.detail_company);
        wechatEdit = (EditText) findViewById(R.id.detail_str);
        tagEdit = (EditText) findViewById(R.id.detail_tag);

        // All seven fields start disabled; the edit_info case in onClick flips them all together.
        nameEdit.setEnabled(false);
        genderEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        qqEdit.setEnabled(false);
        companyEdit.setEnabled(false);
        wechatEdit.setEnabled(false);
        tagEdit.setEnabled(false);
    }

    /**
     * Reads the keys name, genderTxt, phone, qq, company and memo, with memo going into the tag
     * field. Each value passes through FormatUtils.nullToEmpty before setText.
     */
    final void fillFields(HashMap<String, String> items) {
        nameEdit.setText(FormatUtils.nullToEmpty(items.get("name")));
        genderEdit.setText(FormatUtils.nullToEmpty(items.get("genderTxt")));
        phoneEdit.setText(FormatUtils.nullToEmpty(items.get("phone")));
        qqEdit.setText(FormatUtils.nullToEmpty(items.get("qq")));
        companyEdit.setText(FormatUtils.nullToEmpty(items.get("company")));
        tagEdit.setText(FormatUtils.nullToEmpty(items.get("memo")));
    }

    /*
     * 从服务器加载联系人详细信息
     */
    private void loadDetail() {

        contactDetailParams = new HashMap<>();

        contactDetailParams.put("id", contactId);

        String token = UserPrefs.getPreference("Token", "token", context);
        // The token counts as present only when it is non-null, non-empty and not the literal text
        // "null".
        if (token != null && !"".equals(token) && !"null".equals(token)) {
            contactDetailParams.put("tjk_app_token", UserPrefs.getPreference("Token", "token", context));

            ToastUtils.show(context, contactId);

            callRecordApi.getCallOutDetail(context, contactDetailParams, new WithCallDetailCallback(this));
        } else {
            ToastUtils.show(context, "请先登录!");

            // Opens the login screen without finishing this one.
            startActivity(new Intent(context, LoginActivity.class));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wc_goback:
                finish();
                break;
            case R.id.edit_info:
                // isEditing alternates: the first tap enables all seven fields and relabels the
                // button 保存, and the next tap disables them again and restores 编辑.
                if (!isEditing) {
                    nameEdit.setEnabled(true);
                    genderEdit.setEnabled(true);
                    phoneEdit.setEnabled(true);
                    qqEdit.setEnabled(true);
                    companyEdit.setEnabled(true);
                    wechatEdit.setEnabled(true);
                    tagEdit.setEnabled(true);

                    editButton.setText("保存");

                    isEditing = true;
                } else {
                    nameEdit.setEnabled(false);
                    genderEdit.setEnabled(false);
                    phoneEdit.setEnabled(false);
                    qqEdit.setEnabled(false);
                    companyEdit.setEnabled(false);
                    wechatEdit.setEnabled(false);
                    tagEdit.setEnabled(false);

                    editButton.setText("编辑");

                    isEditing = false;
                }
                break;
        }
    }
}
