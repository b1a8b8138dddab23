/*
 * A LinearLayoutManager subclass whose only change is the extra layout space, which is what makes
 * a nested list lay out all of its rows at once.
 */
package belravan.taojinke.Utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list that takes the height of all its rows inside a ScrollView. A ScrollView
 * measures the list with the screen height only as a hint, so the list would stop at one screen
 * of rows; the unbounded extra space makes it lay out every row, and measuring then takes their
 * total height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        // Vertical and not reversed, as with the one-argument LinearLayoutManager constructor.
        super(context);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Half of the maximum, so adding the visible height cannot overflow.
        return Integer.MAX_VALUE / 2;
    }
}
