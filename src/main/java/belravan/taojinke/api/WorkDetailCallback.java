/*
 * Reshapes a job-detail JSON object into one map of values for the caller. It reads, in order, the
 * shop array, several top-level text fields, and preSale and afterSale from the post object. It
 * then reads the requirementInfo array, which it splits into monthly and temporary lists by
 * schedulePeriod, and finally the selectedRequirementInfo array. Each section is put into the
 * output as soon as it is built, so a parse failure leaves the earlier sections in place. A code
 * other than "成功" yields an empty map.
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

class WorkDetailCallback implements ResultCallback {

    final WorkApi api;
    final ResultCallback callback;

    WorkDetailCallback(WorkApi api, ResultCallback callback) {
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
                // shop must be present as an array. Each entry becomes a map of shopCode and
                // shopName, and an empty array gives an empty shoplist.
                JSONArray jsonshop = json.getJSONArray("shop");
                List<Map<String, Object>> shoplist = new ArrayList<Map<String, Object>>();
                if (jsonshop.length() > 0) {
                    for (int i = 0; i < jsonshop.length(); i++) {
                        JSONObject shopobj = jsonshop.getJSONObject(i);
                        Map<String, Object> shopmap = new HashMap<String, Object>();
                        shopmap.put("shopCode", shopobj.getString("shopCode"));
                        shopmap.put("shopName", shopobj.getString("shopName"));
                        shoplist.add(shopmap);
                    }
                }
                // shoplist is stored before the text fields are read, so it survives any failure
                // below.
                output.put("shoplist", shoplist);
                // industryName, merchantName, monthSalaryInfo, preSale and afterSale pass through
                // FormatUtils.normalize, and updateTime through FormatUtils.formatTime. headimgurl
                // is copied raw under the lower-case key headimgurl, not headImgUrl as in the list
                // callbacks.
                output.put("industryName", FormatUtils.normalize(json.getString("industryName")));
                output.put("updateTime", FormatUtils.formatTime(json.getString("updateTime")));
                output.put("merchantName", FormatUtils.normalize(json.getString("merchantName")));
                output.put("monthSalaryInfo", FormatUtils.normalize(json.getString("monthSalaryInfo")));
                output.put("headimgurl", json.getString("headimgurl"));
                // post is a nested object, and only preSale and afterSale are taken from it.
                JSONObject jsonpost = json.getJSONObject("post");
                output.put("preSale", FormatUtils.normalize(jsonpost.getString("preSale")));

                output.put("afterSale", FormatUtils.normalize(jsonpost.getString("afterSale")));

                JSONArray jsonRequirementInfo = json
                        .getJSONArray("requirementInfo");
                // Both lists are put into the output whenever requirementInfo parses, even if they
                // are empty.
                List<Map<String, Object>> monthlylist = new ArrayList<Map<String, Object>>();
                List<Map<String, Object>> temporarylist = new ArrayList<Map<String, Object>>();
                if (jsonRequirementInfo.length() > 0) {
                    for (int i = 0; i < jsonRequirementInfo.length(); i++) {
                        JSONObject RequirementInfoobj = jsonRequirementInfo
                                .getJSONObject(i);

                        Map<String, Object> requirementInfomap = new HashMap<String, Object>();
                        // All seven fields are read before anything is put. An element missing any
                        // of them therefore lands in neither list, and the loop stops there.
                        String schedulePeriod = RequirementInfoobj
                                .getString("schedulePeriod");
                        String InfoId = RequirementInfoobj.getString("id");
                        String starttime = RequirementInfoobj
                                .getString("beginTimeString");
                        String endtime = RequirementInfoobj
                                .getString("endTimeString");
                        String start = RequirementInfoobj.getString("beginTime");
                        String end = RequirementInfoobj.getString("endTime");
                        String serviceType = RequirementInfoobj
                                .getString("serviceType");
                        // Keys are renamed: id becomes InfoId, beginTimeString becomes starttime,
                        // endTimeString becomes endtime, beginTime becomes start and endTime
                        // becomes end. schedulePeriod and serviceType keep their names.
                        requirementInfomap.put("InfoId", InfoId);
                        requirementInfomap.put("starttime", starttime);
                        requirementInfomap.put("endtime", endtime);
                        requirementInfomap.put("schedulePeriod", schedulePeriod);
                        requirementInfomap.put("start", start);
                        requirementInfomap.put("end", end);
                        requirementInfomap.put("serviceType", serviceType);

                        // schedule period 200031 goes to the monthly list, any other to the temporary list
                        if ("200031".equals(schedulePeriod)) {
                            monthlylist.add(requirementInfomap);
                        } else {
                            // The comparison is an exact string match. With three entries whose
                            // periods are "200031", "200031 " and "", monthlylist gets one entry
                            // and temporarylist two.
                            temporarylist.add(requirementInfomap);
                        }
                    }
                }
                output.put("monthlylist", monthlylist);
                output.put("temporarylist", temporarylist);
                // selectedRequirementInfo is required. If the key is missing, the failure happens
                // here, after monthlylist and temporarylist are already in the output.
                JSONArray jsonSelectRequirementInfo = json.getJSONArray("selectedRequirementInfo");
                List<Map<String, Object>> comfirmlist = new ArrayList<Map<String, Object>>();
                if (jsonSelectRequirementInfo.length() > 0) {
                    for (int i = 0; i < jsonSelectRequirementInfo.length(); i++) {
                        // Each selected entry keeps beginTimeString, endTimeString and workType
                        // under their own names, unlike the requirementInfo entries above.
                        Map<String, Object> SelectedRequirementInfomap = new HashMap<String, Object>();
                        JSONObject SelectRequirementInfoobj = jsonSelectRequirementInfo
                                .getJSONObject(i);
                        String beginTimeString = SelectRequirementInfoobj
                                .getString("beginTimeString");
                        String endTimeString = SelectRequirementInfoobj
                                .getString("endTimeString");
                        String workType = SelectRequirementInfoobj
                                .getString("workType");
                        SelectedRequirementInfomap.put("beginTimeString",
                                beginTimeString);
                        SelectedRequirementInfomap.put("endTimeString",
                                endTimeString);
                        SelectedRequirementInfomap.put("workType", workType);
                        comfirmlist.add(SelectedRequirementInfomap);
                    }
                }

                // comfirmlist is the last key stored. A failure among the selected entries leaves
                // it absent while every earlier section is present.
                output.put("comfirmlist", comfirmlist);

            } catch (JSONException e) {
                e.printStackTrace();
                // The exception message replaces the code, so a code other than "成功" does not mean
                // the map is empty.
                code = e.getMessage();
            }

        }
        // The caller is called back once, with either the original code or the exception message.
        callback.onResult(code, output);
    }

}
