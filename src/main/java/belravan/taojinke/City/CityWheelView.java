/*
 * Shows a scrollable column of text rows with a fixed selection band in the middle. setOffset and
 * then setItems build the rows and fix the row height that measuring, snapping and the band lines
 * all use. A release starts settleCheck, which polls the scroll position until it stops changing,
 * rounds it to an item index and reports it; setSeletion jumps to an item without reporting it.
 */
package belravan.taojinke.City;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of strings on a ScrollView. offset empty rows above and below the items let the first and
 * last item reach the middle row, so the view is offset * 2 + 1 rows high. When a drag or fling
 * comes to rest the wheel snaps to the nearest item and reports it to the listener.
 */
public class CityWheelView extends ScrollView {
    /**
     * Milliseconds between two looks at the scroll position while the wheel may still be moving.
     */
    private static final int SETTLE_CHECK_DELAY = 50;

    /**
     * Told the item in the middle row each time the wheel comes to rest after a touch.
     * selectedIndex is the item's index in the list, not counting the empty rows.
     */
    public static class WheelItemSelectListener {
        public void onItemSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout column;
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    private int offset;
    private int itemHeight;
    private int selectedIndex;
    /**
     * Scroll position at the previous look; two equal positions one delay apart count as rest.
     */
    private int lastScrollY;
    private WheelItemSelectListener listener;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            // Still moving: look again later. At rest: snap to the nearest item.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            // Scroll position 0 puts item 0 in the middle row, so the index is the scroll divided
            // by the row height. With rows 40 px high, a rest at 130 gives 3.25, rounded to 3, and
            // the wheel glides to 120.
            selectedIndex = Math.round((float) getScrollY() / itemHeight);
            smoothScrollTo(0, selectedIndex * itemHeight);
            if (listener != null) {
                listener.onItemSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        linePaint.setColor(0xffcccccc);
    }

    /**
     * Number of empty rows above and below the items. Set it before the items.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        refreshItems(items);
    }

    /**
     * Replaces the rows with the given items, keeping the scroll position.
     */
    public void refreshItems(List<String> items) {
        this.items = items;
        column.removeAllViews();
        // With offset 2 and three items, i runs from -2 to 4: seven rows, the outer two on each
        // side blank.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(18);
            row.setText(i >= 0 && i < items.size() ? items.get(i) : "");
            column.addView(row);
        }
        // All rows use the same text size, so the first row's natural height serves as the height
        // of every row.
        column.getChildAt(0).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        itemHeight = column.getChildAt(0).getMeasuredHeight();
        requestLayout();
    }

    /**
     * Moves the wheel to the item at position without telling the listener.
     */
    public void setSeletion(int position) {
        selectedIndex = position;
        // An immediate jump; settleCheck is not started, so the listener is not called.
        scrollTo(0, position * itemHeight);
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(WheelItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling keeps scrolling after the finger lifts, so the position is polled instead of
            // read now.
            lastScrollY = getScrollY();
            postDelayed(settleCheck, SETTLE_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is forced; the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    /**
     * Lines above and below the middle row, which stays in place while the content scrolls.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The canvas is in scrolled content coordinates, so adding getScrollY keeps the lines
        // fixed on screen.
        int top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
