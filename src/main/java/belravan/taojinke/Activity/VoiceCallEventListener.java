/*
 * Drives VoiceDeskActivity's call UI from VoIP call-state events. When a call is answered, it
 * shows the call timer, resets the timer's base to the current elapsed real time and starts it.
 * When a call fails or is released, it clears the activity's inCall flag, hides and resets the
 * timer, restores the dial icon and collapses the bottom sheet. Release also asks voipCallManager
 * to release the call with the activity's callId, and the remaining states only log or toast.
 */
package belravan.taojinke.Activity;

import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

import belravan.taojinke.R;

class VoiceCallEventListener implements ECVoIPCallManager.OnVoIPListener {
    final VoiceDeskActivity activity;

    VoiceCallEventListener(VoiceDeskActivity voiceDeskActivity) {
        this.activity = voiceDeskActivity;
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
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
                activity.callTimer.setVisibility(View.VISIBLE);
                // Setting the base to now makes the chronometer count from zero; for example, 65
                // seconds after the answer it shows 01:05.
                activity.callTimer.setBase(SystemClock.elapsedRealtime());//计时器清零
                activity.callTimer.start();
                Toast.makeText(activity.context, " 对方接听本次呼叫", Toast.LENGTH_SHORT).show();

                break;
            case ECCALL_FAILED:
                Log.e("ECDEeviceSDK", "ECCALL_FAILED");
                // Failure undoes the same activity state as release, except that releaseCall is
                // not made.
                activity.inCall = false;
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                activity.dialIcon.setImageResource(R.drawable.icon_dial);
                activity.callTimer.setVisibility(View.GONE);
                activity.callTimer.stop();
                // Resetting the base while stopped leaves the hidden timer at zero for the next
                // answered call.
                activity.callTimer.setBase(SystemClock.elapsedRealtime());
                Toast.makeText(activity.context, " 本次呼叫失败，根据失败原因播放提示音", Toast.LENGTH_SHORT).show();
                break;

            case ECCALL_RELEASED:
                Log.e("ECDEeviceSDK", "ECCALL_RELEASED");
                activity.inCall = false;
                activity.callTimer.stop();
                activity.callTimer.setBase(SystemClock.elapsedRealtime());//计时器清零
                // The release path is the only one that returns callId to the call manager.
                activity.voipCallManager.releaseCall(activity.callId);
                activity.dialIcon.setImageResource(R.drawable.icon_dial);
                activity.callTimer.setVisibility(View.GONE);
                Toast.makeText(activity.context, " 通话释放[完成一次呼叫]", Toast.LENGTH_SHORT).show();
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // Other states, and the DTMF, video-ratio and media-switch callbacks below, leave the
            // UI untouched.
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
