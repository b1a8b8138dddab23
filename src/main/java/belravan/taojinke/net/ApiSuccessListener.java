package belravan.taojinke.net;

import com.android.volley.Response;

/**
 * Success callback for requestSms. It parses the body the same way as
 * CallSuccessListener.
 */
class ApiSuccessListener implements Response.Listener<String> {

    final ApiClient client;
    final ResultCallback callback;

    ApiSuccessListener(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String s) {
        callback.onResult(client.parseMessage(s), client.parseData(s));
    }
}
