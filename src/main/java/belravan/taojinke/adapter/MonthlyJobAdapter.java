/*
 * Lists time slots, each a map with starttime, endtime and schedulePeriod, and marks each as
 * booked, checked or unchecked. A slot is booked when JobDetailActivity.comfirmList holds an entry
 * with equal beginTimeString, endTimeString and workType. Booked rows show hiddenLayout and the
 * checked icon. Other rows take their icon from checkedStates, which the constructor resets to
 * false for every index. Taps on monthly_all go to the MonthlyItemListener with the bound
 * position; the adapter itself writes only false into checkedStates.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Activity.JobDetailActivity;
import belravan.taojinke.R;

/**
 * items, checkedStates and selectedPositions are static, so every instance shares them and each
 * constructor replaces the shared list.
 */
public class MonthlyJobAdapter extends RecyclerView.Adapter {
	public static ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    public static HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();//记录item是否被选中
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();//选中的item的index
	private Context context;
	private MonthlyItemListener listener;
	public MonthlyJobAdapter(Context context,ArrayList<HashMap<String, Object>> items){
		this.items = items;
        this.context =context;
        // Must come after the list assignment so the states are sized to the new list.
        initCheckedStates();
	}
	
	/**
	 * Scans the whole confirmed list without stopping at a match, and returns true if any entry
	 * matches on all three fields. The comparison calls equals on the item's values, so a null
	 * value in the item throws NullPointerException once its comparison is reached.
	 */
	private boolean isBooked(int position){
		boolean flag = false;
		HashMap<String, Object> item =items.get(position);
		if(JobDetailActivity.comfirmList.size()>0){
			for(int i= 0;i<JobDetailActivity.comfirmList.size();i++){
				HashMap<String, Object> confirmed = JobDetailActivity.comfirmList.get(i);
				if(item.get("starttime").equals(confirmed.get("beginTimeString")) && item.get("endtime").equals(confirmed.get("endTimeString"))
						&& item.get("schedulePeriod").equals(confirmed.get("workType")))
				{
					flag = true;
				}
			}
		}
		return flag;	
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MonthlyViewHolder viewHolder = (MonthlyViewHolder)holder;
		viewHolder.position = position;
		HashMap<String, Object> item = items.get(position);
		// Shows the two values joined by a double dash, so starttime 9 and endtime 17 display as
		// 9--17.
		viewHolder.dateText.setText(item.get("starttime")+"--"+item.get("endtime"));
		// A booked row always shows the checked icon, whatever checkedStates holds for it.
		if (isBooked(position)){
			viewHolder.hiddenLayout.setVisibility(View.VISIBLE);
			viewHolder.checkIcon.setImageResource(R.drawable.list_check);
		}else{
		    viewHolder.hiddenLayout.setVisibility(View.GONE);
		    // The Boolean from checkedStates is unboxed here, so a position without an entry
		    // throws NullPointerException. Entries exist for indices 0 to size-1 as of the last
		    // initCheckedStates call.
		    if (checkedStates.get(position) == false)
		    {
		    	viewHolder.checkIcon.setImageResource(R.drawable.list_uncheck);
		    }
		    else
		    {
		    	viewHolder.checkIcon.setImageResource(R.drawable.list_check);
		    }
		}
	}
	
	public void setListener(MonthlyItemListener listener){
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.job_detail_monthly_item, null);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new MonthlyViewHolder(itemView);
	}
	
	 /**
	  * Writes false for indices 0 to size-1 and never removes keys. After a switch to a shorter
	  * list, entries for higher indices stay in the map; with an empty list, nothing is written.
	  */
	 public void initCheckedStates(){
		 if(items.size()>0){
			 for(int i =0;i<items.size();i++){
				 checkedStates.put(i, false);
			 }
		 }
	 }
	
	class MonthlyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public RelativeLayout allLayout;
		public TextView priceText;
		public TextView dateText;
		public ImageView checkIcon;
		public int position;
		public RelativeLayout hiddenLayout;
		public MonthlyViewHolder(View itemView) {
			super(itemView);
			allLayout = (RelativeLayout)itemView.findViewById(R.id.monthly_all);
			dateText = (TextView)itemView.findViewById(R.id.monthly_date);
			priceText = (TextView)itemView.findViewById(R.id.monthly_price);
			checkIcon = (ImageView)itemView.findViewById(R.id.monthly_check);
			hiddenLayout = (RelativeLayout)itemView.findViewById(R.id.bg_hidden);
			// Only monthly_all receives taps. The tap is forwarded, and the check state is left
			// unchanged here.
			allLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(listener!=null){
				listener.onMonthlyItemClick(position);
			}
		}
	}
	
	public interface MonthlyItemListener {
		void onMonthlyItemClick(int position);
	}
}
