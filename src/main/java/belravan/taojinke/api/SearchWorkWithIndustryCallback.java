/*
 * Parses a job-search reply the way SearchWorkCallback does, and also returns industry options.
 * The caller gets "totalPage" and "data", where data is a two-element list. Index 0 holds the job
 * maps from page.list. Index 1 holds maps of industryName and industry from the top-level
 * "industry" array. A code other than "成功" yields an empty map.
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

class SearchWorkWithIndustryCallback implements ResultCallback {

	final WorkApi api;
	final ResultCallback callback;

	SearchWorkWithIndustryCallback(WorkApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {
		Map<String, Object> output = new HashMap<String, Object>();
		// Position, not a key, tells the two inner lists apart: jobs are added first at index 0,
		// and industries second at index 1.
		List<List<Map<String, Object>>> list = new ArrayList<List<Map<String, Object>>>();
		List<Map<String, Object>> worklist = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> industrylist = new ArrayList<Map<String, Object>>();
		if ("成功".equals(code)) {
			JSONObject json;
			try {
				json = new JSONObject(input.toString());
				JSONObject jsonpage = json.getJSONObject("page");
				String totalPage = jsonpage.getString("totalPage");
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
						worklist.add(map);
					}
				}
				list.add(worklist);
				// industry is read from the top-level object, not from page. If it is missing,
				// worklist has already been added to list but data is never put, so the caller
				// sees only totalPage.
				JSONArray jsonindustry = json.getJSONArray("industry");
				if (jsonindustry.length() > 0) {
					for (int i = 0; i < jsonindustry.length(); i++) {
						JSONObject obj = jsonindustry.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("industryName", obj.getString("industryName"));
						map.put("industry", obj.getString("industry"));
						industrylist.add(map);
					}
				}
				list.add(industrylist);
				// data is stored only when both arrays have parsed completely.
				output.put("data", list);
			} catch (JSONException e) {
				e.printStackTrace();
				code = e.getMessage();
			}

		}
		callback.onResult(code, output);
	}
}
