/*
 * Receives VoIP call-state events from the SDK. It shows a short toast for the proceeding,
 * answered, failed and released states, passes alerting by silently, and logs any other state as
 * an error. The media-type switch, DTMF and video-ratio callbacks do nothing. The toasts use the
 * static VoipManager.appContext, so a VoipManager must have been constructed first.
 */
package belravan.taojinke.net;

import android.util.Log;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

class VoipCallListener implements ECVoIPCallManager.OnVoIPListener {

    final VoipManager manager;

    VoipCallListener(VoipManager manager) {
        this.manager = manager;
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
        // 视频分辨率发生变化，通知应用层
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String callId, ECVoIPCallManager.CallType callType) {

    }

    @Override
    public void onSwitchCallMediaTypeResponse(String callId, ECVoIPCallManager.CallType callType) {

    }

    @Override
    public void onDtmfReceived(String callId, char dtmf) {


    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
        // A null event is logged and dropped, because reading callState from it would throw.
        if(voipCall  == null) {

            Log.e("SDKCoreHelper", "handle call event error , voipCall null");
            return ;
        }
       // 在这里处理具体的呼叫事件
        // 呼叫状态
        ECVoIPCallManager.ECCallState ecCallState = voipCall.callState;
        switch (ecCallState) {

            case ECCALL_PROCEEDING:

                // 表示正在连接服务器处理呼叫请求
                Toast.makeText(VoipManager.appContext, " 正在连接服务器处理呼叫请求222",Toast.LENGTH_SHORT).show();

                break;

            // The ringing state is accepted without any toast or log.
            case ECCALL_ALERTING:

                // 表示已经连接服务器，呼叫请求正在振铃请耐心等待
                break;

            case ECCALL_ANSWERED:

                // 表示对方接听本次呼叫

                Toast.makeText(VoipManager.appContext, " 对方接听本次呼叫2222",Toast.LENGTH_SHORT).show();

                break;

            case ECCALL_FAILED:

                // 表示本次呼叫失败，根据失败原因播放提示音、
                Toast.makeText(VoipManager.appContext, " 本次呼叫失败，根据失败原因播放提示音22222",Toast.LENGTH_SHORT).show();


                break;

            case ECCALL_RELEASED:

                // 表示通话释放（完成一次呼叫）
                Toast.makeText(VoipManager.appContext, " 通话释放[完成一次呼叫]22222",Toast.LENGTH_SHORT).show();


                break;
            // Covers any ECCallState not listed above; such states are logged only.
            default:

                Log.e("SDKCoreHelper", "handle call event error , callState " + ecCallState);
                break;
        }

    }
}
