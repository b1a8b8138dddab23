/*
 * Builds request parameters for account operations (login, SMS codes for password reset and
 * registration, password reset, login check, registration) and passes each to one ApiClient with
 * its endpoint URL. Each method wraps the caller's ResultCallback in a callback object for that
 * endpoint, and the object receives this instance. The caller therefore gets the response only
 * through that wrapper. Login, login check and the two SMS methods build their maps here. Reset,
 * code check and register send the caller's map unchanged, so the caller must supply the keys
 * those endpoints expect.
 */
package belravan.taojinke.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.net.ApiClient;
import belravan.taojinke.net.ResultCallback;
import belravan.taojinke.net.UserPrefs;

public class AccountApi {
	
	/**
	 * A single client is created per AccountApi instance, and every method below uses it.
	 */
	ApiClient client = new ApiClient();

	public void login(final Context context, String username, String password, ResultCallback callback) {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_name", username);
		map.put("login_pwd", password);
		// LoginCallback is the only wrapper here that also receives the context.
		client.request(context, "https://t.backend.example/customer/action/app/noauth/login", map, new LoginCallback(this, context, callback));

	}

	public void sendForgotPasswordSms(Context context, String phone, ResultCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		// The SMS sends go through requestSms, while every other call uses request.
		client.requestSms(context, "http://t.backend.example/customer/action/app/noauth/forgotPwd/sendSms", map,
				new ForgotPasswordSmsCallback(this, callback));
	}

	public void resetPassword(Context context, Map map, ResultCallback callback) {

		client.request(context, "https://t.backend.example/customer/action/app/noauth/resetPassword", map,
				new ResetPasswordCallback(this, callback));
	}

	public void checkLogin(Context context, ResultCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
        // The token stored under key "token" in the "Token" preferences is sent as tjk_app_token.
        // Whatever getPreference returns is sent without any check.
        String token = UserPrefs.getPreference("Token", "token", context);
        map.put("tjk_app_token", token);
		client.request(context, "http://t.backend.example/customer/action/app/checkLogin", map, new CheckLoginCallback(
				this, callback));
	}

	public void sendRegisterSms(Context context, String phone, ResultCallback callback) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		client.requestSms(context, "http://t.backend.example/customer/action/app/noauth/register/sendSms", map, new RegisterSmsCallback(
				this, callback));
	}

	public void checkRegisterCode(Context context, Map map, ResultCallback callback) {

		client.request(context, "http://t.backend.example/customer/action/app/noauth/register/checkCode", map, new CheckRegisterCodeCallback(
				this, callback));
	}

	public void register(Context context, Map map, ResultCallback callback) {

		client.request(context, "https://t.backend.example/customer/action/app/noauth/register", map, new RegisterCallback(
				this, callback));
	}

}
