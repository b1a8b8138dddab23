/*
 * Runs a two-stage phone registration form: first a phone number and an SMS code, then a password
 * typed twice. Clicks on the views wired in initView go through onClick. onClick stops with a
 * toast on bad input. Otherwise it locks the fields just read and passes their values to
 * AccountApi along with a callback object built from this activity. The phone and code read in the
 * first stage stay in fields and are sent again with the password. Focus changes only restyle the
 * field that gained or lost focus.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.Utils.ValidateUtils;
import belravan.taojinke.api.AccountApi;

public class RegsiterAcitivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	Context context = this;
	EditText phoneInput;
	EditText codeInput;
	Button sendCodeButton;
	TextView sendCodeText;
	TextView nextButton;
	private TextView loginText;
	private EditText pwdInput;
	private EditText repwdInput;
	LinearLayout stepOneLayout;
	LinearLayout stepTwoLayout;
	private RelativeLayout userLayout;
	private RelativeLayout codeLayout;
	private RelativeLayout pwdLayout;
	private RelativeLayout repwdLayout;
	private ImageView userIcon;
	private ImageView codeIcon;
	private ImageView pwdIcon;
	private ImageView repwdIcon;
	/**
	 * Selects which stage the next button validates: 0 checks the SMS code and 1 checks the
	 * passwords. initView starts it at 0.
	 */
	int step;
	private AccountApi api = new AccountApi();
	private String phone;
	private String code;
	private String password;
	private String repassword;

	/**
	 * Looks up every view in the regsiter layout and registers this activity as the click listener
	 * for the next button, both send-code views and the login text, and as the focus listener for
	 * the four inputs. It must run after setContentView, or the lookups return null.
	 */
	private void initView() {
		step = 0;
		stepOneLayout = (LinearLayout) findViewById(R.id.step_1);
		stepTwoLayout = (LinearLayout) findViewById(R.id.step_2);
		nextButton = (TextView) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.green_buttom);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		nextButton.setBackgroundDrawable(drawable);
		sendCodeText = (TextView) findViewById(R.id.regsiter_yzm_txt);
		sendCodeButton = (Button) findViewById(R.id.regsiter_yzm_bt);
		userIcon = (ImageView) findViewById(R.id.regsiter_user_icon);
		userLayout = (RelativeLayout) findViewById(R.id.regsiter_uesr);
		phoneInput = (EditText) findViewById(R.id.regsitername);
		phoneInput.setOnFocusChangeListener(this);
		sendCodeText.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		codeLayout = (RelativeLayout) findViewById(R.id.regsiter_code);
		codeIcon = (ImageView) findViewById(R.id.regsiter_code_icon);
		codeInput = (EditText) findViewById(R.id.regsiter_code_ed);
		codeInput.setOnFocusChangeListener(this);
		pwdIcon = (ImageView) findViewById(R.id.regsiter_pwd_icon);
		pwdLayout = (RelativeLayout) findViewById(R.id.regsiter_pwd);
		pwdInput = (EditText) findViewById(R.id.regsiter_pwd_ed);
		pwdInput.setOnFocusChangeListener(this);
		repwdIcon = (ImageView) findViewById(R.id.regsiter_repwd_icon);
		repwdLayout = (RelativeLayout) findViewById(R.id.regsiter_repwd);
		repwdInput = (EditText) findViewById(R.id.regsiter_repwd_ed);
		repwdInput.setOnFocusChangeListener(this);
		loginText = (TextView) findViewById(R.id.gologin);
		loginText.setOnClickListener(this);
	}
	// 返回处理函数
	public	void goback(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gologin:
			finish();
			break;
		case R.id.regsiter_yzm_txt: {
			// 第一步获取验证码
			phone = phoneInput.getText().toString();
			// An empty number is rejected before the format check, so each toast names a separate
			// problem.
			if (phone == null || "".equals(phone)) {
				ToastUtils.show(context, "请先输入手机号");
				break;
			}
			if (!ValidateUtils.isPhoneNumber(phone)) {
				ToastUtils.show(context, "请输入正确的手机号");
				break;
			}
			// Locks the send text and the phone field before the SMS request, so the number kept
			// in phone cannot change under the resend button or either stage.
			this.sendCodeText.setClickable(false);
			this.phoneInput.setEnabled(false);
			api.sendRegisterSms(context, phone,
					new RegisterSendCodeCallback(this));
			break;
		}
		case R.id.regsiter_yzm_bt:
			// 重新发送验证码
			api.sendRegisterSms(context, phone, new RegisterCodeCallback(this));
			break;
		case R.id.next:
			// The button stays disabled while this case runs, and every early exit below
			// re-enables it so the user can correct the input and retry.
			nextButton.setClickable(false);
			if (step == 0) {
				// 第一步校验验证码信息
				code = codeInput.getText().toString();
				if (code == null || "".equals(code)) {
					ToastUtils.show(context, "请先输入验证码");
					this.nextButton.setClickable(true);
					break;
				}
				// The code field is locked before the check so the stored code matches what was
				// checked; the same code is sent again in stage two.
				this.codeInput.setEnabled(false);
				final Map params = new HashMap();
				params.put("phone", phone);
				params.put("code", code);
				api.checkRegisterCode(context, params,
						new RegisterStepCallback(this));
			} else if (step == 1) {
				// 第二步校验密码信息
				password = pwdInput.getText().toString();
				repassword = repwdInput.getText().toString();
				// Checks run in this order: empty password, empty confirmation, password rule (the
				// toast states 6 to 32 characters), then match. For example, "abc123" and "abc124"
				// pass the first three and fail only the match.
				if (password == null || "".equals(password)) {
					ToastUtils.show(context, "请输入密码");
					this.nextButton.setClickable(true);
					break;
				}
				if (repassword == null || "".equals(repassword)) {
					ToastUtils.show(context, "请确认密码");
					this.nextButton.setClickable(true);
					break;
				}
				if (!ValidateUtils.isValidPassword(password)) {
					ToastUtils.show(context, "密码长度不得低于6位或高于32位");
					this.nextButton.setClickable(true);
					break;
				}
				if (!repassword.equals(password)) {
					ToastUtils.show(context, "两次密码不一致");
					this.nextButton.setClickable(true);
					break;
				}
				pwdInput.setEnabled(false);
				repwdInput.setEnabled(false);
				final Map params = new HashMap();
				params.put("phone", phone);
				params.put("code", code);
				params.put("password", password);
				api.register(context, params, new RegisterResultCallback(this));
			}
			// Re-enables the button as soon as a request has been handed to AccountApi, without
			// waiting for its callback.
			this.nextButton.setClickable(true);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regsiter);
		initView();
	}

	/**
	 * 验证码发送倒计时
	 */
	public class ResendCountdown extends CountDownTimer {
		/**
		 * Both values are in milliseconds and go straight to CountDownTimer, which calls onTick at
		 * each interval and onFinish once at the end.
		 */
		public ResendCountdown(long millisInFuture, long countDownInterval) {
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
			// Integer division drops the fraction, so 59500 ms left shows "59秒".
			sendCodeButton.setText(millisUntilFinished / 1000L + "秒");
		}
	}

	ResendCountdown resendCountdown;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.regsitername:
			if (hasFocus) {
				this.userIcon.setImageResource(R.drawable.user_check);
				this.userLayout
						.setBackgroundResource(R.drawable.bottom_border_green);
			} else {
				this.userIcon.setImageResource(R.drawable.user_uncheck);
				this.userLayout
						.setBackgroundResource(R.drawable.bottom_border_gray);
			}
			break;
		case R.id.regsiter_code_ed:
			if (hasFocus) {
				this.codeIcon.setImageResource(R.drawable.yzm_check);
				this.codeLayout
						.setBackgroundResource(R.drawable.bottom_border_green);
			} else {
				this.codeIcon.setImageResource(R.drawable.yzm_unchek);
				this.codeLayout
						.setBackgroundResource(R.drawable.bottom_border_gray);
			}
			break;
		case R.id.regsiter_pwd_ed:
			if (hasFocus) {
				this.pwdLayout
						.setBackgroundResource(R.drawable.bottom_border_green);
				this.pwdIcon.setImageResource(R.drawable.psd_check);
			} else {
				this.pwdLayout
						.setBackgroundResource(R.drawable.bottom_border_gray);
				this.pwdIcon.setImageResource(R.drawable.pwd_uncheck);
			}
			break;
		case R.id.regsiter_repwd_ed:
			if (hasFocus) {
				this.repwdLayout
						.setBackgroundResource(R.drawable.bottom_border_green);
				this.repwdIcon.setImageResource(R.drawable.repeatpwd_check);
			} else {
				this.repwdLayout
						.setBackgroundResource(R.drawable.bottom_border_gray);
				this.repwdIcon.setImageResource(R.drawable.repeatpwd_uncheck);
			}
			break;
		default:
			break;
		}
	}

}
