/*
 * Parses a paged job-search response into a map with "totalPage" and "data", where data is a list
 * of job maps. Both come from a "page" object that holds totalPage and a "list" array. Each job
 * keeps title, salaryScope, industryName, headImgUrl, orderId and merchantId, and gets a "time"
 * entry built from modifyTime. Any code other than "成功" yields an empty map.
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

class SearchWorkCallback implements ResultCallback {

	final WorkApi api;
	final ResultCallback callback;

	SearchWorkCallback(WorkApi api, ResultCallback callback) {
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
				JSONObject jsonpage = json.getJSONObject("page");
				String totalPage = jsonpage.getString("totalPage");
				// totalPage is stored before the list is parsed, so it survives a later failure.
				output.put("totalPage", totalPage);
				JSONArray jsons = jsonpage.getJSONArray("list");
				if (jsons.length() > 0) {
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject obj = jsons.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", obj.getString("title"));
						map.put("salaryScope", obj.getString("salaryScope"));
						map.put("industryName", obj.getString("industryName"));
						map.put(
								"time",
								FormatUtils.formatTime(FormatUtils.normalize(obj.getString("modifyTime"))));
						map.put("headImgUrl", obj.getString("headImgUrl"));
						map.put("orderId", obj.getString("orderId"));
						map.put("merchantId", obj.getString("merchantId"));
						list.add(map);
					}
				}
				// data is put only after the loop completes, so after a failure the map may hold
				// only totalPage.
				output.put("data", list);
			} catch (JSONException e) {
				e.printStackTrace();
				code = e.getMessage();
			}

		}
		callback.onResult(code, output);
	}
}
