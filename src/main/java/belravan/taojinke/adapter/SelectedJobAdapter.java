/*
 * Lists selected job periods in a RecyclerView, each row showing "starttime--endtime" built from
 * its map. A tap on the row's delete icon goes to SelectedJobListener.onSelectedJobDelete and a
 * long press on the row goes to onSelectedJobLongClick, both with the position stored at bind
 * time. removeItem shrinks the list and rebinds every row, which also refreshes those stored
 * positions.
 */
package belravan.taojinke.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;

public class SelectedJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<HashMap<String, Object>> items;
    /**
     * Null until setListener is called; clicks and long presses before then are ignored.
     */
    SelectedJobListener listener;
    public SelectedJobAdapter(ArrayList<HashMap<String, Object>> items){
        this.items  = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectedJobViewHolder)holder).position = position;
        // String concatenation prints a missing key as "null", e.g. a map with starttime "08:00"
        // and no endtime shows "08:00--null".
        HashMap<String, Object> map = items.get(position);
        ((SelectedJobViewHolder)holder).date.setText(
                map.get("starttime") + "--" + map.get("endtime"));
    }

    public void setListener(SelectedJobListener listener){
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_job_item, null);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new SelectedJobViewHolder(itemView);
    }

    /**
     * Removes from the same list object the constructor received, so the caller's list shrinks
     * too; a position outside 0..size-1 makes ArrayList.remove throw IndexOutOfBoundsException.
     * notifyDataSetChanged rebinds all rows, so each holder's position again matches its index.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
    //Viewholder
    public class SelectedJobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public LinearLayout container;
        public TextView date,price,deleteText;
        public ImageView delete;
        public int position;
        public SelectedJobViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.select_layout);
            date = (TextView) itemView.findViewById(R.id.selected_mon_date);
            price = (TextView) itemView.findViewById(R.id.selected_mon_price);
            delete = (ImageView)itemView.findViewById(R.id.selected_mon_delete);
            deleteText = (TextView)itemView.findViewById(R.id.item_delete_txt);
            // Only the delete icon gets a click listener, so a plain tap elsewhere on the row
            // produces no callback.
            delete.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSelectedJobDelete(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The listener's return value decides whether the long press is consumed; with no
                // listener it is reported as not consumed.
                return listener.onSelectedJobLongClick(position);
            }else{
                return false;
            }
        }
    }

    //点击事件接口
    public interface SelectedJobListener {
        public void onSelectedJobDelete(int position);
        public boolean onSelectedJobLongClick(int position);
    }
}
