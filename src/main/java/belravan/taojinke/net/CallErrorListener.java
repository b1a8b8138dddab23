/*
 * Reports any failure of a request call to the callback as one fixed connection message with null
 * data, ignoring the error's cause.
 */
package belravan.taojinke.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CallErrorListener implements Response.ErrorListener {

    final ApiClient client;
    final ResultCallback callback;

    CallErrorListener(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        callback.onResult("连接服务器超时，请检测你的网络设置!", null );
    }
}
