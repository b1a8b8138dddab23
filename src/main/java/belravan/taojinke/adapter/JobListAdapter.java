package belravan.taojinke.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.FormatUtils;

/**
 * Lists jobs from string maps and adds one footer row for load-more status once the list holds
 * more than seven entries. getItemCount, getItemViewType and onCreateViewHolder all use the same
 * more-than-seven test, so view type 0 is a job row and type 1 is the footer. Binding the footer
 * stores its progress bar and text, and showFooterText and hideFooter change those stored views
 * later. Taps on job rows go to an optional ItemClickListener with the bound position. addItems,
 * prependItems and clearData change the list and refresh every row.
 */
public class JobListAdapter extends RecyclerView.Adapter {
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	/**
	 * Optional. While it is null, taps do nothing and long presses report not handled.
	 */
	private ItemClickListener listener;
	/**
	 * These two footer views stay null until a footer row has been bound, and they hold only the
	 * most recently bound footer.
	 */
	private ProgressBar progressBar;
	private TextView footerText;
    
	public JobListAdapter(ArrayList<HashMap<String,String>> items){
		this.items = items;
	}
	@Override
	public int getItemCount() {
		// With 8 items there are 9 positions, the ninth being the footer; with 7 items there are
		// exactly 7 positions and no footer.
		return items.size()>7 ? items.size() + 1 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Type 1 occurs only at the final position, index items.size(), so items.get is never
		// called with the footer's index.
		int type = getItemViewType(position);
		if (type == 0){
			((JobViewHolder)holder).position = position;
			HashMap<String, String> item = items.get(position);
			((JobViewHolder)holder).dateText.setText(FormatUtils.nullToEmpty(item.get("time")).toString());
			((JobViewHolder)holder).industryText.setText(FormatUtils.nullToEmpty(item.get("industryName")).toString());
			((JobViewHolder)holder).nameText.setText(FormatUtils.nullToEmpty(item.get("title")).toString());
			((JobViewHolder)holder).salaryText.setText(FormatUtils.nullToEmpty(item.get("salaryScope")).toString());
			// Unlike the text fields, headImgUrl is not passed through nullToEmpty, so a map
			// without it throws NullPointerException here.
			Uri uri = Uri.parse(item.get("headImgUrl").toString());
			((JobViewHolder)holder).headImage.setImageURI(uri);
		}else if(type == 1){
			progressBar =((FooterViewHolder)holder).loadingBar;
			footerText = ((FooterViewHolder)holder).loadMoreText;
		}
	}
    /**
     * New items go to the end and every row is rebound. Growing from 7 to 8 items also makes the
     * footer appear.
     */
    public void addItems(ArrayList<HashMap<String, String>> newList){
    	items.addAll(newList);
    	notifyDataSetChanged();
    }
    
	public void setItemClickListener(ItemClickListener listener){
		this.listener = listener;
	}
    
    @Override
    public int getItemViewType(int position) {
        // The footer takes the last position once there are more than 7 items
        boolean isFooter = ((items.size() > 7) && (position + 1 == getItemCount()));
        return isFooter ? 1 : 0;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		   // The footer layout is inflated only when the list is long enough. With 7 or fewer
		   // items, every request gets a job row.
		   return items.size() > 7 ? (viewType == 0 ? new JobViewHolder(LayoutInflater.from(viewGroup.getContext())
                   .inflate(R.layout.find_job_list_item, viewGroup, false)) :  new FooterViewHolder(LayoutInflater.from(viewGroup.getContext())
                   .inflate(R.layout.item_list_footer, viewGroup, false))) :
       		new JobViewHolder(LayoutInflater.from(viewGroup.getContext())
                   .inflate(R.layout.find_job_list_item, viewGroup, false));
	}
	
	public class JobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private TextView nameText;
		private TextView industryText;
		private TextView salaryText;
		private TextView dateText;
		private SimpleDraweeView headImage;
		private int position;
		
		public JobViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView)itemView.findViewById(R.id.find_job_item_name);
			industryText = (TextView)itemView.findViewById(R.id.find_job_item_industry);
			salaryText = (TextView)itemView.findViewById(R.id.find_job_item_price);
			dateText = (TextView)itemView.findViewById(R.id.find_job_item_date);
			
			headImage = (SimpleDraweeView)itemView.findViewById(R.id.find_job_item_pic);
			itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			   if (listener != null) {
	                listener.onItemClick(position);
	            }
		}

		@Override
		public boolean onLongClick(View v) {
			  // Without a listener, the long press returns false and is not consumed.
			  return listener != null ? listener.onItemLongClick(position) : false;
		}
	}
	
	public interface ItemClickListener {
        void onItemClick(int position);
        boolean onItemLongClick(int position);
    }
	
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView loadMoreText;
        private ProgressBar loadingBar;
        public FooterViewHolder(View itemView) {
            super(itemView);

            loadMoreText = (TextView) itemView.findViewById(R.id.tv_item_footer_load_more);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.pb_item_footer_loading);
        }
    }
    
	/**
	 * Clearing drops the count to 0, which also removes the footer.
	 */
	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Prepending shifts every existing position by newItems.size(). The whole set is refreshed, so
	 * each holder's stored position is rewritten.
	 */
	public void prependItems(ArrayList<HashMap<String, String>> newItems) {
		items.addAll(0, newItems);
		notifyDataSetChanged();
	}
	
    /**
     * Hides the spinner and shows the footer text. Does nothing until a footer has been bound.
     */
    public void showFooterText(){
    	if (progressBar != null && footerText!=null){
    		progressBar.setVisibility(View.GONE);
    		footerText.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Hides both footer views. Like showFooterText, it does nothing while they are null.
     */
    public void hideFooter(){
    	if (progressBar != null && footerText!=null){
    		progressBar.setVisibility(View.GONE);
    		footerText.setVisibility(View.GONE);
    	}
    }
}
