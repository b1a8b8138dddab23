/*
 * Builds the customer-info popup for CallDetailActivity from the HashMap payload once a success
 * result arrives. On the token-expired string it sends the user to LoginActivity instead. Other
 * results leave the activity unchanged.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import java.util.HashMap;

import belravan.taojinke.PopupWindow.CustomerInfoPopwindow;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

class CallDetailPopupCallback implements ResultCallback {
    final CallDetailActivity activity;

    CallDetailPopupCallback(CallDetailActivity callDetailActivity) {
        this.activity = callDetailActivity;
    }

    @Override
    public void onResult(String result, Object data) {
        if ("成功".equals(result)) {
            HashMap infoMap = (HashMap) data;
            activity.customInfoPopup = new CustomerInfoPopwindow(activity.context,
                    infoMap);
            ColorDrawable dw = new ColorDrawable(0x90000000);
            activity.customInfoPopup.setBackgroundDrawable(dw);
            // The click listener is set only here, after customInfoPopup has been assigned, so
            // taps on customInfoLayout reach the activity only once a popup exists.
            activity.customInfoLayout.setOnClickListener(activity);

        } else if ("token已过期，请重新登录".equals(result)) {
            ToastUtils.show(activity.context, "请先登录!");
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

}
