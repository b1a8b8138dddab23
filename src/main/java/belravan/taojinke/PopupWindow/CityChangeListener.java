/*
 * Selection listener for the city wheel; it passes each event to the base WheelItemSelectListener
 * behaviour and does nothing more.
 */
package belravan.taojinke.PopupWindow;

import belravan.taojinke.City.CityWheelView;

class CityChangeListener extends CityWheelView.WheelItemSelectListener {
    final CityPickerPopwindow owner;

    CityChangeListener(CityPickerPopwindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int id, String text) {
        super.onItemSelected(id, text);
    }
}
