/*
 * Dismisses VoiceDeskActivity's busyPopup when the watched view loses focus; gaining focus does
 * nothing.
 */
package belravan.taojinke.Activity;

import android.view.View;

class DismissOnFocusLostListener implements View.OnFocusChangeListener {
    final VoiceDeskActivity activity;

    DismissOnFocusLostListener(VoiceDeskActivity voiceDeskActivity) {
        this.activity = voiceDeskActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus)
            activity.busyPopup.dismiss();
    }
}
