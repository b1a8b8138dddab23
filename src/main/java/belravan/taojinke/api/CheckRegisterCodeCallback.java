package belravan.taojinke.api;

import belravan.taojinke.net.ResultCallback;

class CheckRegisterCodeCallback implements ResultCallback {

	final AccountApi action;

	final ResultCallback rc;

	CheckRegisterCodeCallback(AccountApi action, ResultCallback rc) {
		this.action = action;
		this.rc = rc;
	}

	@Override
	public void onResult(String code, Object input) {
		String output = "";
		if ("成功".equals(code)) {
			output = input.toString();
		}
		rc.onResult(code, output);
	}
}
