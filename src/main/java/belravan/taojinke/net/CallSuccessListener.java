package belravan.taojinke.net;

import com.android.volley.Response;

/**
 * Success callback for request. Message may be null and data "" when the body fails to parse.
 */
class CallSuccessListener implements Response.Listener<String> {

    final ApiClient client;
    final ResultCallback callback;

    CallSuccessListener(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(String s) {
        callback.onResult(client.parseMessage(s),client.parseData(s));
    }
}
