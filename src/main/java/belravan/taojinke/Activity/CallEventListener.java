/*
 * Reacts to VoIP call-state events for CallActivity by logging each state and showing a short
 * toast for progress, answer, failure and release. Both failure and release finish the activity,
 * and release first asks the activity's callManager to release the call identified by its callId.
 * The listener keeps only a reference to the activity and reads its context, callManager and
 * callId fields.
 */
package belravan.taojinke.Activity;

import android.util.Log;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

class CallEventListener implements ECVoIPCallManager.OnVoIPListener {
    final CallActivity activity;

    CallEventListener(CallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
        // A null event carries no state, so it is dropped before the switch reads callState.
        if (null == voipCall) {
            return;
        }

        ECVoIPCallManager.ECCallState callState = voipCall.callState;
        switch (callState) {
            case ECCALL_PROCEEDING:
                Log.e("ECDEeviceSDK", "handle call event error , voipCall null");
                Toast.makeText(activity.context, " 正在连接服务器处理呼叫请求", Toast.LENGTH_SHORT).show();
                break;
            case ECCALL_ALERTING:
                Log.e("ECDEeviceSDK", "ECCALL_ALERTING");
                break;
            case ECCALL_ANSWERED:
                Log.e("ECDEeviceSDK", "ECCALL_ANSWERED");
                Toast.makeText(activity.context, " 对方接听本次呼叫", Toast.LENGTH_SHORT).show();

                break;
            case ECCALL_FAILED:
                Log.e("ECDEeviceSDK", "ECCALL_FAILED");
                Toast.makeText(activity.context, " 本次呼叫失败，根据失败原因播放提示音", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;

            case ECCALL_RELEASED:
                Log.e("ECDEeviceSDK", "ECCALL_RELEASED");
                // Only the release path hands callId back to the manager before the activity
                // closes; the failure path just finishes.
                activity.callManager.releaseCall(activity.callId);
                activity.finish();
                Toast.makeText(activity.context, " 通话释放[完成一次呼叫]", Toast.LENGTH_SHORT).show();
                break;
            // States not listed here, and the DTMF, video-ratio and media-switch callbacks below,
            // have no effect.
            default:
                break;
        }
    }

    @Override
    public void onDtmfReceived(String s, char c) {
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String s, ECVoIPCallManager.CallType callType) {
    }

    @Override
    public void onSwitchCallMediaTypeResponse(String s, ECVoIPCallManager.CallType callType) {
    }
}
