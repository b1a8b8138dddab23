/*
 * Parses a paged call-list response into a map with "totalPage", a string, and "data", a list
 * holding one map of string fields per call record. The response must be a JSON object with
 * totalPage and a "list" array. Each record's fields are copied under the same names. For a code
 * other than "成功", the caller gets that code and an empty map.
 */
package belravan.taojinke.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import belravan.taojinke.net.ResultCallback;

class CallListCallback implements ResultCallback {

	final CallRecordApi api;
	final ResultCallback callback;

	CallListCallback(CallRecordApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {
		Map<String, Object> output = new HashMap<String, Object>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if ("成功".equals(code)) {
			JSONObject json;
			try {
				json = new JSONObject(input.toString());
				// totalPage is read as a string and stored before the list is parsed, so it
				// survives a later failure.
				String totalPage = json.getString("totalPage");
				output.put("totalPage", totalPage);
				JSONArray jsonArray = json.getJSONArray("list");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("agentName", obj.getString("agentName"));
						map.put("customerName", obj.getString("customerName"));
						map.put("id", obj.getString("id"));
						map.put("action", obj.getString("action"));
						map.put("transfer", obj.getString("transfer"));
						map.put("createUser", obj.getString("createUser"));
						map.put("callType", obj.getString("callType"));
						map.put("callId", obj.getString("callId"));
						map.put("caller", obj.getString("caller"));
						map.put("called", obj.getString("called"));
						map.put("queueId", obj.getString("queueId"));
						map.put("userdata", obj.getString("userdata"));
						map.put("timeFrom", obj.getString("timeFrom"));
						map.put("timeTo", obj.getString("timeTo"));
						map.put("callState", obj.getString("callState"));
						map.put("inteval", obj.getString("inteval"));
						map.put("fee", obj.getString("fee"));
						map.put("feeId", obj.getString("feeId"));
						map.put("recordUrl", obj.getString("recordUrl"));
						map.put("orderId", obj.getString("orderId"));
						map.put("answerTime", obj.getString("answerTime"));
						map.put("agentId", obj.getString("agentId"));
						map.put("customerId", obj.getString("customerId"));
						map.put("merchantId", obj.getString("merchantId"));
						map.put("createTime", obj.getString("createTime"));	
						map.put("price", obj.getString("price"));
						map.put("memo", obj.getString("memo"));
						list.add(map);

					}
				}
				// data is added only after every record has parsed. After a failure, the map may
				// hold totalPage but no data key, so readers must check that the key is present.
				output.put("data", list);
			} catch (Exception e) {
				e.printStackTrace();
				code = e.getMessage();
			}

		}
		// The caller receives the possibly replaced code together with whatever output was built.
		callback.onResult(code, output);

	}
}
