/*
 * Lists contacts to call in a RecyclerView, each row showing phone, name and a status label whose
 * text and color depend on the calledStatus value. onBindViewHolder fills those views and stores
 * the row position, and taps on the whole row or on its dial area both go to
 * WithCallListener.onItemClick with that position and the tapped View.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;

public class WithCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The constructor replaces this empty list with the caller's, so the adapter reads that
         * list directly.
         */
        private ArrayList<HashMap<String,String>> items = new ArrayList<>();
        private Context context;
        /**
         * Null until setListener is called; taps before then are ignored.
         */
        private WithCallListener listener;

        public WithCallAdapter(ArrayList<HashMap<String,String>> items,Context context){
            this.items = items;
            this.context = context;
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HashMap<String,String> map = items.get(position);
            ((WithCallViewHolder)holder).position = position;

            ((WithCallViewHolder)holder).phone.setText(map.get("phone"));
            ((WithCallViewHolder)holder).name.setText(map.get("name"));
            String status = map.get("calledStatus");
            // Calling equals on the literal lets a null calledStatus fall through without
            // throwing. Each of the three codes sets its own label plus the main, primary or red
            // color; any other value leaves the status view unchanged.
            if("200241".equals(status)){
                ((WithCallViewHolder)holder).status.setText("已接通");
                ((WithCallViewHolder)holder).status.setTextColor(context.getResources().getColor(R.color.main_color));
            }else if("200242".equals(status)){
                ((WithCallViewHolder)holder).status.setText("未呼叫");
                ((WithCallViewHolder)holder).status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }else if("200243".equals(status)){
                ((WithCallViewHolder)holder).status.setText("未接通");
                ((WithCallViewHolder)holder).status.setTextColor(context.getResources().getColor(R.color.text_red));
            }
        }
    public void setListener(WithCallListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated against the parent with attachToRoot false so the row gets the
                // RecyclerView's layout params without being added to it.
                return new WithCallViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.withcall_item, parent, false));
        }

    public class WithCallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private SimpleDraweeView pic;
        private TextView phone,name,status;
        private RelativeLayout dial;
        /**
         * Stored at bind time and passed to onItemClick.
         */
        private int position;
        public WithCallViewHolder(View itemView) {
            super(itemView);
            pic = (SimpleDraweeView) itemView.findViewById(R.id.withcall_item_pic);
            phone = (TextView) itemView.findViewById(R.id.withcall_num);
            name = (TextView) itemView.findViewById(R.id.withcall_name);
            status = (TextView) itemView.findViewById(R.id.islisten);
            dial = (RelativeLayout)itemView.findViewById(R.id.dial);
            // The dial area has its own click listener and so consumes its taps; the row's
            // listener fires only for taps outside it.
            dial.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped View is passed along so the receiver can check whether its id is
            // R.id.dial or the row itself.
            if (listener != null) {
                listener.onItemClick(position,v);
            }
        }

    }

    //点击事件接口
    public interface WithCallListener {
        public void onItemClick(int position,View v);
    }

}
