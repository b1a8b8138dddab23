/*
 * Supplies salary rows to a RecyclerView and reports a tap on a whole row to a
 * SalaryItemClickListener as that row's position. onCreateViewHolder inflates the row and wires
 * the click, while onBindViewHolder only records the position in the holder; the item list decides
 * the row count.
 */
package belravan.taojinke.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;

public class SalaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<HashMap<String, String>> items;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    SalaryItemClickListener listener;
    public SalaryListAdapter(ArrayList<HashMap<String, String>> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only stamps the position that SalaryViewHolder.onClick later reports; the list's maps are
     * not read here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SalaryViewHolder) holder).position = position;
    }

    public void setOnItemClickListener(SalaryItemClickListener listener){
        this.listener = listener;
    }
    //Viewholder
    public class SalaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView name,date,price,type;
        public RelativeLayout layout;
        /**
         * Rewritten on every bind, so it follows whichever row the recycled holder currently
         * shows.
         */
        public int position;

        public SalaryViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.shop_item_name);
            date = (TextView)itemView.findViewById(R.id.shop_item_date);
            layout = (RelativeLayout)itemView.findViewById(R.id.shop_item_layout);
            price = (TextView)itemView.findViewById(R.id.shop_item_price);
            type = (TextView)itemView.findViewById(R.id.shop_item_type);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    //新建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied; the
        // next lines set full width and wrapped height instead.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.salary_list_item, null);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new SalaryViewHolder(itemView);
    }

    //点击事件接口
    public interface SalaryItemClickListener {
        public void onItemClick(int position);
    }
}
