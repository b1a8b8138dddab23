package belravan.taojinke.PopupWindow;

import belravan.taojinke.Utils.RangeSeekBar;
import belravan.taojinke.calllist.FindJobFragment;

/**
 * Copies each range change from the seek bar into FindJobFragment's pending salary bounds.
 */
class RangeChangeListener implements RangeSeekBar.OnRangeChangeListener {
    final MoneyFilterPopup popup;

    @Override
    public void onRangeChanged(int min, int max) {
        FindJobFragment.pendingSalaryMin = min;
        FindJobFragment.pendingSalaryMax = max;
    }

    RangeChangeListener(MoneyFilterPopup moneyFilterPopup) {
        popup = moneyFilterPopup;
    }
}
