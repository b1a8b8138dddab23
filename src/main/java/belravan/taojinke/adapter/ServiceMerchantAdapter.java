/*
 * Shows service merchant rows in a RecyclerView, each with an avatar in a Fresco SimpleDraweeView,
 * several text fields and an inner LinearLayout that holds the sm_delete and sm_not_delete icons.
 * onBindViewHolder records the row position, sets the avatar and resets the inner layout's scroll
 * offset. Taps on the two icons go to the same onClick, which tells them apart by view id and
 * calls the matching ServiceMerchantListener method with the stored position.
 */
package belravan.taojinke.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;

public class ServiceMerchantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<HashMap<String, String>> items;
    /**
     * Null until setListener is called; icon taps before then produce no callback.
     */
    ServiceMerchantListener listener;
    public ServiceMerchantAdapter(ArrayList<HashMap<String, String>> items){
        this.items  = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ServiceMerchantViewHolder)holder).position = position;
        HashMap<String, String> map = items.get(position);
        // Every row gets this same image address; setImageURI on a SimpleDraweeView starts
        // Fresco's asynchronous load. The following scrollTo(0,0) puts the inner layout back at
        // its start so a recycled holder does not keep the offset it had for another row.
        Uri uri = Uri.parse("http://v1.qzone.cc/avatar/201403/15/22/11/53245f8857ecf469.jpg!200x200.jpg");
        ((ServiceMerchantViewHolder)holder).avatar.setImageURI(uri);
        ((ServiceMerchantViewHolder)holder).scroll.scrollTo(0,0);
    }

    public void setListener(ServiceMerchantListener listener){
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicemerchant_item, null);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new ServiceMerchantViewHolder(itemView);
    }

    //Viewholder
    public class ServiceMerchantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView date,type,phone,name,delay,headName;
        public SimpleDraweeView avatar;
        public LinearLayout scroll;
        public ImageView notDelete,delete;
        /**
         * Set on each bind so the icon callbacks report the row this holder currently shows.
         */
        public int position;
        public ServiceMerchantViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.sm_item_name);
            date = (TextView) itemView.findViewById(R.id.sm_item_date);
            type = (TextView) itemView.findViewById(R.id.sm_item_type);
            delay = (TextView) itemView.findViewById(R.id.sm_item_delay);
            avatar = (SimpleDraweeView)itemView.findViewById(R.id.sm_item_head);
            headName = (TextView)itemView.findViewById(R.id.sm_item_headname);
            phone = (TextView)itemView.findViewById(R.id.sm_item_phone);
            scroll = (LinearLayout)itemView.findViewById(R.id.sm_srocll);
            notDelete = (ImageView)itemView.findViewById(R.id.sm_not_delete);
            // Both icons share this holder as their click listener; onClick separates them by the
            // id of the view that was tapped.
            notDelete.setOnClickListener(this);
            delete = (ImageView)itemView.findViewById(R.id.sm_delete);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the two icon ids lead to a callback; any other id falls through the switch
            // without doing anything.
            switch (v.getId()){
                case R.id.sm_not_delete:
                    if(listener != null){
                       listener.onNotDeleteClick(position);
                    }
                    break;
                case R.id.sm_delete:
                    if(listener != null){
                        listener.onDeleteClick(position);
                    }
                    break;
            }
        }
    }

    //点击事件接口
    public interface ServiceMerchantListener {
        /**
         * Called with the bound position when the sm_delete icon is tapped.
         */
        public void onDeleteClick(int position);
        /**
         * Called with the bound position when the sm_not_delete icon is tapped.
         */
        public void onNotDeleteClick(int position);
    }
}
