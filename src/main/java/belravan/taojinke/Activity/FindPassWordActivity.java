/*
 * Runs the forgot-password screen: the user enters a phone number, asks for an SMS verification
 * code, then types a new password twice and submits. initViews binds the four input rows and
 * registers this activity as the focus listener of every input, and onFocusChange swaps the icon
 * and colours to show which row is focused. onClick checks the inputs in a fixed order, showing
 * one toast and stopping at the first failure, and only then hands phone, code and password to
 * AccountApi.resetPassword. The phoneNumber field is shared state: it is set only when a code is
 * requested, and submit reads that stored value rather than the current text in the phone box.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.R;
import belravan.taojinke.api.AccountApi;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.Utils.ValidateUtils;

public class FindPassWordActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener {

	/**
	 * Holds the activity itself so helpers and API calls that take a Context can be given this
	 * screen.
	 */
	Context context = this;
	private AccountApi userApi = new AccountApi();

	private RelativeLayout bgLayout;
	TextView msgText;

	private TextView submitText;

	private View phoneRow;
	EditText phoneInput;
	private ImageView phoneIcon;
	private View codeRow;
	EditText codeInput;
	private ImageView codeIcon;
	private View pwdRow;
	EditText pwdInput;
	private ImageView pwdIcon;
	private View repeatPwdRow;
	EditText repeatPwdInput;
	private ImageView repeatPwdIcon;
	Button sendCodeButton;
	TextView sendCodeText;
	

	ResendCountDownTimer countDownTimer;
	/**
	 * These four are filled from the inputs during onClick; phoneNumber keeps the number from the
	 * last code request and is what submit and resend use.
	 */
	private String phoneNumber;
	private String code;
	private String password;
	private String confirmPassword;

	private void initViews() {
		bgLayout = (RelativeLayout) findViewById(R.id.find_bg);
		// Loads the title background through BitmapUtils and wraps it in a BitmapDrawable; that
		// constructor and setBackgroundDrawable are deprecated in the Android SDK, hence the
		// suppression.
		Bitmap srcpic = BitmapUtils.readBitmap(context, R.drawable.bg_title);
		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(srcpic);
		bgLayout.setBackgroundDrawable(bd);	

		msgText = (TextView) findViewById(R.id.getpsw_msg);
		submitText = (TextView) findViewById(R.id.getpsw_sure);
		submitText.setOnClickListener(this);

		phoneRow = findViewById(R.id.getpwd_view1);
		phoneInput = (EditText) findViewById(R.id.getpwd_phone);
		phoneIcon = (ImageView) findViewById(R.id.getpwd_phone_icon);
		// Each input gets this activity as its focus listener, so onFocusChange has to handle the
		// id of every one of them.
		phoneInput.setOnFocusChangeListener(this);

		codeRow = findViewById(R.id.getpwd_view2);
		codeIcon = (ImageView) findViewById(R.id.getpwd_yzm_icon);
		codeInput = (EditText) findViewById(R.id.getpwd_yzm);
		sendCodeButton = (Button) findViewById(R.id.getpwd_yzm_bt);
		sendCodeButton.setOnClickListener(this);
		sendCodeText = (TextView) findViewById(R.id.getpwd_yzm_txt);
		sendCodeText.setOnClickListener(this);
		codeInput.setOnFocusChangeListener(this);

		pwdRow = findViewById(R.id.getpwd_view3);
		pwdIcon = (ImageView) findViewById(R.id.getpwd_pwd_1_icon);
		pwdInput = (EditText) findViewById(R.id.getpwd_pwd_1);
		pwdInput.setOnFocusChangeListener(this);

		repeatPwdRow = findViewById(R.id.getpwd_view4);
		repeatPwdIcon = (ImageView) findViewById(R.id.getpwd_pwd_2_icon);
		repeatPwdInput = (EditText) findViewById(R.id.getpwd_pwd_2);	
		repeatPwdInput.setOnFocusChangeListener(this);
	}

	public void goback(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.getpwd_yzm_txt:
			// An empty box yields "" and stops at the first toast; the number is validated by
			// ValidateUtils before any request is made.
			phoneNumber = phoneInput.getText().toString();			
			if (phoneNumber == null || "".equals(phoneNumber)) {
				ToastUtils.show(context, "请先输入手机号码");
			} else if (!ValidateUtils.isPhoneNumber(phoneNumber)) {
				ToastUtils.show(context, "请输入正确的手机号");
			} else {
				// Blocks repeated taps on the text link while the SMS request is pending; the
				// callback is given this activity.
				sendCodeText.setClickable(false); 
				userApi.sendForgotPasswordSms(context, phoneNumber, new FindPassWordSendCodeCallback(this));
			}
			break;
		case R.id.getpwd_yzm_bt:
			// Sends to the phoneNumber stored by the last text-link request, not to whatever is
			// now typed in the phone box.
			userApi.sendForgotPasswordSms(context, phoneNumber, new FindPassWordCodeCallback(this));
			break;
		case R.id.getpsw_sure:
			// phoneNumber is the number the verification code was requested for
			if (phoneNumber == null || "".equals(phoneNumber)) {
				ToastUtils.show(context, "请输入手机号码");
				break;
			} 
			code = codeInput.getText().toString();
			if (code == null || "".equals(code)) {
				ToastUtils.show(context, "请输入验证码");
				break;
			} 
			
			password = pwdInput.getText().toString();
			if (password == null || "".equals(password)) {
				ToastUtils.show(context, "请输入密码");
				break;
			} 
			
			confirmPassword = repeatPwdInput.getText().toString();
			if (confirmPassword == null || "".equals(confirmPassword)) {
				ToastUtils.show(context, "请确认密码");
				break;
			}
			
			// The length rule lives in ValidateUtils.isValidPassword; the toast names the bounds 6
			// and 32.
			if (!ValidateUtils.isValidPassword(password)) {
				ToastUtils.show(context, "密码长度不得低于6位或高于32位");
				break;
			}
			// Compared only after both are non-empty and the first passes the rule, so for example
			// "abc123" against "abc124" gets this far and is rejected here.
			if (!confirmPassword.equals(password)) {
				ToastUtils.show(context, "两次密码不一致");
				break;
			}

			// Only three keys go to the server; the confirmation is checked locally and never
			// sent.
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phoneNumber);			
			params.put("code", code);
			params.put("password", password);
			
			// Locks all four inputs before the request so the submitted values cannot be edited
			// while it is in flight; the callback receives this activity.
			phoneInput.setEnabled(false);
			codeInput.setEnabled(false);
			pwdInput.setEnabled(false);
			repeatPwdInput.setEnabled(false);
			userApi.resetPassword(context, params, new ResetPasswordCallback(this));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		initViews();
	}

	/**
	 * Drives the resend button's countdown: each tick locks the button and the phone box and shows
	 * the whole seconds left, and finishing restores both. As an inner class it reaches the
	 * activity's views directly.
	 */
	public class ResendCountDownTimer extends CountDownTimer {

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {			
			sendCodeButton.setText("重新发送");
			sendCodeButton.setClickable(true);
			phoneInput.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {			
			sendCodeButton.setClickable(false);
			phoneInput.setEnabled(false);
			// Integer division truncates, so for example 59400 ms shows as 59 followed by the
			// seconds suffix.
			sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// All four inputs follow one pattern: gaining focus sets the checked icon, the main colour
		// on the row and a green left border; losing focus restores the unchecked icon, grey row
		// and grey border.
		switch (v.getId()) {
		case R.id.getpwd_phone:
			if (hasFocus) {
				phoneIcon.setImageResource(R.drawable.phone_check);
				phoneRow.setBackgroundResource(R.color.main_color);
				phoneInput.setBackgroundResource(R.drawable.left_border_green);
			} else {
				phoneIcon.setImageResource(R.drawable.phone_uncheck);
				phoneRow.setBackgroundResource(R.color.bg_gary);
				phoneInput.setBackgroundResource(R.drawable.left_border_gray);
			}
			break;
		case R.id.getpwd_yzm:
			if (hasFocus) {
				codeIcon.setImageResource(R.drawable.yzm_check);
				codeRow.setBackgroundResource(R.color.main_color);
				codeInput.setBackgroundResource(R.drawable.left_border_green);
			} else {
				codeIcon.setImageResource(R.drawable.yzm_unchek);
				codeRow.setBackgroundResource(R.color.bg_gary);
				codeInput.setBackgroundResource(R.drawable.left_border_gray);
			}
			break;
		case R.id.getpwd_pwd_1:
			if (hasFocus) {
				pwdIcon.setImageResource(R.drawable.psd_check);
				pwdRow.setBackgroundResource(R.color.main_color);
				pwdInput.setBackgroundResource(R.drawable.left_border_green);
			} else {
				pwdIcon.setImageResource(R.drawable.pwd_uncheck);
				pwdRow.setBackgroundResource(R.color.bg_gary);
				pwdInput.setBackgroundResource(R.drawable.left_border_gray);
			}
			break;
		case R.id.getpwd_pwd_2:
			if (hasFocus) {
				repeatPwdIcon.setImageResource(R.drawable.repeatpwd_check);
				repeatPwdRow.setBackgroundResource(R.color.main_color);
				repeatPwdInput.setBackgroundResource(R.drawable.left_border_green);
			} else {
				repeatPwdIcon.setImageResource(R.drawable.repeatpwd_uncheck);
				repeatPwdRow.setBackgroundResource(R.color.bg_gary);
				repeatPwdInput.setBackgroundResource(R.drawable.left_border_gray);
			}
			break;
		default:
			break;
		}

	}
}
