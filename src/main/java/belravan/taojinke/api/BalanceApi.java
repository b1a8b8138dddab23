/*
 * Sends the caller's map unchanged to the balance endpoint through its own ApiClient. The reply
 * arrives through a BalanceCallback that wraps the caller's callback.
 */
package belravan.taojinke.api;

import android.content.Context;

import java.util.Map;

import belravan.taojinke.net.ApiClient;
import belravan.taojinke.net.ResultCallback;

public class BalanceApi {

	ApiClient client = new ApiClient();
	
	
	public void getBalance(Context context, Map map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/balance", map, new BalanceCallback(
				this, callback));
	}
}
