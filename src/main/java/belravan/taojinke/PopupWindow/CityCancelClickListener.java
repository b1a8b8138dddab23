/*
 * Closes the owning CityPickerPopwindow when the cancel button is clicked.
 */
package belravan.taojinke.PopupWindow;

import android.view.View;

class CityCancelClickListener implements View.OnClickListener {
    final CityPickerPopwindow owner;

    CityCancelClickListener(CityPickerPopwindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // owner.dismiss() does nothing if show() was never called, since popupWindow is still null
        // then.
        owner.dismiss();
    }
}
