/*
 * Issues the call-record requests: call list, call-out list and detail, call detail, customer
 * detail and call history. Each method passes the caller's map unchanged to this instance's
 * ApiClient together with its endpoint URL. It wraps the caller's callback in the parser for that
 * endpoint, which reshapes the JSON into maps or lists before calling back.
 */
package belravan.taojinke.api;

import android.content.Context;

import java.util.Map;

import belravan.taojinke.net.ApiClient;
import belravan.taojinke.net.ResultCallback;

public class CallRecordApi {

	ApiClient client = new ApiClient();
	
	
	/**
	 * Only this method types the map as Map<String,String>. The others take a raw Map, so maps
	 * with any value type compile.
	 */
	public void requestCallList(Context context, Map<String,String> map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/callList", map, new CallListCallback(
				this, callback));

	}
	
	public void getCallOutList(Context context, Map map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/callOutList", map, new CallOutListCallback(
				this, callback));

	}
	
	public void getCallOutDetail(Context context, Map map, ResultCallback callback) {
		
		client.request(context, "http://t.backend.example/customer/action/app/callOutDetail", map, new CallOutDetailCallback(
				this, callback));
		
	}
	public void getCallDetail(Context context, Map map, ResultCallback callback) {
		
		client.request(context, "http://t.backend.example/customer/action/app/callDetail", map, new CallDetailCallback(
				this, callback));
		
	}
	
	public void getCustomerDetail(Context context, Map map, ResultCallback callback) {
		
		client.request(context, "http://t.backend.example/customer/action/app/customerDetail", map, new CustomerDetailCallback(
				this, callback));
		
	}
	
	public void getCallHistory(Context context, Map map, ResultCallback callback) {
		
		client.request(context, "http://t.backend.example/customer/action/app/callHistory", map, new CallHistoryCallback(
				this, callback));
		
	}
}
