/*
 * Handles a network result for CallDetailActivity. On the success string it casts the payload to a
 * HashMap and passes it to showDetail. On the token-expired string it shows a login prompt and
 * opens LoginActivity. Any other result is ignored.
 */
package belravan.taojinke.Activity;

import android.content.Intent;

import java.util.HashMap;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

class CallDetailCallback implements ResultCallback {

    final CallDetailActivity activity;

    CallDetailCallback(CallDetailActivity callDetailActivity) {
        this.activity = callDetailActivity;
    }

    @Override
    public void onResult(String result, Object data) {
        if ("成功".equals(result)) {
            HashMap map = (HashMap) data;
            activity.showDetail(map);
        } else if ("token已过期，请重新登录".equals(result)) {
            ToastUtils.show(activity.context, "请先登录!");
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
