package belravan.taojinke.Activity;

import belravan.taojinke.WheelView.WheelPopupWindow;

class LoginTypeWheelListener implements WheelPopupWindow.WheelValueListener {
    final WorkDeskActivity activity;

    LoginTypeWheelListener(WorkDeskActivity workDeskActivity) {
        this.activity = workDeskActivity;
    }

    @Override
    public Integer getValue() {
        return null;
    }

    @Override
    public void setValue(Integer s) {
        if (s == 0) {
            activity.loginTypeText.setText("网络电话");
            WorkDeskActivity.loginType = 3;
        } else if (s == 1) {
            activity.loginTypeText.setText("手机号");
            WorkDeskActivity.loginType = 1;
        }
    }
}
