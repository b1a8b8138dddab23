/*
 * Forwards adapter data notifications to the WheelView it was built with: a change calls
 * updateData(false), and an invalidation calls updateData(true).
 */
package belravan.taojinke.WheelView;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
    final WheelView wheelView;

    WheelDataObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged() {
        this.wheelView.updateData(false);
    }

    @Override
    public void onInvalidated() {
        this.wheelView.updateData(true);
    }
}
