/*
 * Turns the recommended-work response, a JSON array, into a list of job maps for the caller,
 * keeping array order. Each element contributes title, salaryScope, industryName, headImgUrl,
 * orderId and merchantId, plus a "time" entry derived from modifyTime. A code other than "成功"
 * gives an empty list.
 */
package belravan.taojinke.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.Utils.FormatUtils;
import belravan.taojinke.net.ResultCallback;

class RecommendWorkListCallback implements ResultCallback {

	final WorkApi api;
	final ResultCallback callback;

	RecommendWorkListCallback(WorkApi api, ResultCallback callback) {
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
						map.put("title", json.getString("title"));
						map.put("salaryScope", json.getString("salaryScope"));
						map.put("industryName", json.getString("industryName"));
						// modifyTime goes straight to FormatUtils.formatTime; unlike the search
						// callbacks, there is no FormatUtils.normalize step first.
						map.put("time",
								FormatUtils.formatTime(json.getString("modifyTime")));
						map.put("headImgUrl", json.getString("headImgUrl"));
						map.put("orderId", json.getString("orderId"));
						map.put("merchantId", json.getString("merchantId"));
						list.add(map);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A bad element stops the loop, and the jobs added before it stay in the list.
				code = e.getMessage();
			}

		}
		callback.onResult(code, list);
	}
}
