/*
 * Sends the work-related requests: job search (two variants with different parsers), recommended
 * jobs, job detail and applying. Each method hands the endpoint URL, a parameter map and a parser
 * callback wrapping the caller's callback to this instance's ApiClient.
 */
package belravan.taojinke.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.net.ApiClient;
import belravan.taojinke.net.ResultCallback;

public class WorkApi {

	ApiClient client = new ApiClient();
	
	
	/**
	 * Uses the same searchWork URL as searchWork, but parses the reply with
	 * SearchWorkWithIndustryCallback. That parser also reads the top-level industry array.
	 */
	public void searchWorkWithIndustry(Context context, Map<String,String> map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/noauth/searchWork", map, new SearchWorkWithIndustryCallback(
				this, callback));
	}

	public void getRecommendWorkList(Context context, ResultCallback callback) {

		// The map stays empty because this request takes no caller parameters.
		Map<String, String> map = new HashMap<String, String>();
		client.request(context, "http://t.backend.example/customer/action/app/noauth/recommendWorkList", map, new RecommendWorkListCallback(
				this, callback));
	}
	
	
	public void searchWork(Context context, Map<String, String> map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/noauth/searchWork", map, new SearchWorkCallback(
				this, callback));

	}
	
	public void getWorkDetail(Context context, Map map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/noauth/workDetail", map, new WorkDetailCallback(
				this, callback));

	}
	
	public void applyFor(Context context, Map map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/applyfor", map, new ApplyForCallback(
				this, callback));

	}
	
}
