/*
 * WheelView forwards every touch here and gets signed pixel deltas back through the callback. Drag
 * deltas come straight from move events, while fling and programmatic scrolls step a Scroller from
 * 0 and send the change since the previous step. The started and settling flags bracket one
 * movement, so onStart is sent once and onStop comes after the settling scroll.
 */
package belravan.taojinke.WheelView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns drags and flings into scroll deltas for the callback. A fling and scroll(int, int) run a
 * Scroller stepped by a Handler. When a drag or fling ends, onFling is called once to settle the
 * wheel, and onStop follows the last step.
 */
public class WheelScroller {
    /**
     * Default length, in milliseconds, of scroll(distance, 0).
     */
    private static final int SCROLL_TIME = 400;
    /** Time between two steps, one frame, so the Scroller's time passes. */
    private static final int STEP_TIME = 16;

    public interface WheelScrollCallback {
        void onStart();

        /** delta is positive when the content moves down. */
        void onScroll(int delta);

        void onStop();

        /** Called once the movement ends, so the wheel can scroll itself into place. */
        void onFling();
    }

    private final WheelScrollCallback callback;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Handler handler;
    /**
     * True from the first delta of a movement until onStop, so onStart is sent only once.
     */
    private boolean started;
    /**
     * Set once onFling has been called, so the next time the Scroller finishes, the movement ends
     * instead of settling again.
     */
    private boolean settling;
    private float lastTouchY;
    /**
     * Scroller y at the previous step; each step sends the change since then.
     */
    private int lastScrollY;

    public WheelScroller(Context context, WheelScrollCallback callback) {
        this.callback = callback;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The velocity is negated, so the Scroller's y grows as the finger moves up; step
                // sends last minus current, so an upward fling gives negative, upward deltas.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                nextStep();
                return true;
            }
        });
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                step();
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                handler.removeMessages(0);
                settling = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Whole pixels only; adding delta instead of setting the y keeps the fraction, so
                // moves of 0.6 and 0.6 send nothing and then 1, with 0.2 carried over.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    start();
                    lastTouchY += delta;
                    callback.onScroll(delta);
                }
                break;
        }
        // The detector sees every event because it is called first; a release it handles as a
        // fling settles only after the fling's steps run out.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            settle();
        }
        return true;
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    /**
     * Scrolls the content up by distance pixels over time milliseconds (0 for the default).
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // y runs from 0 to distance, so a distance of 50 sends deltas summing to -50 and the
        // content moves up.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLL_TIME);
        start();
        nextStep();
    }

    private void start() {
        if (!started) {
            started = true;
            callback.onStart();
        }
    }

    private void nextStep() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, STEP_TIME);
    }

    private void step() {
        // Advances the Scroller to the current time before its y is read.
        scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int delta = lastScrollY - y;
        lastScrollY = y;
        if (delta != 0) {
            callback.onScroll(delta);
        }
        if (!scroller.isFinished()) {
            nextStep();
        } else if (!settling) {
            settle();
        } else {
            finish();
        }
    }

    private void settle() {
        settling = true;
        callback.onFling();
        // onFling started no scroll, so there is nothing left to step.
        if (scroller.isFinished()) {
            finish();
        }
    }

    private void finish() {
        started = false;
        settling = false;
        callback.onStop();
    }
}
