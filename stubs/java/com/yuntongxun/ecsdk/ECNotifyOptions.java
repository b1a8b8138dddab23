// Stand-in for the cloud VoIP SDK: notification options holder.
package com.yuntongxun.ecsdk;

public class ECNotifyOptions {
    private boolean newMsgNotify, silence, shake, sound;
    private int icon;

    public void setNewMsgNotify(boolean b) { newMsgNotify = b; }
    public void setIcon(int i) { icon = i; }
    public void setSilenceEnable(boolean b) { silence = b; }
    public void enableShake(boolean b) { shake = b; }
    public void enableSound(boolean b) { sound = b; }
}
