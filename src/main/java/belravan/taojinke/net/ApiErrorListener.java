/*
 * Reports any failure of a requestSms call to the callback as one fixed message with null data,
 * whatever the error was.
 */
package belravan.taojinke.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ApiErrorListener implements Response.ErrorListener {

    final ApiClient client;
    final ResultCallback callback;

    ApiErrorListener(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        callback.onResult("失败", null);
    }
}
