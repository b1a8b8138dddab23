/*
 * Robolectric tests that drive the profile screens by tapping views and sending made-up touch
 * drags, then check the texts, list counts and screens that follow. The screens covered are info
 * editing, the city, education and birthday pickers, changing the head picture from the album or
 * the camera, the swipe-open message and merchant rows, and the salary screens. Most tests boot
 * with Device.boot and move between screens with Device.start, Device.tap and Device.next. The
 * info-set tests instead build PersonInfoSet from the intent PersonInfo sends, so they hold its
 * ActivityController and can pause and resume it around each child screen.
 * PersonInfoSet.headPicBitmap and Album.rows are static, so each test that depends on them sets
 * them first.
 */
package belravan.taojinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belravan.taojinke.Activity.*;
import belravan.taojinke.host.Device;

/** Jobs 14 to 18: personal info, head picture, messages, my work, my money. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void nicknameSexAndIntroShowOnReturn() throws Exception {
        // The controller, not only the activity, is kept so edit can pause PersonInfoSet while the
        // edit screen is in front and resume it before the row texts are checked.
        ActivityController<PersonInfoSet> set = openInfoSet();
        // Text typed into R.id.info_edit on the screen opened from the name row must show in the
        // name row after saving and resuming.
        edit(set, R.id.name, R.id.info_edit, "阿明");
        assertEquals("阿明", text(set.get(), R.id.infoset_name));
        // An emptied field keeps the name it had.
        edit(set, R.id.name, R.id.info_edit, "");
        assertEquals("阿明", text(set.get(), R.id.infoset_name));
        // A null value makes edit tap the field instead of typing, here the woman choice, so the
        // sex row must read 女.
        edit(set, R.id.sex, R.id.sexwoman, null);
        assertEquals("女", text(set.get(), R.id.infoset_sex));
        edit(set, R.id.introduceself, R.id.introduceEdit, "爱好读书");
        assertEquals("爱好读书", text(set.get(), R.id.infoset_self));
        // Opened again, the screen shows the edits.
        PersonInfoSet again = openInfoSet().get();
        // openInfoSet boots again and builds a new PersonInfoSet, so the views of the first
        // instance cannot supply these texts.
        assertEquals("阿明", text(again, R.id.infoset_name));
        assertEquals("爱好读书", text(again, R.id.infoset_self));
    }

    @Test
    public void cityPickerSetsProvinceAndCity() throws Exception {
        PersonInfoSet set = openInfoSet().get();
        // The city row opens a PopupWindow with two wheels; latestPopup runs posted work first so
        // the popup is already recorded.
        Device.tap(set.findViewById(R.id.city));
        View pop = latestPopup().getContentView();
        View provinces = pop.findViewById(R.id.wheel_view1);
        View cities = pop.findViewById(R.id.wheel_view2);
        // Each wheel is treated as five visible rows: a 500 px wheel gives row 100, so the drag
        // below goes from y=300 to y=100, up two rows.
        int row = provinces.getHeight() / 5;
        // The third province (河北省) to the middle row refills the city wheel; then its second city.
        swipe(provinces, 10, row * 3, 10, row);
        // The wait lets the province wheel settle and refill the city wheel before its texts are
        // read, joined by newlines.
        Device.pass(Duration.ofMillis(500));
        assertTrue(Device.texts(cities).startsWith("石家庄市\n唐山市\n"));
        // Dragging up one row, from 2·row to row, brings the second city, 唐山市, to the selected
        // place.
        swipe(cities, 10, row * 2, 10, row);
        Device.pass(Duration.ofMillis(500));
        // Confirm joins province and city with a hyphen in the location row.
        Device.tap(pop.findViewById(R.id.btn_confirm));
        assertEquals("河北省-唐山市", text(set, R.id.infoset_location));
    }

    @Test
    public void educationWheelAndBirthdayPickerSetTheirTexts() throws Exception {
        PersonInfoSet set = openInfoSet().get();
        Device.tap(set.findViewById(R.id.edu));
        PopupWindow popup = latestPopup();
        View wheel = popup.getContentView().findViewById(R.id.listenitem);
        int row = wheel.getHeight() / 5;
        // Dragged down past the first item it settles back there; then up a little over two rows.
        swipe(wheel, 10, row, 10, row * 4);
        // Each second of waiting lets the wheel finish settling before the next drag.
        Device.pass(Duration.ofSeconds(1));
        // With row 100 this drag goes from 400 to 500/3 = 166, lifting the wheel 234 px, about two
        // items past the first, which must read 本科.
        swipe(wheel, 10, row * 4, 10, row * 5 / 3);
        Device.pass(Duration.ofSeconds(1));
        Device.tap(popup.getContentView().findViewById(R.id.listencomfirm));
        assertEquals("本科", text(set, R.id.infoset_edu));
        // Confirm also closes the popup.
        assertFalse(popup.isShowing());
        // A touch on the dimmed backdrop above the panel closes the wheel and keeps the text.
        Device.tap(set.findViewById(R.id.edu));
        popup = latestPopup();
        // Half the panel's top is a point inside the popup's content but above the wheel panel; a
        // drag that starts and ends there acts as a tap.
        int above = popup.getContentView().findViewById(R.id.pop_wheel).getTop() / 2;
        swipe(popup.getContentView(), 10, above, 10, above);
        assertFalse(popup.isShowing());
        assertEquals("本科", text(set, R.id.infoset_edu));
        Device.tap(set.findViewById(R.id.birth));
        // The birthday row opens a DatePickerDialog, taken as the latest dialog Robolectric
        // recorded.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the row must read 1990年5月3日.
        dialog.updateDate(1990, 4, 3);
        Device.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990年5月3日", text(set, R.id.infoset_birth));
    }

    @Test
    public void albumPictureCroppedIntoHeadPicture() throws Exception {
        ActivityController<PersonInfoSet> set = openInfoSet();
        // The folder is relative to the working directory; mkdirs leaves an existing one as it is.
        File dir = new File("target/album");
        dir.mkdirs();
        // Rows hold a path and a date added in seconds: a.png is 60×40 at 1500000000 and b.png is
        // 90×30 at 1600000000, so b.png is the newer one.
        Album.rows = new Object[][] {{save(60, 40, new File(dir, "a.png")), 1500000000L}, {save(90, 30, new File(dir, "b.png")), 1600000000L}};
        // Registered under MediaStore.AUTHORITY, Album answers the app's media queries; its rows
        // must already be set when the app queries.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        Device.tap(set.get().findViewById(R.id.changeHeadpic));
        // Pausing PersonInfoSet matches it going behind the chooser, album and crop screens.
        set.pause();
        Activity chooser = Device.next();
        Device.tap(chooser.findViewById(R.id.photo));
        // Picking the album must finish the chooser.
        assertTrue(chooser.isFinishing());
        GridView grid = (GridView) Device.next().findViewById(R.id.asset_grid);
        // Settling lets the grid load and lay out its picture cells before they are counted.
        Device.settle();
        // Newest day first.
        assertEquals(2, grid.getChildCount());
        // The first cell is 90 wide, so it shows b.png, although Album returns a.png first; the
        // app itself must order pictures newest first.
        assertEquals(90, ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity cut = Device.next();
        Device.tap(cut.findViewById(R.id.okBtn));
        assertTrue(cut.isFinishing());
        // Resuming PersonInfoSet is when it must pick up the cropped picture.
        set.resume();
        Bitmap shown = ((BitmapDrawable) ((ImageView) set.get().findViewById(R.id.infoset_headpic)).getDrawable()).getBitmap();
        // The shown bitmap must be the same object as the static headPicBitmap and square, so the
        // 90×30 picture was cropped to equal sides.
        assertSame(PersonInfoSet.headPicBitmap, shown);
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    @Test
    public void cameraResultOpensCropperAndCancelLeavesHead() throws Exception {
        Device.boot();
        // Reset because an earlier test may have set the static picture, and the end of this test
        // expects null.
        PersonInfoSet.headPicBitmap = null;
        Activity chooser = Device.start(new Intent(RuntimeEnvironment.getApplication(), ChangeHeadPicToast.class));
        Device.tap(chooser.findViewById(R.id.takepicture));
        // Robolectric records the camera request without launching anything, so the test reads it
        // and returns a result itself.
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK with a 40×40 bitmap in the data extra stands for a camera thumbnail and must
        // open the crop screen.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        Activity cut = Device.next();
        assertEquals(CutPictureActivity.class, cut.getClass());
        // Cancel must finish the crop screen and leave the head picture unset.
        Device.tap(cut.findViewById(R.id.cancleBtn));
        assertTrue(cut.isFinishing());
        assertNull(PersonInfoSet.headPicBitmap);
    }

    @Test
    public void messageRowSlidesOpenClosesDeletesAndOpens() throws Exception {
        Device.boot();
        Activity hub = Device.start(new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class));
        Device.tap(hub.findViewById(R.id.fw));
        RecyclerView rows = (RecyclerView) Device.next().findViewById(R.id.msg_list);
        // The message list starts with ten rows, each text beginning with its index and "---".
        assertEquals(10, rows.getAdapter().getItemCount());
        assertTrue(Device.texts(rows).startsWith("0---您申请的工作已经通过\n1---"));
        View scroll = slideOpen(rows, 1, R.id.msg_scroll);
        // The not-delete button must scroll the open row back to closed.
        Device.tap(scroll.findViewById(R.id.msg_not_delete));
        assertEquals(0, scroll.getScrollX());
        // Sliding another row open shuts the open one.
        scroll = slideOpen(rows, 1, R.id.msg_scroll);
        // Opening row 3 must close row 1, which is still open from the line before.
        View third = slideOpen(rows, 3, R.id.msg_scroll);
        assertEquals(0, scroll.getScrollX());
        // Delete must remove one row (9 left) and close the row it was in.
        Device.tap(third.findViewById(R.id.msg_delete));
        assertEquals(9, rows.getAdapter().getItemCount());
        assertEquals(0, third.getScrollX());
        // Deleting must not start another screen.
        assertNull(Device.next());
        // After the row at index 3 is deleted, child 2 is still the third message, so the toast
        // must show "2".
        Device.tap(rows.getChildAt(2).findViewById(R.id.msg_go_detail));
        assertEquals(MessageDetailActivity.class, Device.next().getClass());
        assertEquals("2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void merchantRowSlidesOpenAndDeletesAndRecordsList() throws Exception {
        Device.boot();
        Activity work = Device.start(new Intent(RuntimeEnvironment.getApplication(), MyWorkActivity.class));
        Device.tap(work.findViewById(R.id.fuwushangjia));
        Activity merchants = Device.next();
        RecyclerView rows = (RecyclerView) merchants.findViewById(R.id.sm_recycler);
        assertEquals(10, rows.getAdapter().getItemCount());
        View scroll = slideOpen(rows, 0, R.id.sm_srocll);
        Device.tap(scroll.findViewById(R.id.sm_not_delete));
        assertEquals(0, scroll.getScrollX());
        // Not-delete closes the row but keeps all ten merchants.
        assertEquals(10, rows.getAdapter().getItemCount());
        scroll = slideOpen(rows, 0, R.id.sm_srocll);
        Device.tap(scroll.findViewById(R.id.sm_delete));
        assertEquals(9, rows.getAdapter().getItemCount());
        assertEquals(0, scroll.getScrollX());
        // work is still the MyWorkActivity instance, so its record button is tapped after the
        // merchant screen has been opened.
        Device.tap(work.findViewById(R.id.jobapplayrecord));
        RecyclerView records = (RecyclerView) Device.next().findViewById(R.id.jobrecoredRecycl);
        // A count above zero only proves the records list laid out at least one row.
        assertTrue(records.getChildCount() > 0);
    }

    @Test
    public void myMoneyScreensOpenOneFromAnother() throws Exception {
        Device.boot();
        Activity crash = Device.start(new Intent(RuntimeEnvironment.getApplication(), MyCrashActivity.class));
        Device.tap(crash.findViewById(R.id.gzmx));
        Activity salary = Device.next();
        Device.tap(salary.findViewById(R.id.basesalary));
        assertTrue(((RecyclerView) Device.next().findViewById(R.id.bs_recyler)).getChildCount() > 0);
        // salary is still the parent screen, so both child lists are opened from it.
        Device.tap(salary.findViewById(R.id.performancerelated));
        RecyclerView related = (RecyclerView) Device.next().findViewById(R.id.pr_recyler);
        // Child 3 opens a detail screen, and the toast must show that row's position, "3".
        Device.tap(related.getChildAt(3));
        Activity detail = Device.next();
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        Device.tap(detail.findViewById(R.id.formoredetail));
        RecyclerView performances = (RecyclerView) Device.next().findViewById(R.id.performlist);
        // The performance list must begin with ￥600.
        assertTrue(Device.texts(performances).startsWith("￥600\n"));
    }

    /** A media store holding the pictures a test made: path and date added (seconds). */
    public static class Album extends ContentProvider {
        /**
         * Read on every query; if it is still null, the loop in query throws NullPointerException.
         */
        static Object[][] rows;

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores uri, projection, selection and sort order: every query gets all rows in the
         * order given, which leaves the date ordering to the app.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row must hold exactly two values, path then date added, to match these columns.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The other operations do nothing and report nothing changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Writes a blank width×height PNG and returns its absolute path, the value Album puts in the
     * DATA column.
     */
    static String save(int width, int height, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static ActivityController<PersonInfoSet> openInfoSet() throws Exception {
        Application app = Device.boot();
        // Cleared so the head-picture test starts without a picture left by an earlier test.
        PersonInfoSet.headPicBitmap = null;
        Activity info = Device.start(new Intent(app, PersonInfo.class));
        Device.tap(info.findViewById(R.id.info_set));
        // The intent is taken from the application's record of started screens and must target
        // PersonInfoSet; building the screen from it gives a controller, which Device.next does
        // not return.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonInfoSet.class.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(PersonInfoSet.class, intent).setup();
    }

    /** Opens InfoEditActivity from a row, types or taps the choice, saves, and comes back. */
    static void edit(ActivityController<PersonInfoSet> set, int entry, int field, String typed) throws Exception {
        Device.tap(set.get().findViewById(entry));
        // Pausing before the edit screen comes up follows the order in which Android moves a
        // screen to the background.
        set.pause();
        Activity edit = Device.next();
        if (typed != null) {
            ((EditText) edit.findViewById(field)).setText(typed);
        } else {
            Device.tap(edit.findViewById(field));
        }
        Device.tap(edit.findViewById(R.id.info_save));
        // Saving must finish the edit screen before PersonInfoSet is resumed.
        assertTrue(edit.isFinishing());
        set.resume();
    }

    static PopupWindow latestPopup() {
        // Running posted work first makes sure a popup shown by a tap has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Slides the row at position open with a leftward drag and returns its sliding container. */
    static View slideOpen(RecyclerView rows, int position, int container) {
        // getChildAt counts visible children, so position equals the adapter position only while
        // the list has not scrolled.
        View row = rows.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag crosses the whole list at the row's middle height, from 10 px inside the right
        // edge to x=10; the list hands the moves down to the row.
        swipe(rows, rows.getWidth() - 10, y, 10, y);
        View scroll = row.findViewById(container);
        // Open means scrolled until the third child's right edge meets the container's right edge:
        // a third child ending at 1280 in a 1080 px container needs scrollX 200.
        assertEquals(((android.view.ViewGroup) scroll).getChildAt(2).getRight() - scroll.getWidth(), scroll.getScrollX());
        return scroll;
    }

    /** A slow drag from one point to another, as a finger makes it. */
    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Every event uses the same down time t so the view treats them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves, 50 ms apart, each a tenth further along: from x=0 to x=100 they land at 10,
        // 20, … 100 by t+500.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The pointer stays at the end point until t+1000 and lifts at t+1010, so the drag ends
        // slow, as described above, not as a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x1, y1, 0));
        // Running posted work after the gesture lets scrolls and clicks it started take effect
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
