/*
 * Fills WithCallDetailActivity's fields from the HashMap payload when the result is the success
 * string. On the token-expired string it shows a login prompt and opens LoginActivity, building
 * the intent from the activity's context. Other results are ignored.
 */
package belravan.taojinke.Activity;

import android.content.Intent;

import java.util.HashMap;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

class WithCallDetailCallback implements ResultCallback {
    final WithCallDetailActivity activity;

    WithCallDetailCallback(WithCallDetailActivity withCallDetailActivity) {
        this.activity = withCallDetailActivity;
    }

    @Override
    public void onResult(String result, Object data) {
        if ("成功".equals(result)) {
            HashMap map = (HashMap) data;
            activity.fillFields(map);
        } else if ("token已过期，请重新登录".equals(result)) {
            ToastUtils.show(activity.context, "请先登录!");
            Intent intent = new Intent(activity.context, LoginActivity.class);
            activity.startActivity(intent);
        }
    }


}
