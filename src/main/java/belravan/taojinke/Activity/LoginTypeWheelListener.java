/*
 * Maps the wheel-picker choice on WorkDeskActivity to a sign-in type. Index 0 shows the first
 * label and sets the static loginType to 3, and index 1 shows the second label and sets loginType
 * to 1.
 */
package belravan.taojinke.Activity;

import belravan.taojinke.PopupWindow.WheelPickerPopup;

class LoginTypeWheelListener implements WheelPickerPopup.WheelPickerCallback {
    final WorkDeskActivity activity;

    LoginTypeWheelListener(WorkDeskActivity workDeskActivity) {
        this.activity = workDeskActivity;
    }

    @Override
    public Integer getSelected() {
        // No preselected index is supplied to the picker.
        return null;
    }

    @Override
    public void onConfirm(Integer s) {
        // Any index other than 0 or 1 leaves both the label and loginType unchanged.
        if (s == 0) {
            activity.loginTypeText.setText("网络电话");
            WorkDeskActivity.loginType = 3;
        } else if (s == 1) {
            activity.loginTypeText.setText("手机号");
            WorkDeskActivity.loginType = 1;
        }
    }
}
