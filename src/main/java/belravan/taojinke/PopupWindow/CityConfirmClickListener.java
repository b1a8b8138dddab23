/*
 * On confirm, hands the province and city currently shown on the two wheels to the owner's
 * CitySelectListener.
 */
package belravan.taojinke.PopupWindow;

import android.view.View;

class CityConfirmClickListener implements View.OnClickListener {
    final CityPickerPopwindow owner;

    CityConfirmClickListener(CityPickerPopwindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing. Either way the popup stays open until cancel
        // or an outside touch closes it.
        if (owner.selectListener != null) {
            owner.selectListener.onCitySelected(owner.provinceWheel.getSeletedItem(), owner.cityWheel.getSeletedItem());
        }
    }
}
