/*
 * Robolectric tests drive the work desk, voice desk, dial and call screens through taps, then
 * check toasts, view fields read by reflection, and mute and speaker state in the VoIP SDK. The
 * helpers must run in this order: logIn stores the agent's user id, workDesk builds the desk
 * screen and waits until it has checked that login, and signIn taps the voice switch and plays the
 * system's part in starting CallSocketService. signIn keeps that service's controller in the
 * service field so that signOut and the tests can destroy it. The desk's state lives in static
 * fields on WorkDeskActivity and VoiceDeskActivity, which boot resets before every test.
 * CallCenter.push and a second WebSocketClient send messages that the desk reacts to through its
 * socket.
 */
package belravan.taojinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;

import java.net.URI;
import java.time.Duration;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import belravan.taojinke.Activity.CallActivity;
import belravan.taojinke.Activity.DialActivtiy;
import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Activity.VoiceDeskActivity;
import belravan.taojinke.Activity.WorkDeskActivity;
import belravan.taojinke.Service.CallSocketService;
import belravan.taojinke.api.AccountApi;
import belravan.taojinke.host.CallCenter;
import belravan.taojinke.host.Device;
import belravan.taojinke.net.UserPrefs;

/** Jobs 9, 10 and 13: work desk, voice desk, dial screen, against the call-center and VoIP stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallDeskTest {
    /**
     * Set by Device.boot before each test and used wherever an Intent, preferences or the shadow
     * application is needed.
     */
    Application app;
    /**
     * Controller for the CallSocketService started by the latest signIn. signOut and the tests
     * destroy it through this field, because nothing else here ends the service.
     */
    ServiceController<CallSocketService> service;
    /**
     * Controller for the latest desk built by workDesk, kept so that a test can destroy the screen
     * as the system would.
     */
    ActivityController<WorkDeskActivity> deskScreen;

    @Before
    public void boot() throws Exception {
        app = Device.boot();
        // Each test is a fresh start of the app, whose desk state lives in static fields.
        WorkDeskActivity.loginType = 3;
        WorkDeskActivity.signedIn = false;
        // Free mode is true at the start, so the busy/free loop in the voice desk test begins from
        // the free state.
        VoiceDeskActivity.isFreeMode = true;
    }

    @Test
    public void workDeskSignsInThroughTheSocketAndSignsOut() throws Exception {
        logIn();
        WorkDeskActivity desk = workDesk();
        View voiceSwitch = desk.findViewById(R.id.swithview_voice);
        signIn(desk);
        assertEquals("签入成功", ShadowToast.getTextOfLatestToast());
        // Reads the switch's opened field by reflection. It must be true after sign-in, false
        // after sign-out, and false again on a freshly built desk.
        assertEquals(true, ReflectionHelpers.getField(voiceSwitch, "opened"));
        assertEquals("关闭语音服务签出工作台", text(desk, R.id.tips_text));
        // Sign-in stores the VoIP account for agent 10001 in the user preferences.
        assertEquals("voip10001", UserPrefs.getVoipAccount(app));
        Device.tap(desk.findViewById(R.id.desk_1));
        // With the desk signed in, desk_1 starts the voice desk. Only the recorded intent is
        // checked here; no screen is built from it.
        assertEquals(VoiceDeskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        signOut(desk);
        assertEquals("账号已经签出", ShadowToast.getTextOfLatestToast());
        assertEquals(false, ReflectionHelpers.getField(voiceSwitch, "opened"));
        assertEquals("开启语音服务签入工作台", text(desk, R.id.tips_text));
        // The sign-out path leaves the static socket client closed, which signOut has already
        // waited for.
        assertTrue(CallSocketService.socketClient.isClosed());
        Device.tap(desk.findViewById(R.id.desk_1));
        // When signed out, desk_1 starts nothing and only shows a toast.
        assertEquals("请先签入", ShadowToast.getTextOfLatestToast());
        signIn(desk);
        assertEquals("签入成功", ShadowToast.getTextOfLatestToast());
        // The toast history is cleared so that shownToastCount below counts only the toasts caused
        // by the push.
        ShadowToast.reset();
        assertTrue(CallCenter.push("10001", "calling"));
        Device.waitFor(() -> ShadowToast.showedToast("有电话呼入"));
        // After a second sign-in, one push still gives exactly one toast, so the first sign-in
        // left no second listener behind.
        assertEquals(1, ShadowToast.shownToastCount());
        // Closed while signed in, the desk signs out: opened again, it asks for a sign-in.
        deskScreen.destroy();
        // The service is destroyed by hand because Robolectric does not end it along with the
        // activity.
        service.destroy();
        // workDesk resets loginVerified and waits again, so this desk is a fresh screen and not
        // the one just destroyed.
        desk = workDesk();
        assertEquals(false, ReflectionHelpers.getField(desk.findViewById(R.id.swithview_voice), "opened"));
        Device.tap(desk.findViewById(R.id.desk_1));
        assertEquals("请先签入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workDeskAsksForLoginThenSignsInByPhoneAndIsKickedFromElsewhere() throws Exception {
        // Started with no login stored, so the desk must turn back both the voice switch and
        // desk_1.
        WorkDeskActivity desk = (WorkDeskActivity) Device.start(new Intent(app, WorkDeskActivity.class));
        Device.settle();
        Device.tap(desk.findViewById(R.id.swithview_voice));
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Without a login, tapping the switch starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        Device.tap(desk.findViewById(R.id.desk_1));
        assertEquals("请先签入", ShadowToast.getTextOfLatestToast());

        logIn();
        desk = workDesk();
        // chooselt opens a wheel picker in a popup. The touches below scroll it by exactly one
        // row.
        Device.tap(desk.findViewById(R.id.chooselt));
        PopupWindow wheel = shadowOf(app).getLatestPopupWindow();
        View items = wheel.getContentView().findViewById(R.id.listenitem);
        // Five rows are assumed to be visible. For example, a 500-pixel list gives a 100-pixel
        // row, and the finger moves from y 400 to y 300.
        int row = items.getHeight() / 5;
        items.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        items.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 400 - row, 0));
        // The finger is held still until 1000 ms before it lifts, so the move has no speed left to
        // fling. The wheel then settles one item further on.
        items.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, 400 - row, 0));
        items.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 0, 400 - row, 0));
        // Confirming copies the chosen entry into the listentype label that is checked next.
        Device.tap(wheel.getContentView().findViewById(R.id.listencomfirm));
        assertEquals("手机号", text(desk, R.id.listentype));
        signIn(desk);
        assertEquals("签入成功", ShadowToast.getTextOfLatestToast());
        // Each pair is a pushed action and the toast it must produce. A later push must replace
        // the earlier toast.
        for (String[] push : new String[][] {{"calling", "有电话呼入"}, {"hangup", "已挂断电话"}}) {
            assertTrue(CallCenter.push("10001", push[0]));
            Device.waitFor(() -> push[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(push[1], ShadowToast.getTextOfLatestToast());
        }
        // A message that is not JSON is passed over.
        app.sendBroadcast(new Intent("belravan.taojinke.ReceiveStr").putExtra("action", "ClientIP").putExtra("content", "ping"));
        // Lets the broadcast's receiver run. The kick-out check that follows shows that the desk
        // still works after a message that is not JSON.
        Device.settle();

        // A second client connects for the same agent, as another phone would. The desk must then
        // sign itself out.
        WebSocketClient otherPhone = new WebSocketClient(URI.create("ws://callcenter.example:8887/")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // The message is sent as soon as the handshake completes. It carries code 1 and
                // agent 10001, and the desk answers it with the signed-in-elsewhere toast.
                send("{\"code\": 1, \"agent\": 10001}");
            }

            // Nothing is read from the server here, so the remaining callbacks do nothing.
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        // Blocks until the handshake is done, so onOpen has already sent the message when the wait
        // below begins.
        otherPhone.connectBlocking();
        Device.waitFor(() -> !WorkDeskActivity.signedIn);
        assertEquals("账号已在其他地方签入", ShadowToast.getTextOfLatestToast());
        assertEquals(false, ReflectionHelpers.getField(desk.findViewById(R.id.swithview_voice), "opened"));
        assertEquals("开启语音服务签入工作台", text(desk, R.id.tips_text));
        // Both the extra client and the service are closed, so no socket stays open into the next
        // test.
        otherPhone.closeBlocking();
        service.destroy();
    }

    @Test
    public void voiceDeskSwitchesBusyAndFreeAndCallsFromTheDialPad() throws Exception {
        logIn();
        WorkDeskActivity desk = workDesk();
        signIn(desk);
        Device.tap(desk.findViewById(R.id.desk_1));
        // Tapping desk_1 starts the voice desk. The started screen is taken from Device as an
        // activity.
        VoiceDeskActivity voice = (VoiceDeskActivity) Device.next();
        ImageView status = voice.findViewById(R.id.workstuts);
        // Before any call, the panel's buttons work and hang-up has nothing to end.
        toggles(voice);
        Device.tap(voice.findViewById(R.id.call_in_hangup));
        // Each pair is the popup button to tap and the drawable resource that the status icon must
        // then be created from.
        int[][] modes = {{R.id.busy, R.drawable.free_rest}, {R.id.free, R.drawable.robot_service}};
        for (int[] mode : modes) {
            Device.tap(voice.findViewById(R.id.isbusy));
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            Device.tap(popup.getContentView().findViewById(mode[0]));
            // Choosing a mode dismisses the popup. The icon is checked only after the popup has
            // closed.
            Device.waitFor(() -> !popup.isShowing());
            assertEquals(mode[1], shadowOf(status.getDrawable()).getCreatedFromResId());
            // Closed, the popup listens no more: only the work desk's receiver is left.
            assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        }

        // godial_layout opens the dial pad as a popup. Its keys 1, 3 and 8 build the number that
        // callnum dials.
        Device.tap(voice.findViewById(R.id.godial_layout));
        View pad = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int key : new int[] {R.id.num1, R.id.num3, R.id.num8}) {
            Device.tap(pad.findViewById(key));
        }
        Device.tap(pad.findViewById(R.id.callnum));
        BottomSheetBehavior<View> panel = BottomSheetBehavior.from(voice.findViewById(R.id.design_bottom_sheet_voice));
        // The connecting toast comes before the answered one, and the code waits for the answered
        // toast.
        Device.waitFor(() -> ShadowToast.showedToast(" 对方接听本次呼叫"));
        assertTrue(ShadowToast.showedToast(" 正在连接服务器处理呼叫请求"));
        // While a call is up, the bottom sheet is expanded and the call timer is shown.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, panel.getState());
        Chronometer timer = voice.findViewById(R.id.calltime);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Started: windows here report no visibility, so the chronometer's text does not tick.
        assertEquals(true, ReflectionHelpers.getField(timer, "mStarted"));
        toggles(voice);
        Device.tap(voice.findViewById(R.id.call_in_hangup));
        Device.waitFor(() -> ShadowToast.showedToast(" 通话释放[完成一次呼叫]"));
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(false, ReflectionHelpers.getField(timer, "mStarted"));
        // The panel collapses only after some delay. One second of clock time lets that delay pass
        // before the collapsed state is checked.
        Device.pass(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, panel.getState());

        // A call comes in: the call screen answers it; hang-up ends it and closes the screen.
        ShadowToast.reset();
        // An incoming call in the VoIP SDK starts a call screen. takephone answers the call, and
        // hangup ends it and finishes the screen.
        ECDevice.ring();
        Activity call = Device.next();
        Device.tap(call.findViewById(R.id.takephone));
        assertTrue(ShadowToast.showedToast(" 对方接听本次呼叫"));
        Device.tap(call.findViewById(R.id.hangup));
        assertTrue(call.isFinishing());
        assertTrue(ShadowToast.showedToast(" 通话释放[完成一次呼叫]"));
        // Signs out so that the socket and service close before the next test.
        signOut(desk);
    }

    @Test
    public void dialScreenBuildsTheNumberAndCallActivityDialsIt() throws Exception {
        Activity dial = Device.start(new Intent(app, DialActivtiy.class));
        // The keys 1, 3, 8 and 8 give "1388". delete removes the last 8, and 0 then gives "1380".
        for (int key : new int[] {R.id.num1, R.id.num3, R.id.num8, R.id.num8, R.id.delete, R.id.num0}) {
            Device.tap(dial.findViewById(key));
        }
        assertEquals("1380", ((EditText) dial.findViewById(R.id.num)).getText().toString());
        Device.tap(dial.findViewById(R.id.callnum));
        // Dialing finishes the dial screen and starts CallActivity, which shows its dialing toast
        // at once.
        assertTrue(dial.isFinishing());
        Activity call = Device.next();
        assertEquals(CallActivity.class, call.getClass());
        assertTrue(ShadowToast.showedToast("打电话"));
        Device.waitFor(() -> ShadowToast.showedToast(" 对方接听本次呼叫"));
        toggles(call);
        Device.tap(call.findViewById(R.id.call_in_hangup));
        assertTrue(call.isFinishing());
        Device.waitFor(() -> ShadowToast.showedToast(" 通话释放[完成一次呼叫]"));

        // Nothing typed: the call fails, the call screen says so and closes.
        dial = Device.start(new Intent(app, DialActivtiy.class));
        // With an empty number, the call screen still opens, reports the failure in a toast and
        // finishes by itself.
        Device.tap(dial.findViewById(R.id.callnum));
        Activity failed = Device.next();
        Device.waitFor(failed::isFinishing);
        assertEquals(" 本次呼叫失败，根据失败原因播放提示音", ShadowToast.getTextOfLatestToast());
    }

    /** Mute and speaker each turn on, then off again, in the VoIP SDK. */
    static void toggles(Activity screen) {
        // Reads the state from the SDK's setup manager rather than from the buttons, so each tap
        // must reach the SDK. Each button is tapped twice, so the state is back to off when the
        // method returns.
        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        View mute = screen.findViewById(R.id.mute), speaker = screen.findViewById(R.id.loudsoeaker);
        Device.tap(mute);
        assertTrue(setup.getMuteStatus());
        Device.tap(mute);
        assertFalse(setup.getMuteStatus());
        Device.tap(speaker);
        assertTrue(setup.getLoudSpeakerStatus());
        Device.tap(speaker);
        assertFalse(setup.getLoudSpeakerStatus());
    }

    void logIn() throws Exception {
        // The callback ignores the reply. Success is judged only by the user id that login stores
        // in preferences.
        new AccountApi().login(app, "13800138000", "123456", (message, data) -> { });
        Device.waitFor(() -> "10001".equals(UserPrefs.getUserId(app)));
    }

    WorkDeskActivity workDesk() throws Exception {
        // Cleared before the build, so the wait below cannot be satisfied by a flag that an
        // earlier desk set.
        WorkDeskActivity.loginVerified = false;
        // setup() takes the activity through creation to a resumed, visible state, which then
        // starts checking the login.
        deskScreen = Robolectric.buildActivity(WorkDeskActivity.class, new Intent(app, WorkDeskActivity.class)).setup();
        WorkDeskActivity desk = deskScreen.get();
        Device.waitFor(() -> WorkDeskActivity.loginVerified);
        return desk;
    }

    /** Switches the voice service on; plays the system's part in starting the service. */
    void signIn(WorkDeskActivity desk) throws Exception {
        Device.tap(desk.findViewById(R.id.swithview_voice));
        // The tap only records a request to start the service. The service is built and started
        // from that same intent, with start id 0.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        service = Robolectric.buildService(CallSocketService.class, start).create().startCommand(0, 0);
        // signedIn is static and becomes true once the socket has signed the agent in.
        Device.waitFor(() -> WorkDeskActivity.signedIn);
    }

    /** Switches the voice service off; plays the system's part in stopping the service. */
    void signOut(WorkDeskActivity desk) throws Exception {
        Device.tap(desk.findViewById(R.id.swithview_voice));
        Device.waitFor(() -> !WorkDeskActivity.signedIn);
        // The tap records a request to stop the service. Destroying the controller carries it out,
        // and the static socket client is closed after that.
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        Device.waitFor(() -> CallSocketService.socketClient.isClosed());
    }

    static String text(Activity screen, int id) {
        // Used for labels whose text changes with sign-in state or with the picker.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
