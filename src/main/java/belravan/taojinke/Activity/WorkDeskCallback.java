/*
 * Records the login check started in WorkDeskActivity.onResume in the static loginVerified flag,
 * which is true only for the success string. It then attaches the activity as the voice switch's
 * state listener.
 */
package belravan.taojinke.Activity;

import belravan.taojinke.net.ResultCallback;

class WorkDeskCallback implements ResultCallback {

    final WorkDeskActivity activity;

    WorkDeskCallback(WorkDeskActivity workDeskActivity) {
        this.activity = workDeskActivity;
    }

    @Override
    public void onResult(String result, Object data) {
        if ("成功".equals(result)) {
            WorkDeskActivity.loginVerified = true;
        } else {
            WorkDeskActivity.loginVerified = false;
        }
        // Because the listener is set here, toggles reach toggleToOn and toggleToOff only after a
        // login check has answered.
        activity.voiceSwitch.setOnStateChangedListener(activity);
    }
}
