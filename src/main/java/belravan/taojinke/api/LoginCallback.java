/*
 * On a "成功" reply, parses the input text as a JSON object and stores its token, name, id and head
 * fields in the user preferences. It then passes the raw text on. Other codes pass an empty string
 * and store nothing.
 */
package belravan.taojinke.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.net.ResultCallback;
import belravan.taojinke.net.UserPrefs;

class LoginCallback implements ResultCallback {

	final AccountApi api;

	final Context context;

	final ResultCallback callback;

	LoginCallback(AccountApi api, Context context, ResultCallback callback) {
		this.api = api;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {
		String output = "";
		if ("成功".equals(code)) {
			output = input.toString();
			JSONObject json;
			try {
				json = new JSONObject(output);
				UserPrefs.putPreference(context, "Token", "token", json.getString("token"));
				UserPrefs.saveUsername(context, json.getString("name"));
				UserPrefs.saveUserId(context, json.getString("id"));
				UserPrefs.saveHeadImage(context, json.getString("head"));
			} catch (JSONException e) {
				// A bad body or a missing field is only printed. The code stays as given, and any
				// fields saved before the failing one remain stored.
				e.printStackTrace();
			}
		}
		callback.onResult(code, output);
	}
}
