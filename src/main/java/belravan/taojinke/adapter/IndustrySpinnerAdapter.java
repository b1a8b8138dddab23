/*
 * Backs a list of industry choices, showing each entry's "industryName" and marking checked rows
 * with a visible check icon, main-color text and a green outlined background. Checked state lives
 * in the static checkedPositions map, which the constructor seeds so that only the row at
 * FindJobFragment.industryIndex starts checked. getView reads that map for every row it draws, so
 * a change made through getCheckedPositions shows only once the rows are redrawn. Being static,
 * the map is shared by every instance of this adapter and outlives any one of them.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.calllist.FindJobFragment;

public class IndustrySpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<HashMap<String, String>> items;
    /**
     * Keyed by row position; getView unboxes the entry for its position, so every displayed
     * position needs a Boolean here before the list draws.
     */
    public static HashMap<Integer, Boolean> checkedPositions = new HashMap<>();
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();

    public static HashMap<Integer, Boolean> getCheckedPositions() {
        return checkedPositions;
    }

    public IndustrySpinnerAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initCheckedState();
    }

    /**
     * Writes an entry for each index 0..size-1. For example, with four items and industryIndex 2
     * the map becomes {0:false, 1:false, 2:true, 3:false}, and a null industryIndex leaves all
     * four false. Keys above size-1 from an earlier, longer list stay in the map.
     */
    private void initCheckedState() {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (FindJobFragment.industryIndex != null && FindJobFragment.industryIndex == i) {
                    getCheckedPositions().put(i, true);
                } else {
                    getCheckedPositions().put(i, false);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IndustryViewHolder holder = null;
        // The holder rides on the view's tag, so findViewById runs only when a row view is first
        // inflated and recycled rows reuse the cached references.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder = new IndustryViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.spinner_text);
            holder.check = (ImageView) convertView.findViewById(R.id.spinner_check);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.industry_item_relat);
            convertView.setTag(holder);
        } else {
            holder = (IndustryViewHolder) convertView.getTag();
        }
        // Both branches set the icon, text color and background, so a recycled view never keeps
        // the look of the row it showed before.
        if (!getCheckedPositions().get(position)) {
            holder.check.setVisibility(View.GONE);
            holder.text.setTextColor(context.getResources().getColorStateList(R.color.text_black));
            holder.container.setBackgroundResource(R.drawable.white_stroke_radius);
        } else {
            holder.check.setVisibility(View.VISIBLE);
            holder.text.setTextColor(context.getResources().getColorStateList(R.color.main_color));
            holder.container.setBackgroundResource(R.drawable.green_stroke_radius);
        }

        HashMap<String, String> map = items.get(position);
        holder.text.setText(map.get("industryName"));


        return convertView;
    }

    public static class IndustryViewHolder {
        public TextView text;
        public ImageView check;
        public RelativeLayout container;
    }

}
