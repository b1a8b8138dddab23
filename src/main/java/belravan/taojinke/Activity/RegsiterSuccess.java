/*
 * Shows the registration success layout and gives its backlogin text a
 * RegisterSuccessCloseListener built with this activity.
 */
package belravan.taojinke.Activity;

import android.os.Bundle;
import android.widget.TextView;

import belravan.taojinke.R;

public class RegsiterSuccess extends BaseActivity{
	private TextView loginText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.registersuccess);
		  loginText=(TextView) findViewById(R.id.backlogin);
		  loginText.setOnClickListener(new RegisterSuccessCloseListener(this));
	}
}
