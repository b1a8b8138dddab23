/*
 * Converts a call-history response, a JSON array, into a list of maps in array order. Each map
 * holds callType, timeFrom, memo and agentName. A code other than "成功" yields an empty list with
 * the original code.
 */
package belravan.taojinke.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.net.ResultCallback;

class CallHistoryCallback implements ResultCallback {

	final CallRecordApi api;
	final ResultCallback callback;

	CallHistoryCallback(CallRecordApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if ("成功".equals(code)) {
			JSONArray jsons;
			try {
				jsons = new JSONArray(input.toString());
				if (jsons.length() > 0) {
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject json = jsons.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("callType", json.getString("callType"));
						map.put("timeFrom", json.getString("timeFrom"));
						map.put("memo", json.getString("memo"));
						map.put("agentName", json.getString("agentName"));
						list.add(map);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// If element 3 of 5 lacks a field, the list holds elements 0 to 2 and the code
				// becomes the exception message.
				code = e.getMessage();
			}
		}
		callback.onResult(code, list);

	}
}
