package belravan.taojinke.Activity;

import android.view.View;

/**
 * Closes the RegsiterSuccess screen when the bound view is clicked.
 */
class RegisterSuccessCloseListener implements View.OnClickListener{
	
	final RegsiterSuccess activity;
	
	RegisterSuccessCloseListener(RegsiterSuccess activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
