/*
 * Robolectric tests cover the jobs side of MainActivity: the home tab's recommended list and
 * banner, the find-job tab's paging, pull-to-refresh and filters, and the job detail's shift
 * selection and application. Lists are read through titles, which collects the title view of each
 * laid-out child. assertRows waits for a given count and order, then checks that no job repeats.
 * popup and pick open a filter popup and click an item in it. drag builds a finger gesture out of
 * raw touch events, which both scrolls and pages the lists. Tests that must see every row use
 * screen-height qualifiers, because only children that are laid out are read.
 */
package belravan.taojinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import belravan.taojinke.Activity.JobDetailActivity;
import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Activity.MainActivity;
import belravan.taojinke.Activity.WorkDeskActivity;
import belravan.taojinke.calllist.FindJobFragment;
import belravan.taojinke.host.Device;
import belravan.taojinke.net.UserPrefs;

/** Jobs 6 to 8: the home tab, find job with its filters and paging, the job detail and applying. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void homeTabListsRecommendedJobsAndOpensThem() throws Exception {
        Application app = Device.boot();
        Activity main = Device.start(new Intent(app, MainActivity.class));
        RecyclerView list = main.findViewById(R.id.job_recycle);
        // The home list holds five recommended jobs. Each row shows title, category, pay and time,
        // one per line.
        Device.waitFor(() -> list.getChildCount() == 5);
        assertEquals("彩妆直播间客服,手机配件售前客服,耳机音响客服,童鞋专营客服,护肤品售前客服", titles(list));
        assertEquals("彩妆直播间客服\n美妆个护\n4000-6000元/月\n2024-06-03 21:00\n", Device.texts(list.getChildAt(0)));
        ViewPager banner = main.findViewById(R.id.vp);
        // Five seconds of clock time lets the banner advance by itself to its second page.
        Device.pass(Duration.ofSeconds(5));
        Device.waitFor(() -> banner.getCurrentItem() == 1);
        assertEquals(1, banner.getCurrentItem());
        Device.tap(list.getChildAt(0));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes the job's orderId and merchantId as string extras.
        assertEquals("113/3", detail.getStringExtra("orderId") + "/" + detail.getStringExtra("merchantId"));
        Device.tap(main.findViewById(R.id.to_work));
        assertEquals(WorkDeskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // A screen tall enough to show every row of the three pages at once.
    @Test
    @Config(qualifiers = "h5000dp")
    public void findJobPagesRefreshesAndFilters() throws Exception {
        Application app = Device.boot();
        Activity main = Device.start(new Intent(app, MainActivity.class));
        Device.tap(main.findViewById(R.id.tab_find_job));
        RecyclerView list = main.findViewById(R.id.recycler_list);
        Device.waitFor(() -> list.getChildCount() > 0);
        assertRows(list, 10, "家纺售后客服,厨具收纳客服,茶叶店客服,洗护用品客服,香水预约顾问,数码周末兼职客服,家电以旧换新专员,床品旗舰店客服,耳机音响客服,男装夜班客服");
        // Drags from near the bottom to near the top, which scrolls to the end and loads the next
        // page of ten.
        drag(list, 10, list.getHeight() - 10, 10);
        assertRows(list, 20, null);
        drag(list, 10, list.getHeight() - 10, 10);
        // The third page adds only two jobs, for 22 in all. The end footer appears only on the
        // next drag, when no page is left.
        assertRows(list, 22, null);
        assertTrue(titles(list).endsWith("女装店售后客服,手机配件售前客服,水果店微信客服,护肤品售前客服,女装店售前客服"));
        assertFalse(Device.texts(list).contains("没有更多了"));
        drag(list, 10, list.getHeight() - 10, 10);
        assertTrue(Device.texts(list).endsWith("女装店售前客服\n服装鞋帽\n3000-4500元/月\n2024-06-01 09:30\n没有更多了\n"));
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // Drags downward from the top, which starts pull-to-refresh.
        drag(refresh, 10, 10, refresh.getHeight() - 10);
        assertTrue(refresh.isRefreshing());
        // On a phone the spinner's end, when drawn, calls the listener; Robolectric draws no end.
        for (Fragment tab : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof FindJobFragment) ((FindJobFragment) tab).onRefresh();
        }
        // The refresh reloads the first page and drops the pages loaded before it.
        assertRows(list, 10, "家纺售后客服,厨具收纳客服,茶叶店客服,洗护用品客服,香水预约顾问,数码周末兼职客服,家电以旧换新专员,床品旗舰店客服,耳机音响客服,男装夜班客服");

        View popup = popup(app, main.findViewById(R.id.item_industry));
        assertEquals("服装鞋帽\n数码家电\n美妆个护\n食品生鲜\n家居家纺\n取消\n确定\n", Device.texts(popup));
        // Index 1 is the second industry in the popup, and confirming leaves its six jobs.
        pick(popup, R.id.spinner_listview, 1);
        Device.tap(popup.findViewById(R.id.comfirm));
        assertRows(list, 6, "数码周末兼职客服,家电以旧换新专员,耳机音响客服,智能家电咨询,笔记本电脑售后,手机配件售前客服");
        // Picking a sort closes the popup, and the same six jobs come back in a new order.
        pick(popup(app, main.findViewById(R.id.item_sort)), R.id.sortlist, 1);
        assertRows(list, 6, "手机配件售前客服,耳机音响客服,笔记本电脑售后,智能家电咨询,家电以旧换新专员,数码周末兼职客服");
        popup = popup(app, main.findViewById(R.id.item_type));
        pick(popup, R.id.Royaltyrate, 0);
        View bar = popup.findViewById(R.id.seekBar);
        // An inset of 10 dp, in pixels, is assumed at each end of the seek bar's track.
        float r = 10 * app.getResources().getDisplayMetrics().density;
        // Moves the thumb from the right end to 38% of the track between the insets. For example,
        // a 300-pixel bar at density 1 goes from x 290 to 10 + 0.38 × 280 = 116.4.
        drag(bar, bar.getWidth() - r, 5, r + 0.38f * (bar.getWidth() - 2 * r), 5);
        Device.tap(popup.findViewById(R.id.moneycomfirm));
        assertRows(list, 1, "耳机音响客服");
        // 重置 clears the commission and range chosen before; only the new percentage applies.
        popup = popup(app, main.findViewById(R.id.item_type));
        Device.tap(popup.findViewById(R.id.moneycancel));
        // Index 3 of the percentage list, with nothing else set, leaves one different job.
        pick(popup, R.id.RoyaltyPercentage, 3);
        Device.tap(popup.findViewById(R.id.moneycomfirm));
        assertRows(list, 1, "家电以旧换新专员");
        Device.tap(list.getChildAt(0));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("110/2", detail.getStringExtra("orderId") + "/" + detail.getStringExtra("merchantId"));
    }

    // A phone tall enough to show the shift lists below the job's header.
    @Test
    @Config(qualifiers = "h640dp")
    public void jobDetailSelectsShiftsAndApplies() throws Exception {
        Application app = Device.boot();
        Activity main = Device.start(new Intent(app, MainActivity.class));
        RecyclerView home = main.findViewById(R.id.job_recycle);
        Device.waitFor(() -> home.getChildCount() == 5);
        // The fourth home job has two monthly shifts and one temporary shift.
        Device.tap(home.getChildAt(3));
        Activity detail = Device.next();
        RecyclerView monthly = detail.findViewById(R.id.applicationlist), temporary = detail.findViewById(R.id.temproraylist);
        Device.waitFor(() -> monthly.getChildCount() == 2);
        assertTrue(Device.texts(detail.getWindow().getDecorView()).contains(
                "衣品汇女装\n服装鞋帽\n3500-5000元/月\n2024-06-05 14:20\n在线客服\n包月\n临时\n售前\n包月班次(2)\n临时班次(1)\n"));
        // The job's contact channels decide which icons show. Here two are visible and qq is
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.taobao).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.weixin).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.qq).getVisibility());
        Device.tap(detail.findViewById(R.id.applynow));
        // Applying with no shift selected is refused with a toast.
        assertEquals("请先选择一项工作", ShadowToast.getTextOfLatestToast());

        // Round 0 selects two shifts, then deletes each one from the bottom sheet, checking the
        // count drop to 1 and then 0. Round 1 selects them again and keeps them for the
        // application.
        for (int round = 0; round < 2; round++) {
            Device.tap(monthly.getChildAt(1));
            // rdo2 switches the detail to its temporary shift list.
            Device.tap(detail.findViewById(R.id.rdo2));
            Device.tap(temporary.getChildAt(0));
            assertEquals("2", text(detail, R.id.chooseNum));
            if (round == 0) {
                Device.tap(detail.findViewById(R.id.already_select));
                assertEquals("已选工作", text(detail, R.id.job_title));
                View sheet = detail.findViewById(R.id.design_bottom_sheet);
                assertTrue(Device.texts(sheet).contains("2024-08-01 09:00--2024-08-31 18:00\n删除\n临时班次\n清空\n2024-07-06 09:00--2024-07-06 18:00\n"));
                Device.tap(detail.findViewById(R.id.montly_delete));
                assertEquals("1", text(detail, R.id.chooseNum));
                assertFalse(Device.texts(sheet).contains("2024-08-01"));
                Device.tap(detail.findViewById(R.id.temporary_delete));
                assertEquals("0", text(detail, R.id.chooseNum));
                assertFalse(Device.texts(sheet).contains("2024-07-06"));
            }
        }
        Device.tap(detail.findViewById(R.id.applynow));
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A stored token lets the apply request go out. The server's reply then leads to the login
        // screen, so the code waits for that start.
        UserPrefs.putPreference(app, "Token", "token", "expired");
        Device.tap(detail.findViewById(R.id.applynow));
        Device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity login = Device.next();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        Device.tap(login.findViewById(R.id.login));
        // The login screen finishes after a successful login, and the same detail screen is then
        // used to apply again.
        Device.waitFor(login::isFinishing);
        Device.tap(detail.findViewById(R.id.applynow));
        // Applying marks the chosen rows as booked. The row that was not chosen stays unbooked.
        Device.waitFor(() -> booked(monthly, 1) && booked(temporary, 0));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(booked(monthly, 1) && booked(temporary, 0));
        assertFalse(booked(monthly, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean booked(RecyclerView list, int row) {
        // A row counts as booked when its bg_hidden view is visible. The row must be a laid-out
        // child.
        return list.getChildAt(row).findViewById(R.id.bg_hidden).getVisibility() == View.VISIBLE;
    }

    /** The job titles shown, top to bottom. */
    static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.find_job_item_name);
            // Children without a title view, such as the footer, are skipped. The comma goes only
            // between titles.
            if (title != null) out.append(out.length() > 0 ? "," : "").append(title.getText());
        }
        return out.toString();
    }

    /** Waits for the list to show this many rows, each job once, and these titles when given. */
    static void assertRows(RecyclerView list, int rows, String expected) throws InterruptedException {
        // Waits until both the count and, when given, the exact order match, because pages and
        // filters arrive asynchronously.
        Device.waitFor(() -> titles(list).split(",").length == rows && (expected == null || expected.equals(titles(list))));
        // Titles go into a set, so a job shown twice makes the set smaller than rows and fails the
        // check.
        Set<String> distinct = new HashSet<>(Arrays.asList(titles(list).split(",")));
        assertEquals(rows, distinct.size());
        assertEquals(expected == null ? titles(list) : expected, titles(list));
    }

    /** Taps a filter bar item and returns what the popup it opens shows. */
    static View popup(Application app, View item) throws InterruptedException {
        Device.tap(item);
        // Settling lets the popup show before its content view is returned.
        Device.settle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    static void pick(View popup, int grid, int position) throws InterruptedException {
        AdapterView<?> view = popup.findViewById(grid);
        // The position also serves as the item id, and the child at that position must already be
        // laid out for the click to find its view.
        view.performItemClick(view.getChildAt(position), position, position);
        Device.settle();
    }

    /** A finger drawn over the view from one point to another, then let go. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All event times are based on the current uptime, so the gesture's speed comes from these
        // 10 ms steps.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Ten moves, each a further tenth of the way. For example, going from y 990 to y 10 steps
        // 98 pixels each time.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        // Two seconds lets any fling, refresh or page load that the gesture set off finish.
        Device.pass(Duration.ofSeconds(2));
    }

    static void drag(View view, float x, float fromY, float toY) {
        // A vertical drag at one x, which is enough to scroll or refresh a list.
        drag(view, x, fromY, x, toY);
    }
}
