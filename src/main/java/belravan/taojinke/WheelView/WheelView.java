/*
 * Keeps one view per adapter item and two values, currentItem and scrollOffset, that together
 * place every row. doScroll adds each delta to the offset and moves whole items into currentItem.
 * onDraw measures and lays out each visible item view on every frame and paints it at its row plus
 * the offset.
 */
package belravan.taojinke.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of the adapter's item views, which it measures and draws itself without adding
 * them as children. It is five rows high with the current item in the middle row between two
 * lines. A drag moves the current item each time it passes half an item height;
 * on release the wheel settles back onto the current item.
 */
public class WheelView extends ViewGroup {
    private static final int VISIBLE_ITEMS = 5;

    boolean isScrolling;
    /** Pixels the rows are drawn shifted down from their resting place. */
    int scrollOffset;
    /**
     * Gets every touch from onTouchEvent and reports back through a WheelScrollListener on this
     * view.
     */
    final WheelScroller scroller;

    private WheelAdapter adapter;
    /**
     * Registered with the current adapter by setViewAdapter.
     */
    private final WheelDataObserver observer = new WheelDataObserver(this);
    /**
     * One view per adapter position, in order; rebuilt by updateData.
     */
    private final List<View> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private int itemHeight;
    private int currentItem;
    private boolean cyclic;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, new WheelScrollListener(this));
        linePaint.setColor(0xffcccccc);
        setWillNotDraw(false);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // Unregistered first, so the observer stays registered with one adapter at a time.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerObserver(observer);
        updateData(true);
    }

    /**
     * A cyclic wheel follows the last item with the first; otherwise it stops at both ends.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Rebuilds the item views from the adapter. reset also drops any scroll in progress.
     */
    void updateData(boolean reset) {
        if (reset) {
            scrollOffset = 0;
        }
        items.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView gives every item a new view.
            items.add(adapter.getView(i, null, this));
        }
        // The item height is that of the adapter's empty item view.
        View probe = adapter.getItemView(null, this);
        probe.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        itemHeight = probe.getMeasuredHeight();
        requestLayout();
        invalidate();
    }

    // Nothing else listens for the start or end of a scroll; isScrolling records it.
    void startScroll() {
    }

    void stopScroll() {
    }

    void doScroll(int delta) {
        scrollOffset += delta;
        // With rows 40 px high and a zero offset, a delta of +25 gives an offset of 25, which
        // rounds to one step: the wheel moves to the previous item and keeps an offset of -15, so
        // the drawing does not jump.
        int steps = Math.round((float) scrollOffset / itemHeight);
        int position = currentItem - steps;
        int count = items.size();
        if (cyclic) {
            // Wraps negatives too: with 10 items, position -1 becomes 9.
            position = (position % count + count) % count;
        } else {
            // At either end the rest of the drag stays in the offset and is settled back later.
            position = Math.max(0, Math.min(count - 1, position));
            // Only the steps actually taken are removed from the offset; at item 0, a +25 drag
            // leaves 25 in it.
            steps = currentItem - position;
        }
        scrollOffset -= steps * itemHeight;
        currentItem = position;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scroller.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets a parent's exact or smaller limit win over five rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    /**
     * The items are never added as children, so there is nothing to place.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // Top of the middle row, which holds currentItem when the offset is 0.
        int top = (getHeight() - itemHeight) / 2;
        int count = items.size();
        // One row more on each side, for the rows that are shifted in while scrolling.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int position = currentItem + i;
            if (cyclic) {
                position = (position % count + count) % count;
            }
            // Past either end of a non-cyclic wheel, the row stays blank.
            if (position < 0 || position >= count) {
                continue;
            }
            View item = items.get(position);
            // These views are never added as children, so the framework never lays them out; that
            // is done here before each draw.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            // Row i sits i rows from the middle, moved down by the offset.
            canvas.translate(0, top + i * itemHeight + scrollOffset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + itemHeight, width, top + itemHeight, linePaint);
    }
}
