/*
 * Drives VoIP start-up. initSdk initializes the SDK, and VoipInitListener then configures
 * notifications and calls login. login sets the PendingIntent that opens CallActivity for calls,
 * builds password-auth, force-login parameters from the stored VoIP account and password, and
 * attaches the connection and call listeners before logging in. appContext is a static shared with
 * the listeners and set only by the constructor, so a constructor call must come before
 * getInstance or any callback.
 */
package belravan.taojinke.net;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import belravan.taojinke.Activity.CallActivity;
import belravan.taojinke.R;

public class VoipManager {

    private static VoipManager instance;
    static Context appContext;
    private ECNotifyOptions notifyOptions;

    public VoipManager(Context appContext) {
        // Writes the static field, so each new instance replaces the context used by every
        // listener.
        this.appContext = appContext;
    }
    public static VoipManager getInstance() {
        if(instance == null) {
            // Uses whatever appContext holds; if no constructor has run yet, the instance is built
            // with null.
            instance = new VoipManager(appContext);
        }
        return instance;
    }
    /**
     * Reuses the options object but sets every flag again on each call, then hands it to the SDK.
     */
    final void configureNotifications(){
        if(notifyOptions == null) {

            notifyOptions = new ECNotifyOptions();
        }
        // 设置新消息是否提醒
        notifyOptions.setNewMsgNotify(true);
        // 设置新消息提醒的状态栏图标
        notifyOptions.setIcon(R.mipmap.ic_launcher);
        // 设置全局消息免打扰 全局静音
        notifyOptions.setSilenceEnable(false);

        //  设置新通知是否开启震动提醒
        notifyOptions.enableShake(true);
        // 设置新通知是否开启声音
        notifyOptions.enableSound(true);
        ECDevice.setNotifyOptions(notifyOptions);
    }

    public void onInitFailed(){

    }
    public void initSdk(){
        // Initializes once per process; a later sign-in logs in again directly.
        if (!ECDevice.isInitialized()) {
            // 初始化云通讯SDK
            ECDevice.initial(appContext, new VoipInitListener(this));
        } else {
            login();
        }
    }

    public void login(){
        // 设置VoIP来电通知的PendingIntent
        Intent intent = new Intent(appContext, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The returned instance is discarded; the call only makes sure the static instance exists.
        getInstance();
        // Request code 0 with FLAG_UPDATE_CURRENT means a repeat login reuses the same
        // PendingIntent and updates it instead of creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ECDevice.setPendingIntent(contentIntent);
        // 设置用于所有离线消息
        ECDevice.setReceiveAllOfflineMsgEnabled(true);

        ECInitParams params = ECInitParams.createParams();
        // Both values are "" if never saved; ECDevice.login is skipped only when validate rejects
        // the parameters.
        params.setUserid( UserPrefs.getVoipAccount(appContext));
        params.setPwd( UserPrefs.getVoipPassword(appContext));
        params.setAppKey("YOUR_APP_KEY");
        /** FORCE_LOGIN 表示直接踢掉另外一个设备,自动登录 */
        params.setAuthType(ECInitParams.LoginAuthType.PASSWORD_AUTH);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        params.setPendingIntent(contentIntent);
        params.setOnDeviceConnectListener(new VoipConnectListener(this));
        // The call listener is registered here and again by VoipConnectListener after a successful
        // connection.
        registerCallListener();
        if(params.validate()) {
            ECDevice.login(params);
        }
    }

    public void registerCallListener() {
        ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
        // When no call manager is returned, registration is skipped here, and the connect listener
        // tries again once the connection succeeds.
        if (callManager!= null) {
            // 设置接收VoIP呼叫的监听器，用于处理VoIP呼叫
            callManager.setOnVoIPCallListener(new VoipCallListener(this));
        }
    }
}
