package belravan.taojinke.api;

import belravan.taojinke.net.ResultCallback;

class BalanceCallback implements ResultCallback {

	final BalanceApi action;
	final ResultCallback rc;

	BalanceCallback(BalanceApi action, ResultCallback rc) {
		this.action = action;
		this.rc = rc;
	}

	@Override
	public void onResult(String code, Object input) {
        rc.onResult(code, input.toString());
	}
}
