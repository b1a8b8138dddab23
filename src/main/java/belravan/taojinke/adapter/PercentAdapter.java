/*
 * A BaseAdapter over options from spinner_item, each a map whose value entry is the label, that
 * highlights the options checkedStates marks true. The constructor seeds checkedStates so that
 * only the index equal to FindJobFragment.salaryRangeIndex is true. getView styles each row from
 * that map. checkedStates is static and also returned by getCheckedPositions, so every instance
 * reads the same states and other code can change them.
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

public class PercentAdapter extends BaseAdapter{
	ArrayList<HashMap<String, String>> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Keyed by item index and shared by all instances; each constructor writes an entry for every
	 * index of its own list.
	 */
	public static HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	public PercentAdapter( Context context,ArrayList<HashMap<String, String>> items){
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initCheckedStates();
	}
	
	public static HashMap<Integer, Boolean> getCheckedPositions()
    {
        return checkedStates;
    }
	
	private void initCheckedStates()
    {
        if (items.size() > 0) {
        	  for (int i = 0; i < items.size(); i++) {
        		   // salaryRangeIndex is checked for null before the comparison unboxes it. When
        		   // it is null, every option starts unchecked.
        		   if(FindJobFragment.salaryRangeIndex!=null&&FindJobFragment.salaryRangeIndex==i){
        			   getCheckedPositions().put(i, true);	  
        		   }
        		   else{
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
	public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PercentViewHolder holder;
        // A row is inflated only when there is no view to reuse. Its children are found once and
        // kept in a holder stored as the view's tag, which the else branch reads back.
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.spinner_item, null);
            holder = new PercentViewHolder();
            holder.text =(TextView) view.findViewById(R.id.spinner_text);
            holder.check = (ImageView)view.findViewById(R.id.spinner_check);
            holder.itemLayout = (RelativeLayout)view.findViewById(R.id.industry_item_relat);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (PercentViewHolder)view.getTag();
        }
        // The stored Boolean is unboxed, so every position needs an entry; the constructor adds
        // one for each index of the list as it stood then.
        if (getCheckedPositions().get(position) == false)
        {
        	holder.check.setVisibility(View.GONE);
        	// Both branches set all three properties: visibility, text color and background. A
        	// recycled row therefore never keeps styling from its previous option.
        	holder.text.setTextColor(context.getResources().getColorStateList(R.color.text_black));
        	holder.itemLayout.setBackgroundResource(R.drawable.white_stroke_radius);
        }
        else
        {
        	holder.check.setVisibility(View.VISIBLE);
        	holder.text.setTextColor(context.getResources().getColorStateList(R.color.main_color));
        	holder.itemLayout.setBackgroundResource(R.drawable.green_stroke_radius);
        }
        HashMap<String, String> item = items.get(position);
        holder.text.setText(item.get("value"));
        return view;
	}

	public static class PercentViewHolder
    {
        public TextView text;
        public ImageView check;
        public RelativeLayout itemLayout;
    }
}
