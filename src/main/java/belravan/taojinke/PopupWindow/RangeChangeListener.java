package belravan.taojinke.PopupWindow;

import belravan.taojinke.Utils.RangeSeekBar;
import belravan.taojinke.common.FilterState;

/**
 * Copies each range change from the seek bar into FilterState's pending salary bounds.
 */
class RangeChangeListener implements RangeSeekBar.OnRangeChangeListener {
    final MoneyFilterPopup popup;

    @Override
    public void onRangeChanged(int min, int max) {
        FilterState.pendingSalaryMin = min;
        FilterState.pendingSalaryMax = max;
    }

    RangeChangeListener(MoneyFilterPopup moneyFilterPopup) {
        popup = moneyFilterPopup;
    }
}
