/*
 * Robolectric tests cover the voice desk's two record tabs and the detail screens opened from
 * their rows. desk() logs the seed agent in through LoginActivity and builds VoiceDeskActivity up
 * to resumed. list waits for an adapter, and rows scrolls to each position in turn so that rows
 * off the screen are read too. Each row's text is flattened into one line ending in "|", so every
 * expectation fixes the order, the count and any footer row together. scrollToEnd pages the list,
 * search types and submits a query, and shown and popup flatten a whole screen or the latest popup
 * for contains and endsWith checks.
 */
package belravan.taojinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import belravan.taojinke.Activity.CallDetailActivity;
import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Activity.VoiceDeskActivity;
import belravan.taojinke.Activity.WithCallDetailActivity;
import belravan.taojinke.host.Device;

/** The voice desk's outgoing records and call records tabs, and the detail screens they open. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {

    /** Logs the seed agent in on the login screen, then opens the voice desk as the work desk does. */
    static ActivityController<VoiceDeskActivity> desk() throws Exception {
        Application app = Device.boot();
        Activity login = Device.start(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        // Login runs asynchronously. The login screen finishes only after it succeeds, which is
        // why the code waits for that before opening the desk.
        Device.tap(login.findViewById(R.id.login));
        Device.waitFor(login::isFinishing);
        // setup() below takes the desk to resumed, so its first load of records starts before the
        // controller is returned.
        Intent intent = new Intent(app, VoiceDeskActivity.class).putExtra("belravan.taojin.VoIP_OUTGOING_CALL", true);
        return Robolectric.buildActivity(VoiceDeskActivity.class, intent).setup();
    }

    static RecyclerView list(Activity desk, int id) throws Exception {
        RecyclerView list = desk.findViewById(id);
        // Waits until the screen has set an adapter, so the helpers that call getItemCount never
        // call it on a null adapter.
        Device.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Every row of the list as shown, scrolled into view one by one, a "|" after each. */
    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewByPosition returns only rows that are laid out, so each position is scrolled
            // into view before it is read.
            list.scrollToPosition(i);
            Device.pass(Duration.ofMillis(50));
            // Newlines become spaces, so each row is one segment. A row with no text adds just
            // "|", which is how an empty footer shows in the expected strings.
            out.append(Device.texts(list.getLayoutManager().findViewByPosition(i)).replace('\n', ' ')).append('|');
        }
        return out.toString();
    }

    /** Scrolls the list from its top to its end, as a user does, and lets the next page arrive. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        // Starts from the top so that the smooth scroll always crosses the whole list and reaches
        // its last item, where the next page is requested.
        list.scrollToPosition(0);
        Device.pass(Duration.ofMillis(50));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Two seconds covers both the smooth scroll and the arrival of the next page.
        Device.pass(Duration.ofSeconds(2));
        Device.settle();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Device.pass(Duration.ofMillis(50));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * input and button are view ids on the given screen. Settling afterwards lets the search reply
     * reach the list before it is read.
     */
    static void search(Activity screen, int input, int button, String text) throws Exception {
        ((EditText) screen.findViewById(input)).setText(text);
        Device.tap(screen.findViewById(button));
        Device.settle();
    }

    static String shown(Activity screen) {
        return Device.texts(screen.getWindow().getDecorView()).replace('\n', ' ');
    }

    static String popup() {
        // Always the most recent popup, so an earlier one must be dismissed or replaced before
        // this is read again.
        return Device.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).replace('\n', ' ');
    }

    /**
     * Only the answered calls, those with a nonzero duration, from both pages in date order. The
     * answered tab shows them with no footer row.
     */
    static final String ANSWERED = "13611110001 王芳 诚意客户 2024-06-20 10:05 02:00 |13611110001 王芳 诚意客户 2024-06-20 09:12 01:15 |"
            + "13611110002 刘强 诚意客户 2024-06-19 16:02 00:45 |13611110004 赵磊 诚意客户 2024-06-17 10:10 03:20 |"
            + "13611110005 孙丽 诚意客户 2024-06-16 13:15 01:30 |13611110001 王芳 诚意客户 2024-06-14 08:55 01:00 |"
            + "13611110002 刘强 诚意客户 2024-06-13 19:20 02:30 |";

    @Test
    public void outgoingRecordsSearchOpenContactDetailAndDial() throws Exception {
        Activity desk = desk().get();
        // noanswerlist holds the outgoing records and shows six contacts, each with its call state
        // and a dial button.
        RecyclerView list = list(desk, R.id.noanswerlist);
        assertEquals("13611110001 王芳 已接通 拨打 |13611110002 刘强 未接通 拨打 |13611110003 陈静 未接通 拨打 |"
                + "13611110004 赵磊 已接通 拨打 |13611110005 孙丽 未呼叫 拨打 |13611110006 周杰 未呼叫 拨打 |", rows(list));
        // Searching for a full number leaves the single matching contact.
        search(desk, R.id.not_voice, R.id.withcall_search, "13611110004");
        assertEquals("13611110004 赵磊 已接通 拨打 |", rows(list));

        Device.tap(row(list, 0));
        Activity detail = Device.next();
        assertEquals(WithCallDetailActivity.class, detail.getClass());
        TextView name = detail.findViewById(R.id.detail_name);
        Device.waitFor(() -> name.length() > 0);
        // The message argument prints the whole screen if the check fails. The contact's fields
        // load asynchronously, so the code waits for the name first.
        assertTrue(shown(detail), shown(detail).endsWith("编辑 姓名 赵磊 性别 男 电话 13611110004 QQ 公司 磊科技 微信 备注 退换货 "));
        assertFalse(name.isEnabled());
        // edit_info toggles between edit and save. Edit enables the fields, and a second tap
        // disables them again.
        Device.tap(detail.findViewById(R.id.edit_info));
        assertEquals("保存", ((TextView) detail.findViewById(R.id.edit_info)).getText().toString());
        assertTrue(name.isEnabled());
        Device.tap(detail.findViewById(R.id.edit_info));
        assertEquals("编辑", ((TextView) detail.findViewById(R.id.edit_info)).getText().toString());
        assertFalse(name.isEnabled());

        // The dial button inside a row places a call directly and shows the dialing toast.
        Device.tap(row(list, 0).findViewById(R.id.dial));
        assertTrue(ShadowToast.showedToast("打电话"));
    }

    @Test
    public void callRecordsTabsPagingSearchAndDetail() throws Exception {
        Activity desk = desk().get();
        // voice_rdo2 switches to the call records tab, whose list is voice_recyclerview.
        Device.tap(desk.findViewById(R.id.voice_rdo2));
        RecyclerView list = list(desk, R.id.voice_recyclerview);
        String first = "13611110001 王芳 诚意客户 2024-06-20 10:05 02:00 |13611110001 王芳 诚意客户 2024-06-20 09:12 01:15 |"
                + "13611110002 刘强 诚意客户 2024-06-19 16:02 00:45 |13611110002 刘强 诚意客户 2024-06-19 14:30 00:00 |"
                + "13611110003 陈静 诚意客户 2024-06-18 15:40 00:00 |13611110003 陈静 诚意客户 2024-06-18 11:20 00:00 |"
                + "13611110004 赵磊 诚意客户 2024-06-17 10:10 03:20 |13611110004 赵磊 诚意客户 2024-06-17 09:50 00:00 |"
                + "13611110005 孙丽 诚意客户 2024-06-16 13:15 01:30 |13611110005 孙丽 诚意客户 2024-06-15 17:45 00:00 |";
        // The first page holds ten calls, followed by a footer row with no text.
        assertEquals(first + "|", rows(list));
        String last = "13611110001 王芳 诚意客户 2024-06-14 08:55 01:00 |13611110002 刘强 诚意客户 2024-06-13 19:20 02:30 |";
        // The first scroll loads the second page of two calls, and the footer stays empty (10 + 2
        // rows). The second scroll finds no further page, so the footer shows its end text.
        for (String footer : new String[] {"", "没有更多了 "}) {
            scrollToEnd(list);
            assertEquals(first + last + footer + "|", rows(list));
        }

        // already_call filters the calls already loaded down to the answered ones. no_call below
        // keeps the five with a zero duration.
        Device.tap(desk.findViewById(R.id.already_call));
        Device.settle();
        assertEquals(ANSWERED, rows(list));
        Device.tap(desk.findViewById(R.id.no_call));
        Device.settle();
        assertEquals("13611110002 刘强 诚意客户 2024-06-19 14:30 00:00 |13611110003 陈静 诚意客户 2024-06-18 15:40 00:00 |"
                + "13611110003 陈静 诚意客户 2024-06-18 11:20 00:00 |13611110004 赵磊 诚意客户 2024-06-17 09:50 00:00 |"
                + "13611110005 孙丽 诚意客户 2024-06-15 17:45 00:00 |", rows(list));
        Device.tap(desk.findViewById(R.id.already_call));
        // A search inside the answered tab keeps only that number's answered calls.
        search(desk, R.id.search_voice, R.id.num_search, "13611110001");
        assertEquals("13611110001 王芳 诚意客户 2024-06-20 10:05 02:00 |13611110001 王芳 诚意客户 2024-06-20 09:12 01:15 |"
                + "13611110001 王芳 诚意客户 2024-06-14 08:55 01:00 |", rows(list));
        // A tab shows its calls unfiltered, and so do its later pages, whatever the search box holds.
        Device.tap(desk.findViewById(R.id.all_call));
        Device.settle();
        // A single scroll here leaves the footer empty. The full list again has 12 calls.
        scrollToEnd(list);
        assertEquals(first + last + "|", rows(list));

        Device.tap(row(list, 0));
        Activity detail = Device.next();
        assertEquals(CallDetailActivity.class, detail.getClass());
        // Both click listeners are set only once the detail has loaded, so waiting on them means
        // the details below are filled in.
        Device.waitFor(() -> detail.findViewById(R.id.custom_info).hasOnClickListeners() && detail.findViewById(R.id.callhistroy).hasOnClickListeners());
        assertTrue(shown(detail), shown(detail).contains("呼叫类型 外呼去电 主叫号码 13800138000 被叫号码 13611110001 "
                + "呼叫时间 2024-06-20 10:05 挂机时间 2024-06-20 10:07 接听状态 已接听 处理人 张三【10001】 备注 回访确认订单 "));
        Device.tap(detail.findViewById(R.id.custom_info));
        // custom_info opens a popup with the contact's fields.
        assertEquals("姓名 王芳 性别 男 女 电话 13611110001 QQ 80010001 公司 备注 老客户 标签 ", popup());
        // Dismissed so that the next popup() reads the call history popup and not this one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        Device.tap(detail.findViewById(R.id.callhistroy));
        Device.pass(Duration.ofMillis(50));
        assertEquals("电话呼出 张三 备注:回访确认订单 2024-06-20 10:05 电话呼入 张三 备注:咨询尺码 2024-06-20 09:12 "
                + "电话呼入 张三 备注:修改地址 2024-06-14 08:55 ", popup());

        View memo = detail.findViewById(R.id.other_calltype);
        // The memo field is disabled until callall_edit enables it.
        assertFalse(memo.isEnabled());
        Device.tap(detail.findViewById(R.id.callall_edit));
        assertTrue(memo.isEnabled());
        Device.tap(detail.findViewById(R.id.callall_play));
        // Playing the record starts an ACTION_VIEW activity on the recording's address.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://host.example/record/2.mp3", play.getDataString());
    }

    @Test
    public void exactOutgoingSearchBackToSelectedTabAndMissedIncomingCall() throws Exception {
        ActivityController<VoiceDeskActivity> controller = desk();
        Activity desk = controller.get();
        RecyclerView outgoing = list(desk, R.id.noanswerlist);
        // The number is one digit short, and nothing matches it, so the search is exact and not by
        // prefix.
        search(desk, R.id.not_voice, R.id.withcall_search, "1361111000");
        assertEquals("", rows(outgoing));
        // An empty query brings back all six contacts.
        search(desk, R.id.not_voice, R.id.withcall_search, "");
        assertEquals(6, outgoing.getAdapter().getItemCount());

        Device.tap(desk.findViewById(R.id.voice_rdo2));
        RecyclerView list = list(desk, R.id.voice_recyclerview);
        Device.tap(desk.findViewById(R.id.already_call));
        Device.settle();
        scrollToEnd(list);
        Device.tap(row(list, 0));
        assertEquals(CallDetailActivity.class, Device.next().getClass());
        // Coming back from the detail screen, with a pause and resume, keeps the answered tab that
        // was selected. The list still shows only answered calls.
        controller.pause().resume();
        Device.settle();
        assertEquals(ANSWERED, rows(list));

        Device.tap(desk.findViewById(R.id.no_call));
        search(desk, R.id.search_voice, R.id.num_search, "13611110004");
        assertEquals("13611110004 赵磊 诚意客户 2024-06-17 09:50 00:00 |", rows(list));
        Device.tap(row(list, 0));
        Activity detail = Device.next();
        Device.waitFor(() -> detail.findViewById(R.id.callhistroy).hasOnClickListeners());
        // This call is a missed incoming one, so the caller and callee numbers are reversed
        // compared with the outgoing detail.
        assertTrue(shown(detail), shown(detail).contains("呼叫类型 内呼来电 主叫号码 13611110004 被叫号码 13800138000 "
                + "呼叫时间 2024-06-17 09:50 挂机时间 2024-06-17 09:50 接听状态 未接听 处理人 张三【10001】 备注 播放录音 "));
        Device.tap(detail.findViewById(R.id.callhistroy));
        Device.pass(Duration.ofMillis(50));
        assertEquals("电话呼出 张三 备注:售后退换 2024-06-17 10:10 电话呼入 张三 备注: 2024-06-17 09:50 ", popup());
        Device.tap(detail.findViewById(R.id.callall_play));
        // For this missed call, play starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void loggedOutRecordTabsOpenLogin() throws Exception {
        Application app = Device.boot();
        // With no login stored, the desk shows the toast and opens login as soon as it starts.
        Activity desk = Device.start(new Intent(app, VoiceDeskActivity.class));
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, Device.next().getClass());
        for (int tap : new int[] {R.id.withcall_search, R.id.voice_rdo2, R.id.already_call}) {
            // Cleared for each tap, so the toast checked next must come from that tap.
            ShadowToast.reset();
            Device.tap(desk.findViewById(tap));
            assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class, Device.next().getClass());
        }
    }
}
