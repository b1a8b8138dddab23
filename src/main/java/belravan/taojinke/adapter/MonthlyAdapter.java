/*
 * Shows a list of time-slot rows, each a map with "starttime", "endtime" and "schedulePeriod"
 * values, as a date range with a check icon. A row that matches an entry in
 * JobDetailActivity.comfirmList on start time, end time and work type is drawn as booked, with the
 * hidden background shown and a checked icon. Any other row takes its icon from checkedStates for
 * its position. The adapter itself only writes false into checkedStates. Taps report the row's
 * index to the listener set through setOnItemClickListener.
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

public class MonthlyAdapter extends RecyclerView.Adapter {

    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Static, so every adapter instance shares it; keys are row indexes, not item identities.
     */
    public static HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    private Context context;
    private OnItemClickListener listener;

    public MonthlyAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        this.context = context;
        // Seeding is needed because onBindViewHolder unboxes checkedStates.get(position), and a
        // missing key would unbox null and throw a NullPointerException.
        initCheckedStates();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML root's layout params are dropped, so the width and height are
        // set explicitly on the next lines.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.job_detail_monthly_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new MonthlyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthlyViewHolder viewHolder = (MonthlyViewHolder) holder;
        // Kept so the click handler can report which row was bound to this holder.
        viewHolder.position = position;
        HashMap map = items.get(position);
        // Plain concatenation, for example "09:00" and "18:00" give "09:00--18:00"; a missing key
        // prints as "null".
        viewHolder.dateText.setText(map.get("starttime")+"--"+ map.get("endtime"));

        // Booked rows ignore checkedStates entirely and always show the checked icon.
        if(isBookedSlot(position)){
            viewHolder.hiddenBackground.setVisibility(View.VISIBLE);
            viewHolder.checkIcon.setImageResource(R.drawable.list_check);
        }else{
            viewHolder.hiddenBackground.setVisibility(View.GONE);
            if(!checkedStates.get(position)){
                viewHolder.checkIcon.setImageResource(R.drawable.list_uncheck);
            }else{
                viewHolder.checkIcon.setImageResource(R.drawable.list_check);
            }
        }
    }

    /**
     * Scans the whole list without stopping at a match, so the result is true if any entry matches
     * all three fields. An empty list gives false. A missing key on this row throws, because
     * equals is called on the row's own value.
     */
    private boolean isBookedSlot(int index){
        HashMap thisItem = items.get(index);
        boolean result = false;
        if(JobDetailActivity.comfirmList.size()>0){
            for(int i = 0; i< JobDetailActivity.comfirmList.size(); i++){
                HashMap hashMap = JobDetailActivity.comfirmList.get(i);
                if(thisItem.get("starttime").equals(hashMap.get("beginTimeString"))&&
                        thisItem.get("endtime").equals(hashMap.get("endTimeString"))&&
                        thisItem.get("schedulePeriod").equals(hashMap.get("workType"))){
                    result = true;
                }
            }
        }
        return result;
    }

    class MonthlyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RelativeLayout itemLayout;
        public TextView dateText;
        public TextView priceText;
        public ImageView checkIcon;
        public RelativeLayout hiddenBackground;

        public int position;

        public MonthlyViewHolder(View itemView){
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.monthly_all);
            dateText = (TextView) itemView.findViewById(R.id.monthly_date);
            priceText = (TextView) itemView.findViewById(R.id.monthly_price);
            checkIcon = (ImageView) itemView.findViewById(R.id.monthly_check);
            hiddenBackground = (RelativeLayout) itemView.findViewById(R.id.bg_hidden);
            // Only the monthly_all layout responds to taps, not the row's other views.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped until a listener is set.
            if(listener!=null){
                listener.onItemClick(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Resets every current index to false. Because the map is static and only written to, indexes
     * past the end of a shorter new list keep their old entries.
     */
    public void initCheckedStates(){
        if(items.size()>0){
            for(int i = 0; i<items.size(); i++){
                checkedStates.put(i, false);
            }
        }
    }
}
