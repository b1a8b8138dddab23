// Stand-in for the cloud VoIP SDK: device init/login, reported on the main thread.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {
    public interface InitListener { void onInitialized(); void onError(Exception e); }
    public interface OnECDeviceConnectListener {
        void onConnect();
        void onDisconnect(ECError error);
        void onConnectState(ECConnectState state, ECError error);
    }
    public enum ECConnectState { CONNECT_SUCCESS, CONNECT_FAILED }

    /** Extra of the incoming-call intent: the call's id. */
    public static final String CALLID = "ECDevice.CALLID";

    static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static Context context;
    private static PendingIntent pendingIntent;
    private static boolean offlineMsg;
    private static ECNotifyOptions notifyOptions;
    private static final ECVoIPCallManager call = new ECVoIPCallManager();
    private static final ECVoIPSetupManager setup = new ECVoIPSetupManager();

    public static boolean isInitialized() { return initialized; }

    public static void initial(Context c, InitListener l) {
        initialized = true;
        context = c;
        main.post(l::onInitialized);
    }

    public static void setPendingIntent(PendingIntent p) { pendingIntent = p; }
    public static void setReceiveAllOfflineMsgEnabled(boolean b) { offlineMsg = b; }
    public static void setNotifyOptions(ECNotifyOptions o) { notifyOptions = o; }

    /**
     * Login here succeeds for any non-empty account and password and never contacts a server,
     * unlike the real SDK, which logs in over the network.
     */
    public static void login(ECInitParams p) {
        boolean ok = p.validate();
        OnECDeviceConnectListener l = p.listener;
        if (l != null) main.post(() -> l.onConnectState(ok ? ECConnectState.CONNECT_SUCCESS
                : ECConnectState.CONNECT_FAILED, new ECError(ok ? 0 : -1)));
    }

    /** A call comes in: the app's incoming-call intent is sent with the call's id. */
    public static String ring() throws PendingIntent.CanceledException {
        String id = call.ring();
        pendingIntent.send(context, 0, new Intent().putExtra(CALLID, id));
        return id;
    }

    public static ECVoIPCallManager getECVoIPCallManager() { return call; }
    public static ECVoIPSetupManager getECVoIPSetupManager() { return setup; }
}
