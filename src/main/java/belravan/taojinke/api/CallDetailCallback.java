/*
 * Turns a call-detail response into a flat map of strings for the caller. Only when the code is
 * "成功" is input parsed as a JSON object, and each listed field is copied under its own name. For
 * any other code the caller gets the original code and an empty map.
 */
package belravan.taojinke.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.net.ResultCallback;

class CallDetailCallback implements ResultCallback {

	final CallRecordApi api;
	final ResultCallback callback;

	CallDetailCallback(CallRecordApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {
		Map<String, Object> output = new HashMap<String, Object>();
		if ("成功".equals(code)) {
			JSONObject json;
			try {
				// getString throws JSONException when a key is absent, so every field read below
				// is required.
				json = new JSONObject(input.toString());
				output.put("phoneNumber", json.getString("phoneNumber"));
				output.put("title", json.getString("title"));
				output.put("title", json.getString("title"));
				output.put("agentName", json.getString("agentName"));
				output.put("id", json.getString("id"));
				output.put("action", json.getString("action"));
				output.put("callType", json.getString("callType"));
				output.put("inteval", json.getString("inteval"));
				output.put("fee", json.getString("fee"));
				output.put("merchantId", json.getString("merchantId"));
				output.put("orderId", json.getString("orderId"));
				output.put("callId", json.getString("callId"));
				output.put("caller", json.getString("caller"));
				output.put("called", json.getString("called"));
				output.put("agentId", json.getString("agentId"));
				output.put("queueId", json.getString("queueId"));
				output.put("transfer", json.getString("transfer"));
				output.put("userdata", json.getString("userdata"));
				output.put("timeFrom", json.getString("timeFrom"));
				output.put("timeTo", json.getString("timeTo"));
				output.put("callState", json.getString("callState"));
				output.put("price", json.getString("price"));
				output.put("feeId", json.getString("feeId"));
				output.put("memo", json.getString("memo"));
				output.put("customerId", json.getString("customerId"));
				output.put("createTime", json.getString("createTime"));
				output.put("createUser", json.getString("createUser"));
				output.put("recordUrl", json.getString("recordUrl"));
				output.put("answerTime", json.getString("answerTime"));
			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse failure, the exception message replaces the code. The map keeps the
				// fields copied before the failure: if agentName is missing, the caller receives
				// only phoneNumber and title.
				code = e.getMessage();
			}
		}
		// Reached on every path, so the caller is called back exactly once.
		callback.onResult(code, output);
	}
}
