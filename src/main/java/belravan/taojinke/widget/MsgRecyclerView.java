/*
 * Decides for each touch whether a gesture slides a row or scrolls the list. Both
 * onInterceptTouchEvent and onTouchEvent call slide with the same events. Fields shared between
 * calls hold the touched container, the down point, the container's scroll at the down and whether
 * sliding has begun. Each down resets them.
 */
package belravan.taojinke.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import belravan.taojinke.R;

/**
 * A list whose rows slide open. Each row holds a container (msg_scroll here) whose first child
 * fills the row and whose last children, the icons, lie past its right edge. A sideways drag
 * scrolls the touched row's container, and on release it snaps open to show the icons or shut.
 * Touching another row shuts the open one.
 */
public class MsgRecyclerView extends RecyclerView {
    /**
     * Left non-final and package-visible so a subclass constructor can switch rows to another
     * container id.
     */
    int containerId = R.id.msg_scroll;
    private ViewGroup row;
    private float downX;
    private float downY;
    private int startScroll;
    private boolean sliding;

    public MsgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return slide(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return slide(e) || super.onTouchEvent(e);
    }

    // Returns true while a row is being slid, so the list itself does not scroll.
    private boolean slide(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View child = findChildViewUnder(e.getX(), e.getY());
                ViewGroup touched = child == null ? null : (ViewGroup) child.findViewById(containerId);
                // Shuts the previously touched row before tracking the new one. A down on the same
                // row keeps it open.
                if (row != null && row != touched) {
                    row.scrollTo(0, 0);
                }
                row = touched;
                downX = e.getX();
                downY = e.getY();
                // Stored so that a drag on an already open row continues from its current offset.
                startScroll = row == null ? 0 : row.getScrollX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - e.getX();
                if (!sliding && row != null
                        && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    sliding = true;
                }
                if (sliding) {
                    // dx is positive when the finger moves left. Example: with openScroll 200, a
                    // start of 0 and a 250 px left drag, the scroll is clamped to 200. Dragging
                    // right gives max(0, negative), which is 0.
                    row.scrollTo(Math.max(0, Math.min(openScroll(), startScroll + (int) dx)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    // Snaps open past half way. With openScroll 200, a scroll of 120 opens the row
                    // and a scroll of 90 shuts it. Returning true keeps the release from reaching
                    // the row as a click.
                    row.scrollTo(row.getScrollX() > openScroll() / 2 ? openScroll() : 0, 0);
                    sliding = false;
                    return true;
                }
                break;
        }
        return sliding;
    }

    // How far the container scrolls to bring its last child fully into view.
    private int openScroll() {
        // Example: if the last child's right edge is 1280 in a container 1080 wide, the result is
        // 200.
        return row.getChildAt(row.getChildCount() - 1).getRight() - row.getWidth();
    }
}
