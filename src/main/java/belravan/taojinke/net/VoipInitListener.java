package belravan.taojinke.net;

import android.util.Log;

import com.yuntongxun.ecsdk.ECDevice;

/**
 * Login is chained after initialization, with notifications configured first. On failure the error
 * is logged and onInitFailed is called, which does nothing.
 */
class VoipInitListener implements ECDevice.InitListener {

    final VoipManager manager;

    VoipInitListener(VoipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Exception e) {
        Log.e("ECDEeviceSDK", "initial failed", e);
        manager.onInitFailed();
    }

    @Override
    public void onInitialized() {
        Log.i("ECDEeviceSDK", "isInitialized()");
        manager.configureNotifications();
        manager.login();
    }
}
