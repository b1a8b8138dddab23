/*
 * Keeps the city wheel in step with the province wheel by looking up the chosen province's id and
 * loading its cities.
 */
package belravan.taojinke.PopupWindow;

import belravan.taojinke.City.CityWheelView;

class CityProvinceChangeListener extends CityWheelView.WheelItemSelectListener {
    final CityPickerPopwindow owner;

    CityProvinceChangeListener(CityPickerPopwindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int id, String text) {
        super.onItemSelected(id, text);
        // The wheel reports the shown name, so the name is first converted back to an id through
        // cityData and that id is used to fetch the child names.
        String province = owner.cityData.getIdByName(text);
        owner.cities = owner.cityData.getNames(province);
        owner.cityWheel.refreshItems(owner.cities);
        // Moves the city wheel to its first entry, so a confirm right after a province change
        // reports the first city of the new province.
        owner.cityWheel.setSeletion(0);
    }
}
