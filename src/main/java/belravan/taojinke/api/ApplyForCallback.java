package belravan.taojinke.api;

import belravan.taojinke.net.ResultCallback;

class ApplyForCallback implements ResultCallback {

	final WorkApi action;

	final ResultCallback rc;

	ApplyForCallback(WorkApi action, ResultCallback rc) {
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
