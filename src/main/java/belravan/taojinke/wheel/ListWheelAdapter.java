/*
 * Supplies a wheel with centred TextViews for a window of a string list, from item first through
 * item last. The list arrives later through setItems, which tells registered observers to refresh.
 * getCount and getView both read the list, so setItems must come first. getView reuses any view
 * getItemView is handed, keeping that view's earlier text size, and only sets the text.
 */
package belravan.taojinke.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belravan.taojinke.WheelView.WheelAdapter;

/**
 * Shows the strings of items from index first to index last, both included, as centred text,
 * or to the end of a shorter list.
 */
public class ListWheelAdapter implements WheelAdapter {
    /**
     * Keeps the observers registered through the wheel so that setItems can tell them all at once.
     */
    private final DataSetObservable observable = new DataSetObservable();
    private Context context;
    private int first;
    private int last;
    private List<String> items;
    /** In sp, as TextView.setTextSize takes it. */
    private int textSize = 18;

    public ListWheelAdapter(Context context, int first, int last) {
        this.context = context;
        this.first = first;
        this.last = last;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Called after the swap, so observers that re-query the count already see the new list.
        observable.notifyChanged();
    }

    /**
     * Applies to the views made after this call.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // Example: first 2, last 10 and 6 items give min(11, 6) - 2 = 4 positions, showing items 2
        // to 5. A list longer than last + 1 is cut at last.
        return Math.min(last + 1, items.size()) - first;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) getItemView(convertView, parent);
        // The position is counted from first, so position 0 shows items[first].
        view.setText(items.get(first + position));
        return view;
    }

    /**
     * Returns convertView when given, otherwise a new empty TextView in the item style.
     */
    @Override
    public View getItemView(View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        return view;
    }

    @Override
    public void registerObserver(DataSetObserver newObserver) {
        observable.registerObserver(newObserver);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
