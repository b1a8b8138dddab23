/*
 * Binds call-history rows, each a map of string fields, into RecyclerView rows inflated from
 * callhistory_item. onCreateViewHolder builds a CallDetailViewHolder that caches the five child
 * views. onBindViewHolder fills them from the map at that position: a formatted time, the agent
 * name, a memo with a fixed prefix, and an icon and label chosen from the callType code. The list
 * is kept by reference, so a caller that changes it must notify the adapter itself.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.FormatUtils;

public class CallDetailAdapter extends RecyclerView.Adapter {
	ArrayList<HashMap<String, String>> items;
	Context context;
    public CallDetailAdapter(Context context,ArrayList<HashMap<String,String>> items){
    	this.items = items;
    	this.context = context;
    }
    
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HashMap<String, String> item = items.get(position);
		((CallDetailViewHolder)holder).position = position;
		((CallDetailViewHolder)holder).dateText.setText(FormatUtils.formatTime(item.get("timeFrom")));
		((CallDetailViewHolder)holder).nameText.setText(FormatUtils.nullToEmpty(item.get("agentName")));
		((CallDetailViewHolder)holder).memoText.setText("备注:"+FormatUtils.nullToEmpty(item.get("memo")));
		   // A missing callType becomes an empty string through nullToEmpty, so only a non-empty
		   // code reaches the parse.
		   String type = FormatUtils.nullToEmpty(item.get("callType"));
		    ((CallDetailViewHolder)holder).typeIcon.setImageDrawable(null);
		    ((CallDetailViewHolder)holder).typeText.setText("");
		    if(type!="" && !"".equals(type)){
			    // A non-numeric callType makes Integer.parseInt throw NumberFormatException during
			    // binding.
			    Integer calltype = Integer.parseInt(type);
				 // Only codes 0 and 1 set the icon and label. Any other code leaves both blank.
				 if (calltype == 0) {
		            ((CallDetailViewHolder)holder).typeIcon.setImageResource(R.drawable.callin);
		            ((CallDetailViewHolder)holder).typeText.setText("电话呼入");
		        } else if (calltype == 1) {
		        	((CallDetailViewHolder)holder).typeIcon.setImageResource(R.drawable.callout);
		        	((CallDetailViewHolder)holder).typeText.setText("电话呼出");
		        }
		    }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// params without adding it; RecyclerView adds the row itself.
		return new CallDetailViewHolder(LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.callhistory_item,viewGroup,false));
	}
	
	/**
	 * Finds the row's child views once per inflated row so binding does not search the tree again;
	 * position is overwritten on each bind.
	 */
	class CallDetailViewHolder extends RecyclerView.ViewHolder{
		public ImageView typeIcon;
		public TextView typeText;
		public TextView nameText;
		public TextView memoText;
		public TextView dateText;
		public int position;
		public CallDetailViewHolder(View itemView) {
			super(itemView);
			   typeIcon = (ImageView)itemView.findViewById(R.id.hs_pic);
			    typeText = (TextView)itemView.findViewById(R.id.hs_type);
			    nameText = (TextView)itemView.findViewById(R.id.hs_name);
			    memoText = (TextView)itemView.findViewById(R.id.hs_other);
			    dateText = (TextView)itemView.findViewById(R.id.hs_date);
		}
	}
}
