/*
 * When the code is "成功", copies name, id, genderTxt, phone, qq, company and memo from a call-out
 * detail JSON object into a map for the caller. For any other code the map stays empty.
 */
package belravan.taojinke.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.net.ResultCallback;

class CallOutDetailCallback implements ResultCallback {

	final CallRecordApi api;
	final ResultCallback callback;

	CallOutDetailCallback(CallRecordApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {
		Map<String, Object> output = new HashMap<String, Object>();
		if ("成功".equals(code)) {
			JSONObject json;
			try {
				json = new JSONObject(input.toString());
				output.put("name", json.getString("name"));
				output.put("id", json.getString("id"));
				output.put("genderTxt", json.getString("genderTxt"));
				output.put("phone", json.getString("phone"));
				output.put("qq", json.getString("qq"));
				output.put("company", json.getString("company"));
				output.put("memo", json.getString("memo"));
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing field makes the exception message the code, and the fields read before
				// it stay in the map.
				code = e.getMessage();
			}
		}
		callback.onResult(code, output);
	}
}
