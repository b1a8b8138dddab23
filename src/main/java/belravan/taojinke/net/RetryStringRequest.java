/*
 * Builds the POST string request used by ApiClient.requestSms. It sends the token header and the
 * form map, saves the session cookie and decodes the body, just as CookieStringRequest does.
 */
package belravan.taojinke.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Same response and header handling as CookieStringRequest. The retry policy is set by
 * ApiClient.requestSms.
 */
class RetryStringRequest extends StringRequest {

    final ApiClient apiClient;
    final Map params;
    final Context context;

    RetryStringRequest(ApiClient apiClient, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, Map params, Context context) {
        super(method, url, listener, errorListener);
        this.params = params;
        this.apiClient = apiClient;
        this.context = context;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Cookies are saved for SMS calls too, before the success listener runs.
            apiClient.saveCookies(response, context);
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Used only when the declared charset is unknown; the platform default charset is then
            // used instead.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    public Map<String, String> getHeaders()  {
        // The headers are built fresh each time Volley asks for them, so the stored token is read
        // when the request is performed.
        return apiClient.buildHeaders(context);
    }

    @Override
    protected Map<String, String> getParams() {
        // The map is returned as given; with a null map Volley sends no body.
        return params;
    }
}
