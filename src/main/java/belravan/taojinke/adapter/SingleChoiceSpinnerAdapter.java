/*
 * Backs a single-choice list of commission options, showing each entry's "value" and drawing the
 * checked row with a visible check icon, main-color text and a green outlined background. Checked
 * state is held in the static checkedPositions map, seeded by the constructor from
 * FindJobFragment.commissionIndex, and getView reads it for every row. The map belongs to this
 * class alone, separate from IndustrySpinnerAdapter's, and is shared by all instances of this
 * adapter.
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

public class SingleChoiceSpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<HashMap<String, String>> items;
    /**
     * Maps row position to its checked flag; getView unboxes the entry for each position it draws,
     * so every visible position must have a value.
     */
    public static HashMap<Integer, Boolean> checkedPositions = new HashMap<>();
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();

    public static HashMap<Integer, Boolean> getCheckedPositions() {
        return checkedPositions;
    }

    public SingleChoiceSpinnerAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initCheckedState();
    }

    /**
     * Sets an entry for each index 0..size-1; e.g. with three items and commissionIndex 0 the map
     * becomes {0:true, 1:false, 2:false}, and a null index marks none. Keys left over from a
     * longer list are not cleared.
     */
    private void initCheckedState() {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (FindJobFragment.commissionIndex != null && FindJobFragment.commissionIndex == i) {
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
        SpinnerViewHolder holder = null;
        // Caches the view lookups in a holder stored as the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, null);
            holder = new SpinnerViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.spinner_text);
            holder.check = (ImageView) convertView.findViewById(R.id.spinner_check);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.industry_item_relat);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // Each branch sets all three visual attributes, so a recycled row fully takes on the state
        // of its new position.
        if (!getCheckedPositions().get(position)) {
                holder.check.setVisibility(View.GONE);
                holder.text.setTextColor(context.getResources().getColorStateList(R.color.text_black));
                holder.container.setBackgroundResource(R.drawable.white_stroke_radius);
        } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.text.setTextColor(context.getResources().getColorStateList(R.color.main_color));
                holder.container.setBackgroundResource(R.drawable.green_stroke_radius);
        }
            // 佣金
            HashMap<String, String> map = items.get(position);
            // A map without "value" passes null to setText, which a TextView shows as empty text.
            holder.text.setText(map.get("value"));

        return convertView;
    }

    public static class SpinnerViewHolder {
        public TextView text;
        public ImageView check;
        public RelativeLayout container;
    }

}
