/*
 * Work-desk screen that signs an agent in and out of a voice service over a socket. Turning the
 * voice switch on checks loginVerified, which WorkDeskCallback sets after the login check in
 * onResume. signIn then registers a SocketReceiver and starts CallSocketService. Broadcasts from
 * that service carry JSON that either holds VoIP credentials, which are saved and used according
 * to the static loginType, or a msg and code pair that updates the signed-in flag, the switch and
 * the tips text. Turning the switch off, or destroying the screen while signed in, sends a
 * sign-out message through the service's socket client.
 */
package belravan.taojinke.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.R;
import belravan.taojinke.Service.CallSocketService;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.SwitchView;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.PopupWindow.WheelPickerPopup;
import belravan.taojinke.api.AccountApi;
import belravan.taojinke.net.UserPrefs;
import belravan.taojinke.net.VoipManager;

/**
 * 工作台 Activity 提供网络电话登陆功能
 */

public class WorkDeskActivity extends BaseActivity implements View.OnClickListener,
		SwitchView.OnStateChangedListener {

    private WheelPickerPopup wheelPopup;
    /**
     * Sign-in type chosen on the wheel. A value of 3 starts the VoIP SDK once credentials arrive,
     * and 1 sends a socket sign-in message instead. It starts at 3, which matches the first wheel
     * label.
     */
    public static int loginType = 3;
    /**
     * This is static, so it outlives a single instance of this screen. onResume restores the
     * switch from it, and onDestroy signs out only when it is true.
     */
    public static boolean signedIn = false;
    private Context context = this;
    /**
     * signIn shows this dialog and the receiver dismisses it once a status reply is handled.
     * Because it is static, each sign-in replaces the previous reference.
     */
    public static ProgressDialog loadingDialog;
    private LinearLayout topBar;
    private AccountApi accountApi = new AccountApi();
    private RelativeLayout deskEntryLayout;
    private RelativeLayout callTypeLayout;
    private TextView tipsText;
    /**
     * The user id read at sign-in; it is inserted unquoted as the agent field of every socket
     * message.
     */
    public static String agentNumber;

    /**
     * True only after the latest login check returned the success string; toggleToOn refuses to
     * sign in otherwise.
     */
    public static boolean loginVerified = false;
    TextView loginTypeText;
    SwitchView voiceSwitch;
    SocketReceiver msgReceiver;

    /**
     * Receives the strings that CallSocketService broadcasts and turns each JSON reply into either
     * a credential step or a status update.
     */
    public class SocketReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction and the action extra are dereferenced directly, so every broadcast
            // matching this filter must carry both.
            if (intent.getAction().equals("belravan.taojinke.ReceiveStr")) {
                if (intent.getExtras().getString("action").equals("ClientIP")) {
                    String receiveStr = intent.getExtras().getString("content");
                    JSONObject jsonObj = null;
                    try {
                        // Content that is not valid JSON is dropped after the stack trace is
                        // printed.
                        jsonObj = new JSONObject(receiveStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // A reply whose rst is an object holding password and voip is a credential
                        // reply. If rst is missing or is not such an object, the JSONException
                        // path below treats the reply as a status reply. For example, a reply with
                        // rst "text", msg "sign" and code "500" fails here and ends up toasting
                        // that rst text.
                        JSONObject dataObj = jsonObj.getJSONObject("rst");
                        String password = dataObj.getString("password");
                        String voip = dataObj.getString("voip");

                        // The credentials are stored in UserPrefs before either sign-in path runs.
                        UserPrefs.saveVoipAccount(WorkDeskActivity.this, voip);
                        UserPrefs.saveVoipPassword(WorkDeskActivity.this,
                                password);
                        // For loginType 3 the VoIP SDK is initialised. For 1 a code-1 message is
                        // sent instead, so agentNumber 1001 gives {"code": 1, "agent":
                        // 1001,"logintype": "1"}.
                        if (loginType == 3) {
                            new VoipManager(WorkDeskActivity.this).initSdk();
                        } else if (loginType == 1) {
                            String message = "{\"code\": 1, \"agent\": " + agentNumber
                                    + ",\"logintype\": \"" + loginType + "\"}";
                            CallSocketService.socketClient.send(message);
                        }

                    } catch (JSONException e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        try {
                            String msg = jsonObj.getString("msg");
                            String code = jsonObj.getString("code");
                            // A sign reply with code 200 marks the desk as signed in. The signedIn
                            // check keeps a repeated 200 from toasting and setting the switch
                            // again. Any other code toasts the reply's rst text.
                            if ("sign".equals(msg)) {
                                if ("200".equals(code)) {
                                    if (!signedIn) {
                                        Toast.makeText(WorkDeskActivity.this, "签入成功",
                                                Toast.LENGTH_SHORT).show();
                                        tipsText.setText("关闭语音服务签出工作台");
                                        signedIn = true;
                                        voiceSwitch.setOpened(true);
                                    }
                                } else {
                                    Toast.makeText(WorkDeskActivity.this,
                                            jsonObj.getString("rst"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if ("kick".equals(msg)) {
                                // A kick reply marks the desk as signed out and closes the switch.
                                // Unlike signout, this path does not stop CallSocketService.
                                Toast.makeText(WorkDeskActivity.this, "账号已在其他地方签入",
                                        Toast.LENGTH_SHORT).show();
                                tipsText.setText("开启语音服务签入工作台");
                                signedIn = false;
                                voiceSwitch.setOpened(false);
                            } else if ("signout".equals(msg)) {
                                // A signout reply stops CallSocketService and also resets the
                                // flag, the switch and the tips text.
                                Intent serviceIntent = new Intent(WorkDeskActivity.this,
                                        CallSocketService.class);
                                stopService(serviceIntent);
                                signedIn = false;
                                voiceSwitch.setOpened(false);
                                Toast.makeText(WorkDeskActivity.this, "账号已经签出",
                                        Toast.LENGTH_SHORT).show();
                                tipsText.setText("开启语音服务签入工作台");
                            } else if ("calling".equals(msg)) {
                                Toast.makeText(WorkDeskActivity.this, "有电话呼入",
                                        Toast.LENGTH_SHORT).show();
                            } else if ("hangup".equals(msg)) {
                                Toast.makeText(WorkDeskActivity.this, "已挂断电话",
                                        Toast.LENGTH_SHORT).show();
                                // A hangup reply is answered with a code-3 message carrying the
                                // agent number, for example {"code": 3, "agent": 1001}.
                                String message = "{\"code\": 3, \"agent\": "
                                        + agentNumber + "}";
                                CallSocketService.socketClient.send(message);
                            } else if ("busy".equals(msg)) {
                                // The busy and free replies only flip VoiceDeskActivity's static
                                // isFreeMode flag.
                                VoiceDeskActivity.isFreeMode = false;
                            } else if ("free".equals(msg)) {
                                VoiceDeskActivity.isFreeMode = true;
                            }
                            // The dialog is dismissed after every parsed status reply, including
                            // msg values that match no branch.
                            loadingDialog.dismiss();

                        } catch (JSONException e1) {
                            // A reply that lacks msg or code is only logged.
                            loadingDialog.dismiss();
                            e1.printStackTrace();
                        }

                    }

                }
            }
        }
    }

    /**
     * Looks up the views and registers this activity as click listener for the desk entry and the
     * login-type row. The voice switch gets its state listener later, from WorkDeskCallback.
     */
    private void initViews() {
        voiceSwitch = (SwitchView) findViewById(R.id.swithview_voice);
        deskEntryLayout = (RelativeLayout) findViewById(R.id.desk_1);
        deskEntryLayout.setOnClickListener(this);
        callTypeLayout = (RelativeLayout) findViewById(R.id.chooselt);
        callTypeLayout.setOnClickListener(this);
        loginTypeText = (TextView) findViewById(R.id.listentype);
        topBar = (LinearLayout) findViewById(R.id.wd_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bmpDraw);
        tipsText = (TextView) findViewById(R.id.tips_text);
    }


    /**
     * Signs in only when a user id is stored; an id that is null, empty or the text null sends the
     * user to LoginActivity instead. Otherwise it shows the loading dialog, registers a fresh
     * receiver and starts CallSocketService, whose broadcasts drive the rest of sign-in.
     */
    private void signIn() {
        agentNumber = UserPrefs.getUserId(context);
        if (agentNumber == null || "".equals(agentNumber)
                || "null".equals(agentNumber)) {
            ToastUtils.show(context, "请先登录!");
            startActivity(new Intent(WorkDeskActivity.this,
                    LoginActivity.class));
        } else {

            loadingDialog = ProgressDialog.show(WorkDeskActivity.this, null,
                    "签入中...");
            // One receiver at a time: the one from an earlier sign-in stops listening.
            if (msgReceiver != null) {
                unregisterReceiver(msgReceiver);
            }
            msgReceiver = new SocketReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("belravan.taojinke.ReceiveStr");
            // The receiver is registered before the service is started, so the service's first
            // broadcast has a listener.
            registerReceiver(msgReceiver, intentFilter);
            Intent intent = new Intent();
            intent.setClass(WorkDeskActivity.this,
                    CallSocketService.class);
            startService(intent);
        }
    }


    /**
     * Sends the code-2 sign-out message through the service's static socketClient. When this is
     * called from toggleToOff, signedIn and the switch change only when the signout reply reaches
     * SocketReceiver.
     */
    private void notifySignOut() {
        String message = "{\"code\": 2, \"agent\": " + agentNumber + "}";
        CallSocketService.socketClient.send(message);
    }

    public void goback(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooselt:
                // A new picker is built on each tap, and its callback writes loginType and the
                // label text.
                wheelPopup = new WheelPickerPopup(WorkDeskActivity.this, new java.util.ArrayList<String>(java.util.Arrays.asList("网络电话", "手机号")), "签入方式");
                wheelPopup.showAtLocation((View) findViewById(R.id.work_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                wheelPopup.setCallback(new LoginTypeWheelListener(this));
                break;
            case R.id.desk_1:
                // The voice desk opens only while signedIn is true.
                if (signedIn) {
                    Intent intent = new Intent(WorkDeskActivity.this,
                            VoiceDeskActivity.class);
                    // Calls dialled on the voice desk are outgoing.
                    intent.putExtra("belravan.taojin.VoIP_OUTGOING_CALL", true);
                    startActivity(intent);
                } else {
                    ToastUtils.show(context, "请先签入");
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.workdesk);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only signIn registers the receiver, so it may still be null here.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        // Leaving the screen while signed in stops the service and sends code 2. signedIn is
        // cleared directly because the receiver was unregistered above and will not see the
        // signout reply.
        if (signedIn) {
            Intent intent = new Intent(WorkDeskActivity.this,
                    CallSocketService.class);
            stopService(intent);
            voiceSwitch.setOpened(false);
            notifySignOut();
            signedIn = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is closed first and reopened only from the static signedIn. A recreated
        // screen therefore shows a sign-in made by an earlier instance.
        voiceSwitch.setOpened(false);
        if (signedIn) {
            voiceSwitch.setOpened(true);
            tipsText.setText("关闭语音服务签出工作台");
        }
        // Every resume reruns the login check; its callback sets loginVerified and attaches the
        // switch listener.
        accountApi.checkLogin(context, new WorkDeskCallback(this));

    }

    @Override
    public void toggleToOn(View view) {
        switch (view.getId()) {
            case R.id.swithview_voice:
                // Switching on before a successful login check opens LoginActivity instead of
                // signing in.
                if (loginVerified) {
                    signIn();
                } else {
                    ToastUtils.show(context, "请先登录!");
                    startActivity(new Intent(WorkDeskActivity.this, LoginActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void toggleToOff(View view) {
        switch (view.getId()) {
            case R.id.swithview_voice:
                // Switching off only sends the sign-out request.
                notifySignOut();
                break;

            default:
                break;
        }
    }

}
