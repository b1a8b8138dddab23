/*
 * Lists selected job periods in a RecyclerView for SelectedJobListListener, each row showing
 * "starttime--endtime" from its map in the selected_job_item layout. onBindViewHolder stores the
 * row position in the holder, and both the delete-icon tap and the long press on the whole row
 * report that stored position. removeItem drops an entry from the caller's list and redraws
 * everything, which keeps the stored positions in line with the shortened list.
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

public class SelectedJobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<HashMap<String, Object>> items;
    /**
     * Stays null until setListener runs, in which case both callbacks are skipped.
     */
    SelectedJobListListener listener;
    public SelectedJobListAdapter(ArrayList<HashMap<String, Object>> items){
        this.items  = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectedJobListViewHolder)holder).position = position;
        // Values are joined with plain concatenation, so a map lacking "endtime" renders as, say,
        // "09:00--null".
        HashMap<String, Object> map = items.get(position);
        ((SelectedJobListViewHolder)holder).date.setText(
                map.get("starttime") + "--" + map.get("endtime"));
    }

    public void setListener(SelectedJobListListener listener){
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_job_item, null);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new SelectedJobListViewHolder(itemView);
    }

    /**
     * Works on the constructor's list itself; e.g. removing position 1 from three entries leaves
     * two, and the full rebind resets positions to 0 and 1. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
    //Viewholder
    public class SelectedJobListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public LinearLayout container;
        public TextView date,price,deleteText;
        public ImageView delete;
        /**
         * Holds the adapter position from the latest bind and is what both callbacks pass on.
         */
        public int position;
        public SelectedJobListViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.select_layout);
            date = (TextView) itemView.findViewById(R.id.selected_mon_date);
            price = (TextView) itemView.findViewById(R.id.selected_mon_price);
            delete = (ImageView)itemView.findViewById(R.id.selected_mon_delete);
            deleteText = (TextView)itemView.findViewById(R.id.item_delete_txt);
            // Only the delete icon reports clicks, through onSelectedJobListDelete.
            delete.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSelectedJobListDelete(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // Hands the decision about consuming the long press to the listener; without one
                // the press is left unconsumed.
                return listener.onItemLongClick(position);
            }else{
                return false;
            }
        }
    }

    //点击事件接口
    public interface SelectedJobListListener {
        /**
         * Receives the bound position when the row's delete icon is tapped.
         */
        public void onSelectedJobListDelete(int position);
        /**
         * Returning true consumes the long press.
         */
        public boolean onItemLongClick(int position);
    }
}
