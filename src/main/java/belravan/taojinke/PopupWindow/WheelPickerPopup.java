/*
 * Shows a titled single-column wheel over the given items. When confirm is tapped it hands the
 * wheel's current index to a WheelPickerCallback. Cancel dismisses the popup, and so does lifting
 * a touch above the pop_wheel view, through WheelTouchListener. Confirm leaves the popup open, so
 * closing it after a confirm is up to the callback. setCallback must receive a non-null callback
 * before confirm is tapped, because onClick calls it directly.
 */
package belravan.taojinke.PopupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import belravan.taojinke.R;
import belravan.taojinke.WheelView.WheelView;
import belravan.taojinke.wheel.ListWheelAdapter;

public class WheelPickerPopup extends PopupWindow implements View.OnClickListener{

    View contentView;

    /**回调接口*/
    public WheelPickerCallback callback;

    ArrayList<String> items = new ArrayList<>();

    /**上下文**/
    Context context;

    private WheelView wheelView;
    TextView cancelView;
    TextView confirmView;
    String title;
    TextView titleView;
    /**
     * Static, so all instances share it; setCallback overwrites it with the callback's getSelected
     * value.
     */
    public static Integer currentValue;

    public interface WheelPickerCallback{
        void onConfirm(Integer selectedIndex);
        Integer getSelected();
    }

    public WheelPickerPopup(Context mcontext,ArrayList<String> items, String title){
        super(mcontext);
        // The layout is inflated here, before initView, because initView looks up all its views in
        // contentView.
        contentView = ((LayoutInflater) mcontext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wheelpicklistentype, null);
        this.context = mcontext;
        this.items = items;
        this.title = title;
        initView();

    }

    private void initView(){
        wheelView = (WheelView)contentView.findViewById(R.id.listenitem);
        cancelView = (TextView) contentView.findViewById(R.id.listencancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) contentView.findViewById(R.id.listencomfirm);
        confirmView.setOnClickListener(this);

        titleView = (TextView) contentView.findViewById(R.id.wheel_title);
        titleView.setText(title);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // The listener sits on the whole content view, so touches outside the wheel area still
        // reach it.
        contentView.setOnTouchListener(new WheelTouchListener(this));

        setupWheel(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 设置WheelView
     *
     * @param year
     *            当前年份（未使用）
     */
    private void setupWheel(int year) {

        // 设置显示数据
        ListWheelAdapter itemAdapter = new ListWheelAdapter(context, 0,
                7);
        itemAdapter.setItems(items);
        itemAdapter.setTextSize(20);
        // The adapter shows the items passed to the constructor. setCyclic(false) makes the wheel
        // stop at the first and last item instead of wrapping around.
        wheelView.setViewAdapter(itemAdapter);
        wheelView.setCyclic(false);

    }

    /**
     * 设置WheelView的回调
     * @param callback
     */
    public void setCallback(WheelPickerCallback callback){
        this.callback = callback;
        // A null callback is stored as given and leaves currentValue unchanged.
        if(this.callback !=null){
            currentValue = this.callback.getSelected();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.listencancel:
                this.dismiss();
                break;
            case R.id.listencomfirm:
                callback.onConfirm(wheelView.getCurrentItem());
                break;
            default:
                break;
        }
    }

}
