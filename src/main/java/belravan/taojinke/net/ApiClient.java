/*
 * Sends form-encoded POST requests through one shared Volley queue and reports each outcome to a
 * ResultCallback as a message and a data value. request uses CookieStringRequest with the Call
 * listeners and Volley's default retry policy. requestSms uses RetryStringRequest with the Api
 * listeners and a custom timeout. Both request types call back into buildHeaders for the token
 * header and into saveCookies on every response. The success listeners split the JSON body with
 * parseMessage and parseData.
 */
package belravan.taojinke.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley POST helper. All calls share one RequestQueue, built from the application context on first
 * use.
 */
public class ApiClient {

    private static RequestQueue shared;

    /**
     * Synchronized so that two threads calling this for the first time build a single queue; the
     * application context keeps the queue from holding an activity.
     */
    static synchronized RequestQueue queue(Context context) {
        if (shared == null) {
            shared = Volley.newRequestQueue(context.getApplicationContext());
        }
        return shared;
    }

   final  Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // Sends "" when no token has been stored, because getPreference defaults to an empty
        // string.
        headers.put("tjk_app_toke",  UserPrefs.getPreference("Token", "token", context));
        return headers;
    }

    final void saveCookies(NetworkResponse response, Context context) {
        String cookie = response.headers.get("Set-Cookie");
        if (cookie == null ||  cookie.equals("")) {
            return;
        }
        // For example, "JSESSIONID=abc123; Path=/" splits into two parts; the first contains
        // "jsessionid", so "abc123" is stored under file COOKIE, key cookie.
        String[] array = cookie.split(";");
        for (int i = 0; i < array.length; i++){
            if (array[i].toLowerCase(Locale.ROOT).contains("jsessionid")) {
                UserPrefs.putPreference(context, "COOKIE", "cookie", array[i].split("=")[1]);
            }
        }
    }

    /**
     * Returns null when the body is not JSON or has no "message" value, whereas parseData returns
     * "" in the same cases.
     */
    public String parseMessage(String result) {
        String message = null;
        try {
            JSONObject object = new JSONObject(result);
            message = object.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
    public String parseData(String result) {
        String data = "";
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public  void request(Context context, String url, final Map<String, String> map, final ResultCallback callback) {
        RequestQueue queue = queue(context);

        CookieStringRequest request = new CookieStringRequest(this, Request.Method.POST, url, new CallSuccessListener(this, callback),
                new CallErrorListener(this, callback), map, context);

        queue.add(request);
    }

    public void requestSms(Context context, String url, final Map<String, String> map, final ResultCallback callback) {
        RequestQueue queue = queue(context);

        StringRequest request = new RetryStringRequest(this, Request.Method.POST, url, new ApiSuccessListener(this, callback),
                new ApiErrorListener(this, callback), map, context);
        // This allows two attempts: the first waits 20 s, and the retry waits 40 s, because a
        // backoff multiplier of 1.0 adds the current timeout again.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0F));

        queue.add(request);
    }
}
