/*
 * Bottom-anchored two-wheel picker where choosing a province refills the city wheel. show()
 * inflates the layout, wires the wheels and buttons through initViews, then displays the window.
 * Its listener classes work on its package-visible fields: the province listener rebuilds the city
 * list from cityData, and confirm reads both wheels and reports to selectListener. dimBackground
 * darkens the host window, and the dismiss listener restores it, so the context must be an
 * Activity.
 */
package belravan.taojinke.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belravan.taojinke.City.CityDataProvider;
import belravan.taojinke.City.CityWheelView;
import belravan.taojinke.R;

/**
 * 省市二级联动菜单
 */
public class CityPickerPopwindow {
    private TextView confirmButton;
    private TextView cancelButton;
    CityWheelView provinceWheel;
    CityWheelView cityWheel;
    CitySelectListener selectListener;

    private Display display;
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Read once in the constructor and used to give each wheel half the screen width.
     */
    private int screenWidth;


    private List<String> provinces;
    CityDataProvider cityData;
    List<String> cities;


    /**
     * Only measures the display and builds the data provider; nothing is inflated until show().
     */
    public CityPickerPopwindow(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        cityData = new CityDataProvider(context);
    }


    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException here,
     * both in dimBackground and when the popup is dismissed.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    //设置popupwindow
    public CityPickerPopwindow show() {
        View view = LayoutInflater.from(context) .inflate(R.layout.pop_city, null);
        initViews(view);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is set together with outside touchability so that a touch outside
        // the popup closes it, which in turn runs the alpha restore below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new CityPopDismissListener());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.PopAnimationDownUp);
        return this;
    }

    /**
     * 初始化视图信息
     */
    public void initViews(View parent) {
        cancelButton = (TextView)parent.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CityCancelClickListener(this));
        confirmButton = (TextView)parent.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new CityConfirmClickListener(this));

        provinceWheel = (CityWheelView)parent.findViewById(R.id.wheel_view1);
        LayoutParams wheelLayout = provinceWheel.getLayoutParams();
        // Changes the width on the existing LayoutParams object; the view is not yet laid out, so
        // the change applies when the window is first shown.
        wheelLayout.width = screenWidth/2;
        cityWheel = (CityWheelView)parent.findViewById(R.id.wheel_view2);
        wheelLayout = cityWheel.getLayoutParams();
        wheelLayout.width = screenWidth/2;
        provinces = new ArrayList<String>();
        cities = new ArrayList<String>();
        // The wheels start with the lists cityData returns for the keys "1" and "2"; the province
        // listener later replaces the city list.
        provinces = cityData.getNames("1");
        cities = cityData.getNames("2");
        // An offset of 2 is set on both wheels.
        provinceWheel.setOffset(2);
        provinceWheel.setItems(provinces);
        cityWheel.setOffset(2);
        cityWheel.setItems(cities);
        provinceWheel.setOnWheelViewListener(new CityProvinceChangeListener(this));
        cityWheel.setOnWheelViewListener(new CityChangeListener(this));
    }

    public void setSelectListener(CitySelectListener listener) {
        selectListener = listener;
    }

    /**
     * Only works after show(); before that popupWindow is null and the call is ignored.
     */
    public void dimBackground() {
        if (popupWindow != null) {
            setWindowAlpha(0.5f);
            popupWindow.update();
        }
    }
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private class CityPopDismissListener  implements OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    /**
     * Receives the displayed province and city names as plain strings from the confirm button.
     */
    public interface CitySelectListener {
        void onCitySelected(String province,String city);
    }


}
