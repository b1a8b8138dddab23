/*
 * Signs the user in with a username and password through AccountApi.login and links to
 * registration and password recovery. initViews binds the fields, gives each its own focus
 * listener object and reads an optional "msg" extra into message. onClick checks the username,
 * then the password, and only when both are non-empty disables the login button and calls login
 * with a callback given this activity. The back key reads message: "exit" finishes MainActivity
 * through its static instance and ends the process, anything else only closes this screen.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belravan.taojinke.R;
import belravan.taojinke.api.AccountApi;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;

public class LoginActivity extends BaseActivity implements OnClickListener {	

	
	private EditText usernameInput;
	private EditText pwdInput;
	TextView loginText;
	private TextView getPwdText;
	private TextView registerText;

	ImageView userIcon;
	ImageView pwdIcon;
	RelativeLayout userRow;
	RelativeLayout pwdRow;


	String message;
	
	Context context = this;

	AccountApi userApi = new AccountApi();


	private void initViews() {
		usernameInput = (EditText)findViewById(R.id.username);
		pwdInput = (EditText)findViewById(R.id.pwd);
		loginText = (TextView)findViewById(R.id.login);
		getPwdText = (TextView)findViewById(R.id.getPwd);
		registerText = (TextView)findViewById(R.id.regsiter);
		registerText.setOnClickListener(this);
		getPwdText.setOnClickListener(this);
		loginText.setOnClickListener(this);

		userIcon = (ImageView)findViewById(R.id.user_icon);
		pwdIcon = (ImageView)findViewById(R.id.pwd_icon);
		userRow = (RelativeLayout)findViewById(R.id.login_uesr);
		pwdRow = (RelativeLayout)findViewById(R.id.login_pwd);
		pwdInput.setBackgroundResource(R.drawable.edittext_border);
		usernameInput.setBackgroundResource(R.drawable.edittext_border);
		Bitmap bg = BitmapUtils.readBitmap(context, R.drawable.green_buttom);
		@SuppressWarnings("deprecation")
		BitmapDrawable bgdr = new BitmapDrawable(bg);
		loginText.setBackgroundDrawable(bgdr);


		// Reset before reading the extra so a missing bundle or key leaves null, which the back
		// key treats as a plain close.
		message = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			message = bundle.getString("msg");
		}

		// Each field gets a separate listener object, both built with this activity.
		usernameInput.setOnFocusChangeListener(new LoginUserFocusListener(this));
		pwdInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));


	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regsiter:
			startActivity(new Intent(this,RegsiterAcitivity.class));
			break;
		case R.id.login:
			if (usernameInput.getText().toString() == null || "".equals(usernameInput.getText().toString())) {
				ToastUtils.show(context, "请先输入用户名");
				
			}else if (pwdInput.getText().toString() == null || "".equals(pwdInput.getText().toString())) {
				ToastUtils.show(context, "请先输入密码");
				
			}else {
				// Blocks repeated taps while the login request runs.
				loginText.setClickable(false); 
				userApi.login(context,usernameInput.getText().toString(), pwdInput.getText().toString(), new LoginResultCallback(this));
				
			}
			break;
		case R.id.getPwd:
			startActivity(new Intent(this,FindPassWordActivity.class));
			break;
		default:
			break;
		}

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("exit".equals(message)) {
				// Uses MainActivity.instance, the static reference set in MainActivity.onCreate.
				MainActivity.instance.finish();
				LoginActivity.this.finish();
				System.exit(0);
			}else {
				LoginActivity.this.finish();
			}
		}
		// Returning false tells the framework the key was not handled.
		return false;
	}

}
