/*
 * Closes the PopupWindow passed in whenever the view it is attached to is clicked, whichever view
 * that is.
 */
package belravan.taojinke.Activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final SettingActivity activity;
    final PopupWindow popupWindow;

    PopupDismissListener(SettingActivity settingActivity, PopupWindow popupWindow) {
        this.activity = settingActivity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
