/*
 * Call-record detail screen. onCreate binds the views, then loadDetail reads the record id from
 * the "id" extra and, with a stored login token, asks CallRecordApi for the record, handing the
 * reply to CallDetailCallback. showDetail takes one record as a string map, fills the text fields
 * and fires two more requests: the customer details, into CallDetailPopupCallback, and the call
 * history for the record's number, into CallHistoryCallback. The customer-info and history popups
 * drop below the divider at full screen width, and onDismiss resets both tab indicators. Without a
 * token, each request step shows a login toast and opens LoginActivity instead.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.PopupWindow.CallHistoryPopwindow;
import belravan.taojinke.PopupWindow.CustomerInfoPopwindow;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.FormatUtils;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.adapter.CallDetailAdapter;
import belravan.taojinke.api.CallRecordApi;
import belravan.taojinke.net.UserPrefs;

public class CallDetailActivity extends BaseActivity implements
        View.OnClickListener,PopupWindow.OnDismissListener {
    private RelativeLayout topBar;
    private String callId;
    private TextView callTypeText;
    private TextView callerText;
    private TextView calledText;
    private TextView callTimeText;
    private TextView hangTimeText;
    private TextView dialStatusText;
    private TextView agentText;
    private ImageView playButton;
    private ImageView editButton;
    private EditText memoEdit;
    /**
     * Set from the record in showDetail and used by the play button as the URI to open.
     */
    private String recordUrl;
    private View divider;
    RelativeLayout customInfoLayout;
    RelativeLayout callHistoryLayout;
    private TextView customInfoText;
    private TextView callHistoryText;
    private ImageView customInfoPic;
    private ImageView callHistoryPic;
    /**
     * This class only sizes, shows and listens to the two popups; the same dismiss listener serves
     * both.
     */
    CustomerInfoPopwindow customInfoPopup;
    CallHistoryPopwindow callHistoryPopup;
    Context context = this;
    private CallRecordApi callRecordApi = new CallRecordApi();
    /**
     * Handed to the history popup on every showCallHistory, whatever it holds at that moment.
     */
    CallDetailAdapter historyAdapter;

    private void initView() {
        customInfoLayout = (RelativeLayout) findViewById(R.id.custom_info);
        callHistoryLayout = (RelativeLayout) findViewById(R.id.callhistroy);

        customInfoText = (TextView) findViewById(R.id.custom_info_txt);
        callHistoryText = (TextView) findViewById(R.id.callhistroy_txt);

        customInfoPic = (ImageView) findViewById(R.id.custom_info_pic);
        callHistoryPic = (ImageView) findViewById(R.id.callhistroy_pic);

        divider = findViewById(R.id.detail_line);


        topBar = (RelativeLayout) findViewById(R.id.calldetail_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);

        callTypeText = (TextView) findViewById(R.id.calldetail_calltype);
        callerText = (TextView) findViewById(R.id.callin_calltype);
        calledText = (TextView) findViewById(R.id.callout_calltype);
        callTimeText = (TextView) findViewById(R.id.calltime_calltype);
        hangTimeText = (TextView) findViewById(R.id.hangtime_calltype);
        dialStatusText = (TextView) findViewById(R.id.dotype_calltype);
        agentText = (TextView) findViewById(R.id.dopeople_calltype);
        memoEdit = (EditText) findViewById(R.id.other_calltype);
        // The memo starts read-only; in this class only the edit button enables it.
        memoEdit.setEnabled(false);

        playButton = (ImageView) findViewById(R.id.callall_play);
        editButton = (ImageView) findViewById(R.id.callall_edit);

        playButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    /**
     * callType "0" marks an inbound call whose number is the caller, "1" an outbound call whose
     * number is the called party; any other value leaves the type label unchanged and callNum null
     * for the history request.
     */
    final void showDetail(HashMap<String, String> data) {
        recordUrl = FormatUtils.nullToEmpty(data.get("recordUrl"));

        String callType = data.get("callType");
        String callNum = null;
        if ("0".equals(callType)) {
            callTypeText.setText("内呼来电");
            callNum = data.get("caller");
        } else if ("1".equals(callType)) {
            callTypeText.setText("外呼去电");
            callNum = data.get("called");
        }
        callerText.setText(FormatUtils.nullToEmpty(data.get("caller")));
        calledText.setText(FormatUtils.nullToEmpty(data.get("called")));
        callTimeText.setText(FormatUtils.formatTime(data.get("timeFrom")));
        hangTimeText.setText(FormatUtils.formatTime(data.get("timeTo")));

        // A duration above 0 counts as answered; 0 or less, or none, counts as missed.
        int inteval = data.get("inteval") == null ? 0 : Integer.parseInt(data.get("inteval"));
        // For example "35" shows answered and "0" missed; a non-numeric value such as "" makes
        // parseInt throw NumberFormatException.
        if (inteval > 0) {
            dialStatusText.setText("已接听");
        } else {
            dialStatusText.setText("未接听");
        }

        String agentName = FormatUtils.nullToEmpty(data.get("agentName"));
        String agentId = FormatUtils.nullToEmpty(data.get("agentId"));
        // Shown as name followed by id in brackets, e.g. agent【7】.
        agentText.setText(agentName + "【" + agentId + "】");
        memoEdit.setText(FormatUtils.nullToEmpty(data.get("memo")));

        Map<String, String> params = new HashMap<String, String>();
        String token = UserPrefs.getPreference("Token", "token", context);
        // The token counts as missing when it is null, empty or the literal string "null".
        if (token != null && !"".equals(token) && !"null".equals(token)) {
            //请求客户信息
            params.put("tjk_app_token", token);
            // customerId is taken from the record as is; CallDetailPopupCallback receives the
            // customer reply.
            params.put("id", data.get("customerId"));
            callRecordApi.getCustomerDetail(context, params, new CallDetailPopupCallback(CallDetailActivity.this));

            //请求呼叫记录
            Map<String, String> historyParams = new HashMap<String, String>();
            // The token is read from preferences again rather than reused, and callNum may be null
            // when callType matched neither value.
            historyParams.put("tjk_app_token", UserPrefs.getPreference("Token", "token", context));
            historyParams.put("phone", callNum);
            callRecordApi.getCallHistory(context, historyParams, new CallHistoryCallback(CallDetailActivity.this));
        } else {
            ToastUtils.show(context, "请先登录!");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * With no extras the screen closes at once; otherwise the record id is sent to getCallDetail
     * and the reply goes to CallDetailCallback.
     */
    private void loadDetail() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            callId = bundle.getString("id");
            Map<String, String> params = new HashMap<String, String>();
            String token = UserPrefs.getPreference("Token", "token", context);
            if (token != null && !"".equals(token) && !"null".equals(token)) {
                params.put("tjk_app_token", token);
                params.put("id", callId);
                callRecordApi.getCallDetail(context, params, new CallDetailCallback(CallDetailActivity.this));
            } else {
                ToastUtils.show(context, "请先登录!");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }


    private void showCustomInfo() {
        customInfoPic.setVisibility(View.VISIBLE);
        customInfoText.setTextColor(getResources().getColor(R.color.main_color));

        WindowManager wm = this.getWindowManager();
        // The default display's width makes the popup span the whole screen.
        int width = wm.getDefaultDisplay().getWidth();
        customInfoPopup.setWidth(width);
        customInfoPopup.showAsDropDown(divider);
        //窗口消失时调用的方法
        customInfoPopup.setOnDismissListener(this);
    }

    private void showCallHistory() {
        // Showing the arrow and main_color text marks the history tab as active until onDismiss
        // resets it.
        callHistoryPic.setVisibility(View.VISIBLE);
        callHistoryText.setTextColor(getResources().getColor(R.color.main_color));

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        callHistoryPopup.setWidth(width);
        callHistoryPopup.setAdapter(historyAdapter);
        callHistoryPopup.showAsDropDown(divider);
        //窗口消失时调用的方法
        callHistoryPopup.setOnDismissListener(this);


    }


    public void goback(View view) {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_info:
                showCustomInfo();
                break;

            case R.id.callhistroy:
                showCallHistory();
                break;

            case R.id.callall_play://播放录音
                // The recording is played by whichever app handles ACTION_VIEW for its URI; an
                // empty URL does nothing.
                if (!"".equals(recordUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(recordUrl);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;

            case R.id.callall_edit:
                // Only makes the memo editable; this handler does not send or save it.
                memoEdit.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calldetail);
        initView();
        loadDetail();
    }

    /**
     * 当pop窗口消失的时候调用
     */
    @Override
    public void onDismiss() {

        // Both tabs are reset together because either popup reports here, so whichever was open
        // returns to its idle look.
        customInfoPic.setVisibility(View.GONE);
        callHistoryPic.setVisibility(View.GONE);

        customInfoText.setTextColor(getResources().getColor(R.color.text_black));
        callHistoryText.setTextColor(getResources().getColor(R.color.text_black));

    }


}
