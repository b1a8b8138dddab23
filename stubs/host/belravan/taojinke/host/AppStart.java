/*
 * The app's start on this machine: plays the phone's launcher under Robolectric. It opens the
 * launcher screen, lets the 3 s splash pass, and prints what MainActivity shows on each tab.
 * Run: mvn -q test -Dtest=AppStart
 */
package belravan.taojinke.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = Device.boot();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loading = Device.start(launcher);
        System.out.println("== " + loading.getClass().getSimpleName());
        Device.pass(Duration.ofSeconds(3));
        Activity main = Device.next();
        for (String tab : new String[] {"tab_job", "tab_find_job", "tab_mine"}) {
            Device.tap(main.findViewById(main.getResources().getIdentifier(tab, "id", app.getPackageName())));
            Device.settle();
            System.out.println("== " + main.getClass().getSimpleName() + " / " + tab);
            System.out.print(Device.texts(main.getWindow().getDecorView()));
        }
    }
}
