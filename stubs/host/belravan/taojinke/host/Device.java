/*
 * Stand-in for the phone that runs the app: under Robolectric it gives what a device gives
 * (a native library folder for Fresco, the backend and call-center stand-ins behind the app's host
 * names), starts the screens the app starts, lets time pass, taps views and reads what a screen shows.
 */
package belravan.taojinke.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Device {

    /** Sets up what a device gives before the first screen starts. */
    public static Application boot() throws java.io.IOException, InterruptedException {
        Backend.start(80);
        CallCenter.start(8887);
        openRequests(true);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        return app;
    }

    /** Starts the screen an intent names and brings it to the front. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the app asked for last, or returns null when it asked for none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Lets the given time pass on the main thread: delayed messages and timers run. */
    public static void pass(Duration time) {
        // Under Robolectric the main looper's clock moves only when this or another idle call
        // drives it, whereas on a phone time passes by itself and delayed messages run without
        // being driven.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main thread until the condition holds, as replies from the network arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread for a second, and on until the app's requests have had their replies. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end && openRequests(false) == 0);
    }

    /**
     * The requests in the app's Volley queue whose replies the main thread has not yet handed on.
     * With forget, they are dropped first: boot drops those whose replies an earlier test left unrun.
     */
    private static int openRequests(boolean forget) {
        try {
            Field shared = Class.forName("belravan.taojinke.net.ApiClient").getDeclaredField("shared");
            shared.setAccessible(true);
            RequestQueue queue = (RequestQueue) shared.get(null);
            if (queue == null) return 0;
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                if (forget) requests.clear();
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view and runs what the tap posts. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a screen shows, one visible text view a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
