/*
 * Watches VoiceDeskActivity's bottom sheet and calls refreshView the first time the sheet starts
 * sliding upward while the behaviour's state reads 0. The public scrolled flag makes this a
 * one-time action until something resets it. State changes are received but not acted on.
 */
package belravan.taojinke.Activity;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class VoiceDeskSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public boolean scrolled;
    final VoiceDeskActivity activity;

    VoiceDeskSheetCallback(VoiceDeskActivity voiceDeskActivity) {
        this.activity = voiceDeskActivity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                break;
            case BottomSheetBehavior.STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // A slideOffset above 0 means the sheet is moving above its collapsed height. Checking
        // scrolled first stops the many onSlide frames of one drag from refreshing again.
        if (!scrolled && activity.bottomSheetBehavior.getState() == 0 && slideOffset > 0) {
            scrolled = true;
            activity.refreshView(bottomSheet);
        }
    }
}
