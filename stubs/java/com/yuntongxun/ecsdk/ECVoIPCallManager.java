// Stand-in for the cloud VoIP SDK: call manager; call events are posted to the main thread.
package com.yuntongxun.ecsdk;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ECVoIPCallManager {
    public enum CallType { DIRECT }
    public enum ECCallState { ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED }
    public static class VoIPCall { public ECCallState callState; }
    public interface OnVoIPListener {
        void onCallEvents(VoIPCall call);
        void onDtmfReceived(String callId, char dtmf);
        void onVideoRatioChanged(VideoRatio ratio);
        void onSwitchCallMediaTypeRequest(String callId, CallType type);
        void onSwitchCallMediaTypeResponse(String callId, CallType type);
    }

    private OnVoIPListener listener;
    private final Set<String> live = new HashSet<>();
    private final Set<String> ringing = new HashSet<>();

    ECVoIPCallManager() {}

    public void setOnVoIPCallListener(OnVoIPListener l) { listener = l; }

    private void send(ECCallState s) {
        ECDevice.main.post(() -> {
            VoIPCall c = new VoIPCall();
            c.callState = s;
            if (listener != null) listener.onCallEvents(c);
        });
    }

    /**
     * In this stub a call to any non-empty number is answered at once, unlike a real call, which
     * is answered only when the far end picks up.
     */
    public String makeCall(CallType type, String number) {
        String id = UUID.randomUUID().toString();
        if (number == null || number.isEmpty()) {
            send(ECCallState.ECCALL_FAILED);
        } else {
            live.add(id);
            send(ECCallState.ECCALL_PROCEEDING);
            send(ECCallState.ECCALL_ALERTING);
            send(ECCallState.ECCALL_ANSWERED);
        }
        return id;
    }

    String ring() {
        String id = UUID.randomUUID().toString();
        ringing.add(id);
        return id;
    }

    /** Answers only a call that is ringing. */
    public void acceptCall(String callId) {
        if (ringing.remove(callId)) {
            live.add(callId);
            send(ECCallState.ECCALL_ANSWERED);
        }
    }

    public void releaseCall(String callId) {
        if (live.remove(callId)) send(ECCallState.ECCALL_RELEASED);
    }

    /** Rejects only a call that is ringing. */
    public void rejectCall(String callId, int reason) {
        if (ringing.remove(callId)) send(ECCallState.ECCALL_RELEASED);
    }
}
