/*
 * Reacts to changes in the SDK's connection state. On success it registers the call listener again
 * and announces the agent over CallSocketService's socket client with a JSON message that carries
 * the stored user id. The failure branch and the other callbacks take no action.
 */
package belravan.taojinke.net;

import android.util.Log;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import belravan.taojinke.Service.CallSocketService;

class VoipConnectListener implements ECDevice.OnECDeviceConnectListener {

    final VoipManager manager;

    VoipConnectListener(VoipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnect() {
        // 连接状态回调  通知正在连接云通讯服务器
    }

    @Override
    public void onDisconnect(ECError ecError) {
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {

        if (state == ECDevice.ECConnectState.CONNECT_FAILED) {

            if (error.errorCode == 175004) {
            }

        } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {

            // 连接成功
            Log.i("login","CONNECT_SUCCESS,Loginin");
            manager.registerCallListener();

            // For example, a stored user id of "42" gives {"code": 1, "agent": 42,"logintype":
            // "1"}; the id is inserted without quotes.
            String socketMsg = "{\"code\": 1, "+
                     "\"agent\": "+UserPrefs.getUserId(VoipManager.appContext)+","+
                    "\"logintype\": \"1\"}";
            // CallSocketService.socketClient must be non-null by the time a connection succeeds,
            // or this call throws.
            CallSocketService.socketClient.send(socketMsg);
        }
    }
}
