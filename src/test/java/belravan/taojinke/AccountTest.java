/*
 * Robolectric tests that drive the login, registration, password reset, mine tab and logout
 * screens through their views. They check toasts, saved preferences and started activities. Each
 * test boots a fresh application through Device and taps views. After a request is sent,
 * Device.waitFor blocks until the screen changes. Backend.smsCode reads the code last issued for a
 * phone, so tests can type it and confirm that a resend issues a new one. The login, type and
 * tapAndWaitToast helpers at the end are shared by the tests.
 */
package belravan.taojinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belravan.taojinke.Activity.FindPassWordActivity;
import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Activity.MainActivity;
import belravan.taojinke.Activity.MyCrashActivity;
import belravan.taojinke.Activity.MyMessageActivity;
import belravan.taojinke.Activity.MyWorkActivity;
import belravan.taojinke.Activity.PersonInfo;
import belravan.taojinke.Activity.RegsiterAcitivity;
import belravan.taojinke.Activity.RegsiterSuccess;
import belravan.taojinke.Activity.SettingActivity;
import belravan.taojinke.api.AccountApi;
import belravan.taojinke.host.Backend;
import belravan.taojinke.host.Device;
import belravan.taojinke.net.UserPrefs;

/** Jobs 1 to 5: the account screens against the backend stand-in (own phones 1360000xxxx). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set anew before each test and used as the context for intents and preferences.
     */
    Application app;

    @Before
    public void boot() throws Exception {
        app = Device.boot();
    }

    /**
     * Checks that validation asks for the username before the password. It then sends a rejected
     * password, then a correct one, which finishes the screen and stores the four account values
     * LoginCallback saves.
     */
    @Test
    public void loginChecksFieldsShowsServerErrorAndSavesTheAccount() throws Exception {
        LoginActivity login = (LoginActivity) Device.start(new Intent(app, LoginActivity.class));
        View button = login.findViewById(R.id.login);
        // Validation failures show a toast at once without a request, so nothing is awaited.
        Device.tap(button);
        assertEquals("请先输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, "13800138000");
        Device.tap(button);
        assertEquals("请先输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pwd, "654321");
        // Read before the main thread runs on, as the reply may already wait there.
        button.performClick();
        // The button stays unclickable while a request is in flight, so its return to clickable
        // marks the reply.
        assertFalse(button.isClickable());
        Device.waitFor(button::isClickable);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login stores no token, and the preference reads back as an empty string.
        assertEquals("", UserPrefs.getPreference("Token", "token", app));
        type(login, R.id.pwd, "123456");
        Device.tap(button);
        Device.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        // Opened with no msg extra, a successful login only finishes the screen. The logout test
        // covers the "exit" case, which starts MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(UserPrefs.getPreference("Token", "token", app).isEmpty());
        assertEquals("张三", UserPrefs.getUsername(app));
        assertEquals("10001", UserPrefs.getUserId(app));
        assertEquals("head/10001.png", UserPrefs.getHeadImage(app));
        // Every request goes through the app's one queue: its four network threads, no more.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    /**
     * Walks through registration. Sending fails for an empty, a short or an already registered
     * number. A free number starts a 100 second countdown. A wrong code is refused, and five
     * password rules are checked. The new account is then created and logs in.
     */
    @Test
    public void registerSendsCodeChecksCodeAndPasswordsAndTheNewAccountLogsIn() throws Exception {
        Activity reg = Device.start(new Intent(app, RegsiterAcitivity.class));
        View send = reg.findViewById(R.id.regsiter_yzm_txt), next = reg.findViewById(R.id.next);
        TextView resend = reg.findViewById(R.id.regsiter_yzm_bt);
        Device.tap(send);
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short, so the format check fails before any request.
        type(reg, R.id.regsitername, "1360000001");
        Device.tap(send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.regsitername, "13800138000");
        tapAndWaitToast(send, "该手机号已注册");
        // A refused send leaves the send button and the phone field usable for another try.
        assertTrue(send.isClickable() && reg.findViewById(R.id.regsitername).isEnabled());
        type(reg, R.id.regsitername, "13600000001");
        Device.tap(send);
        Device.waitFor(() -> resend.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, send.getVisibility());
        // The countdown starts at 100 and reads 60 after 40 seconds, with the phone field locked.
        // After the full 100 seconds it shows the resend label.
        assertEquals("100秒", resend.getText().toString());
        Device.pass(Duration.ofSeconds(40));
        assertEquals("60秒", resend.getText().toString());
        assertFalse(reg.findViewById(R.id.regsitername).isEnabled());
        Device.pass(Duration.ofSeconds(60));
        assertEquals("重新发送", resend.getText().toString());
        String first = Backend.smsCode("13600000001");
        Device.tap(resend);
        Device.waitFor(() -> "100秒".equals(resend.getText().toString()));
        assertEquals("100秒", resend.getText().toString());
        String code = Backend.smsCode("13600000001");
        assertNotEquals(first, code);
        Device.tap(next);
        assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that surely differs from the real one.
        type(reg, R.id.regsiter_code_ed, code.equals("000000") ? "111111" : "000000");
        tapAndWaitToast(next, "验证码错误");
        assertTrue(reg.findViewById(R.id.regsiter_code_ed).isEnabled());
        type(reg, R.id.regsiter_code_ed, code);
        Device.tap(next);
        // A correct code reveals the second step, where the same next button becomes the register
        // button.
        Device.waitFor(() -> reg.findViewById(R.id.step_2).getVisibility() == View.VISIBLE);
        assertEquals("注册", ((TextView) next).getText().toString());
        // Each row holds a password, a confirmation and the expected toast: empty password, empty
        // confirmation, 5 characters, 33 characters and a mismatch. The allowed length is 6 to 32.
        String[][] rules = {{"", "", "请输入密码"}, {"abcdef", "", "请确认密码"}, {"abcde", "abcde", "密码长度不得低于6位或高于32位"},
                {"abcdefghijklmnopqrstuvwxyz1234567", "abcdefghijklmnopqrstuvwxyz1234567", "密码长度不得低于6位或高于32位"},
                {"abcdef", "abcdeg", "两次密码不一致"}};
        for (String[] rule : rules) {
            type(reg, R.id.regsiter_pwd_ed, rule[0]);
            type(reg, R.id.regsiter_repwd_ed, rule[1]);
            Device.tap(next);
            assertEquals(rule[2], ShadowToast.getTextOfLatestToast());
        }
        // The password field still holds abcdef from the last row, so only the confirmation is
        // retyped.
        type(reg, R.id.regsiter_repwd_ed, "abcdef");
        tapAndWaitToast(next, "注册成功");
        assertTrue(reg.isFinishing());
        Activity done = Device.next();
        assertEquals(RegsiterSuccess.class, done.getClass());
        Device.tap(done.findViewById(R.id.backlogin));
        assertTrue(done.isFinishing());
        // The new account logs in with its chosen password, and the saved username is the phone
        // number.
        assertTrue(login("13600000001", "abcdef").isFinishing());
        assertEquals("13600000001", UserPrefs.getUsername(app));
    }

    /**
     * Registers a phone through AccountApi directly. It then changes the password on the
     * find-password screen and shows that only the new password logs in.
     */
    @Test
    public void resetPasswordChangesWhichPasswordLogsIn() throws Exception {
        String phone = "13600000002";
        AccountApi api = new AccountApi();
        // With empty callbacks, progress shows only through Backend.smsCode. The test waits for a
        // code to appear after sending and to be gone after registering.
        api.sendRegisterSms(app, phone, (message, data) -> { });
        Device.waitFor(() -> Backend.smsCode(phone) != null);
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("code", Backend.smsCode(phone));
        form.put("password", "first1");
        api.register(app, form, (message, data) -> { });
        Device.waitFor(() -> Backend.smsCode(phone) == null);

        Activity find = Device.start(new Intent(app, FindPassWordActivity.class));
        View send = find.findViewById(R.id.getpwd_yzm_txt), sure = find.findViewById(R.id.getpsw_sure);
        TextView msg = find.findViewById(R.id.getpsw_msg), resend = find.findViewById(R.id.getpwd_yzm_bt);
        Device.tap(sure);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        Device.tap(send);
        assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits beginning with 2, so the format check refuses it locally.
        type(find, R.id.getpwd_phone, "2360000002");
        Device.tap(send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(find, R.id.getpwd_phone, "13600000099");
        // A well-formed but unregistered number is refused in the reply, and send stays clickable.
        tapAndWaitToast(send, "该手机号未注册");
        assertTrue(send.isClickable());
        type(find, R.id.getpwd_phone, phone);
        Device.tap(send);
        Device.waitFor(() -> msg.getText().length() > 0);
        assertEquals("验证码已发送至手机，请注意查收", msg.getText().toString());
        assertEquals("100秒", resend.getText().toString());
        Device.pass(Duration.ofSeconds(100));
        assertEquals("重新发送", resend.getText().toString());
        String first = Backend.smsCode(phone);
        Device.tap(resend);
        Device.waitFor(() -> "100秒".equals(resend.getText().toString()));
        String code = Backend.smsCode(phone);
        assertNotEquals(first, code);
        Device.tap(sure);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Types the superseded first code together with differing passwords, so the mismatch toast
        // shows that check runs before any request.
        type(find, R.id.getpwd_yzm, first);
        type(find, R.id.getpwd_pwd_1, "second2");
        type(find, R.id.getpwd_pwd_2, "second");
        Device.tap(sure);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(find, R.id.getpwd_pwd_2, "second2");
        // With matching passwords, the old code is sent and refused. Only the latest code counts,
        // and the fields stay editable.
        tapAndWaitToast(sure, "验证码错误");
        assertTrue(find.findViewById(R.id.getpwd_pwd_1).isEnabled());
        type(find, R.id.getpwd_yzm, code);
        tapAndWaitToast(sure, "密码修改成功");
        assertTrue(find.isFinishing());
        // The old password now fails, and the login screen stays open.
        assertFalse(login(phone, "first1").isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login(phone, "second2").isFinishing());
    }

    /**
     * With a token the server rejects, the mine tab shows only the login prompt, which opens
     * LoginActivity with msg login. After logging in, a restarted MainActivity shows the balance,
     * name and id, and each entry opens its own screen.
     */
    @Test
    public void mineTabShowsLoginPromptThenBalanceAndOpensItsEntries() throws Exception {
        UserPrefs.putPreference(app, "Token", "token", "expired");
        Activity main = Device.start(new Intent(app, MainActivity.class));
        Device.tap(main.findViewById(R.id.tab_mine));
        TextView info = main.findViewById(R.id.my_info);
        Device.waitFor(() -> info.getText().length() > 0);
        // The header's text lines, each ending in a newline, hold only the login prompt.
        assertEquals("登录注册\n", Device.texts(main.findViewById(R.id.head_bg)));
        Device.tap(info);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals("login", intent.getStringExtra("msg"));
        LoginActivity login = (LoginActivity) Device.next();
        type(login, R.id.username, "13800138000");
        type(login, R.id.pwd, "123456");
        Device.tap(login.findViewById(R.id.login));
        Device.waitFor(login::isFinishing);
        // A login opened with msg login starts MainActivity again, which becomes the next screen
        // here.
        main = Device.next();
        assertEquals(MainActivity.class, main.getClass());
        Device.tap(main.findViewById(R.id.tab_mine));
        TextView money = main.findViewById(R.id.my_money);
        Device.waitFor(() -> money.getText().length() > 0);
        assertEquals("账户余额\n￥128.5\n张三[10001]\n", Device.texts(main.findViewById(R.id.head_bg)));
        int[] entries = {R.id.setting, R.id.personinfo, R.id.myjob, R.id.mymsg, R.id.mycrash};
        Class<?>[] opened = {SettingActivity.class, PersonInfo.class, MyWorkActivity.class, MyMessageActivity.class,
                MyCrashActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Device.tap(main.findViewById(entries[i]));
            // getNextStartedActivity consumes each start, so every tap is checked against its own
            // screen only.
            assertEquals(opened[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Logs in and adds voip values. On the settings screen, cancelling the exit popup keeps the
     * account. Confirming clears six saved values, finishes settings and opens login with msg
     * exit, and logging in there starts MainActivity.
     */
    @Test
    public void logoutAsksClearsTheAccountAndOpensLogin() throws Exception {
        login("13900139000", "abc12345");
        UserPrefs.saveVoipAccount(app, "8001");
        UserPrefs.saveVoipPassword(app, "voip");
        Activity setting = Device.start(new Intent(app, SettingActivity.class));
        Device.tap(setting.findViewById(R.id.exit));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Device.tap(popup.getContentView().findViewById(R.id.exit_cancel));
        assertFalse(popup.isShowing());
        assertEquals("李四", UserPrefs.getUsername(app));
        Device.tap(setting.findViewById(R.id.exit));
        popup = shadowOf(app).getLatestPopupWindow();
        Device.tap(popup.getContentView().findViewById(R.id.exit_sure));
        // Each pair gives the first two arguments of getPreference. Every one reads back as an
        // empty string after logging out.
        for (String[] saved : new String[][] {{"Token", "token"}, {"UserName", "username"}, {"UserID", "userid"},
                {"Head", "head"}, {"Voip", "vip"}, {"VoipPwd", "vipPwd"}}) {
            assertEquals("", UserPrefs.getPreference(saved[0], saved[1], app));
        }
        assertTrue(setting.isFinishing());
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals("exit", intent.getStringExtra("msg"));
        LoginActivity login = (LoginActivity) Device.next();
        type(login, R.id.username, "13900139000");
        type(login, R.id.pwd, "abc12345");
        Device.tap(login.findViewById(R.id.login));
        Device.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in on a fresh login screen and returns it once the backend has answered. */
    LoginActivity login(String user, String password) throws Exception {
        // Waits for either outcome, finishing on success or the button becoming clickable again on
        // failure, and leaves callers to assert which happened.
        LoginActivity login = (LoginActivity) Device.start(new Intent(app, LoginActivity.class));
        View button = login.findViewById(R.id.login);
        type(login, R.id.username, user);
        type(login, R.id.pwd, password);
        Device.tap(button);
        Device.waitFor(() -> login.isFinishing() || button.isClickable());
        return login;
    }

    /**
     * Replaces the whole text, so retyping a field never appends.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tapAndWaitToast(View view, String expected) throws InterruptedException {
        // Cleared first, so the awaited toast is the one this tap caused and not an identical
        // earlier one.
        ShadowToast.reset();
        Device.tap(view);
        Device.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
