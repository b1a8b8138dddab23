package belravan.taojinke.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.net.ResultCallback;
import belravan.taojinke.net.UserPrefs;

class LoginCallback implements ResultCallback {

	final AccountApi action;

	final Context context;

	final ResultCallback rc;

	LoginCallback(AccountApi action, Context context, ResultCallback rc) {
		this.action = action;
		this.context = context;
		this.rc = rc;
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
				e.printStackTrace();
			}
		}
		rc.onResult(code, output);
	}
}
