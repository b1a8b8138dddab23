/*
 * Relays a registration reply: the same code, with the input's text when it is "成功" and an empty
 * string otherwise.
 */
package belravan.taojinke.api;

import belravan.taojinke.net.ResultCallback;

class RegisterCallback implements ResultCallback {

	final AccountApi api;

	final ResultCallback callback;

	RegisterCallback(AccountApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResult(String code, Object input) {
		String output = "";
		if ("成功".equals(code)) {
			output = input.toString();
		}
		callback.onResult(code, output);
	}
}
