/*
 * Dismisses its popup when a touch is lifted at a y above the top of the pop_wheel view, and
 * returns true for every touch so the content view consumes it. Example: top 300, lift at y 120,
 * the popup closes.
 */
package belravan.taojinke.PopupWindow;

import android.view.MotionEvent;
import android.view.View;

import belravan.taojinke.R;

class WheelTouchListener implements View.OnTouchListener {
    final WheelPickerPopup popup;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.pop_wheel).getTop();
        int y = (int)event.getY();
        if(event.getAction() == MotionEvent.ACTION_UP && y < height)
            popup.dismiss();
        return true;
    }

    WheelTouchListener(WheelPickerPopup wheelPickerPopup) {
        popup = wheelPickerPopup;
    }
}
