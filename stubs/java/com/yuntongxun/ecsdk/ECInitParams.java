// Stand-in for the cloud VoIP SDK: login parameters.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;

public class ECInitParams {
    public enum LoginAuthType { PASSWORD_AUTH }
    public enum LoginMode { FORCE_LOGIN }

    private String userid, pwd, appKey;
    private LoginAuthType authType;
    private LoginMode mode;
    private PendingIntent pendingIntent;
    ECDevice.OnECDeviceConnectListener listener;

    public static ECInitParams createParams() { return new ECInitParams(); }
    public void setUserid(String s) { userid = s; }
    public void setPwd(String s) { pwd = s; }
    public void setAppKey(String s) { appKey = s; }
    public void setAuthType(LoginAuthType t) { authType = t; }
    public void setMode(LoginMode m) { mode = m; }
    public void setPendingIntent(PendingIntent p) { pendingIntent = p; }
    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener l) { listener = l; }

    /** True when account and password are both non-empty. */
    public boolean validate() {
        return userid != null && !userid.isEmpty() && pwd != null && !pwd.isEmpty();
    }
}
