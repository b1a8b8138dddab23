package belravan.taojinke.WheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Data source for a wheel view. getView takes a position but getItemView takes none, so an
 * implementation must build that view from its own state. Observers registered here receive the
 * adapter's change notifications until they are unregistered.
 */
public interface WheelAdapter {
    /**
     * Returns count of wheel items
     * @return the wheel items count
     */
    public int getCount();

    /**
     * Returns the wheel item by specified view
     * @param position the item position
     * @param convertView an optional previously returned view
     * to be used for item view creation
     * @param parent the item's parent
     * @return the wheel item correspondent to the specified position
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * Returns the wheel item for drawing by specified view
     * @param convertView an optional previously returned view
     * to be used for item view creation
     * @param parent the item's parent
     * @return the wheel item view
     */
    View getItemView(View convertView, ViewGroup parent);

    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param newObserver the observer to be registered
     */
    void registerObserver(DataSetObserver newObserver);

    /**
     * Unregisters an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be unregistered
     */
    void unregisterObserver(DataSetObserver observer);
}
