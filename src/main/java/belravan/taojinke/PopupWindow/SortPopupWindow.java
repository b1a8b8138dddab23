/*
 * Shows a full-screen list of sort options. A tap toggles the static FindJobFragment.sortIndex,
 * restyles the tapped row and closes the popup. setSortAdapter must be called to give the list its
 * rows.
 */
package belravan.taojinke.PopupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.adapter.SortPopupAdapter;

import static belravan.taojinke.calllist.FindJobFragment.sortIndex;

public class SortPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView sortList;


    private SortPopupAdapter sortAdapter;

    private ArrayList<HashMap<String,String>> items;
    private Context context;

    public SortPopupWindow(Context context, ArrayList<HashMap<String,String>> items) {
        super(context);
        this.context = context;
        this.items = items;
        initView();
    }

    private void initView(){

        View view = LayoutInflater.from(context).inflate(R.layout.popupwindowforsort,null);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        sortList = (ListView) view.findViewById(R.id.sortlist);

        sortList.setOnItemClickListener(this);
    }

    public void setSortAdapter(SortPopupAdapter sortAdapter){
        this.sortAdapter = sortAdapter;
        sortList.setAdapter(sortAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The icon and label are looked up inside the tapped row's own view, so only that row is
        // restyled here.
        ImageView imageView = (ImageView) view.findViewById(R.id.sort_pic);
        TextView textView = (TextView) view.findViewById(R.id.sort_tv);

        // sortIndex is an Integer, so the null check comes first to avoid unboxing null. Example:
        // with sortIndex null, tapping row 1 shows its icon, colours its text main_color and
        // stores 1. Tapping row 1 again hides the icon, restores text_black and sets sortIndex
        // back to null.
        if (null != sortIndex && sortIndex == position) {
            imageView.setVisibility(View.GONE);

            textView.setTextColor(context.getResources().getColor(R.color.text_black));
            sortIndex = null;
        } else {
            imageView.setVisibility(View.VISIBLE);

            textView.setTextColor(context.getResources().getColor(R.color.main_color));
            sortIndex = position;
        }
        // Every tap closes the popup, whether it chose a sort or cleared it.
        this.dismiss();
    }
}
