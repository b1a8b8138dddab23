/*
 * Robolectric tests of app start and of every activity in the manifest. The first follows the
 * launcher from the splash to MainActivity and switches its three tabs, checking which fragment is
 * visible. The second starts each declared activity with the extras its callers pass, so screens
 * that read them can be created.
 */
package belravan.taojinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import belravan.taojinke.Activity.LoadingActivity;
import belravan.taojinke.Activity.MainActivity;
import belravan.taojinke.calllist.FindJobFragment;
import belravan.taojinke.calllist.JobFragment;
import belravan.taojinke.calllist.MineFragment;
import belravan.taojinke.host.Device;

/** The start and every declared screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherShowsSplashThenMainWithThreeTabs() throws Exception {
        Application app = Device.boot();
        Activity loading = Device.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(LoadingActivity.class, loading.getClass());
        // Nothing has opened at 2900 ms, and MainActivity appears at 3000 ms, so the splash lasts
        // three seconds.
        Device.pass(Duration.ofMillis(2900));
        assertNull(Device.next());
        Device.pass(Duration.ofMillis(100));
        MainActivity main = (MainActivity) Device.next();
        int[] tabs = {R.id.tab_job, R.id.tab_find_job, R.id.tab_mine};
        Class<?>[] shown = {JobFragment.class, FindJobFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Device.tap(main.findViewById(tabs[i]));
            Class<?> visible = null;
            // The fragment found visible after the tap must match the tab's expected class.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    visible = fragment.getClass();
                }
            }
            assertEquals(shown[i], visible);
        }
        // Left with the back key before the splash passes, the start opens nothing more.
        ActivityController<LoadingActivity> again = Robolectric.buildActivity(LoadingActivity.class).setup();
        again.get().onBackPressed();
        again.pause().stop().destroy();
        Device.pass(Duration.ofSeconds(3));
        assertNull(Device.next());
    }

    @Test
    public void everyDeclaredScreenOpensWithItsCallersExtras() throws Exception {
        Application app = Device.boot();
        Map<String, Bundle> extras = new HashMap<>();
        extras.put("LoginActivity", bundle("msg", "login"));
        extras.put("JobDetailActivity", bundle("orderId", "1", "merchantId", "1"));
        extras.put("CallDetailActivity", bundle("id", "1"));
        extras.put("WithCallDetailActivity", bundle("id", "1"));
        extras.put("InfoEditActivity", bundle("type", "1"));
        extras.put("MessageDetailActivity", bundle("id", "0"));
        extras.put("PerformanceDetail", bundle("id", "0"));
        extras.put("CallActivity", bundle("num", "13800000000"));
        Bundle picture = new Bundle();
        // CutPictureActivity takes a parcelable bitmap instead of strings, so its bundle is built
        // apart from the bundle helper.
        picture.putParcelable("bitmap", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        extras.put("CutPictureActivity", picture);
        ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Keeps the loop from passing with only a few screens checked if the activity lookup came
        // back short.
        assertFalse(screens.length < 30);
        for (ActivityInfo screen : screens) {
            Intent intent = new Intent().setClassName(app, screen.name);
            // Extras are keyed by simple class name, the part after the last dot. Screens with no
            // entry start without extras.
            Bundle bundle = extras.get(screen.name.substring(screen.name.lastIndexOf('.') + 1));
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            Device.start(intent);
        }
    }

    /**
     * Takes alternating keys and values: bundle("id", "1") maps id to "1". An odd count fails on
     * pairs[i + 1].
     */
    static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }
}
