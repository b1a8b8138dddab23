/*
 * Forwards the code and input.toString() to the caller for every code, success or not. A null
 * input would throw NullPointerException here.
 */
package belravan.taojinke.api;

import belravan.taojinke.net.ResultCallback;

class BalanceCallback implements ResultCallback {

	final BalanceApi api;
	final ResultCallback callback;

	BalanceCallback(BalanceApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {
        callback.onResult(code, input.toString());
	}
}
