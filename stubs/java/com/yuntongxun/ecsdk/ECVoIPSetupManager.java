// Stand-in for the cloud VoIP SDK: mute and loudspeaker state.
package com.yuntongxun.ecsdk;

public class ECVoIPSetupManager {
    private boolean mute, speaker;

    ECVoIPSetupManager() {}

    /**
     * Mute is only stored here, whereas the real SDK mutes the microphone.
     */
    public void setMute(boolean b) { mute = b; }
    public boolean getMuteStatus() { return mute; }
    public void enableLoudSpeaker(boolean b) { speaker = b; }
    public boolean getLoudSpeakerStatus() { return speaker; }
}
