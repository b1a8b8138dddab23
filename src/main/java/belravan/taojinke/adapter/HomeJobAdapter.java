/*
 * Shows job postings, each a map of objects, as rows from find_job_list_item, and opens a job
 * detail screen on tap. onBindViewHolder copies time, industry, title and salary into text views,
 * loads headImgUrl into the image view and records the bound position in the holder. The holder's
 * click handler reads orderId and merchantId from the item at that recorded position. It puts them
 * in a Bundle and starts JobDetailActivity through the adapter's context.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Activity.JobDetailActivity;
import belravan.taojinke.R;

public class HomeJobAdapter extends RecyclerView.Adapter {
	private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private Context context;
	public HomeJobAdapter(Context context,ArrayList<HashMap<String, Object>> items){
		this.items =items;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every field is read with toString, so a map lacking time, industryName, title,
		// salaryScope or headImgUrl throws NullPointerException while binding.
		HashMap<String, Object> item = items.get(position);
		((HomeJobViewHolder)holder).position = position;
		((HomeJobViewHolder)holder).dateText.setText(item.get("time").toString());
		((HomeJobViewHolder)holder).industryText.setText(item.get("industryName").toString());
		((HomeJobViewHolder)holder).nameText.setText(item.get("title").toString());
		((HomeJobViewHolder)holder).salaryText.setText(item.get("salaryScope").toString());
		// The string is parsed into a Uri and handed to the SimpleDraweeView, which loads the
		// image from it.
		Uri uri = Uri.parse(item.get("headImgUrl").toString());
		((HomeJobViewHolder)holder).headImage.setImageURI(uri);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		 return new HomeJobViewHolder(LayoutInflater.from(viewGroup.getContext())
                 .inflate(R.layout.find_job_list_item, viewGroup, false));
	}
	
	public class HomeJobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private TextView nameText;
		private TextView industryText;
		private TextView salaryText;
		private TextView dateText;
		private SimpleDraweeView headImage;
		private int position;
		
		public HomeJobViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView)itemView.findViewById(R.id.find_job_item_name);
			industryText = (TextView)itemView.findViewById(R.id.find_job_item_industry);
			salaryText = (TextView)itemView.findViewById(R.id.find_job_item_price);
			dateText = (TextView)itemView.findViewById(R.id.find_job_item_date);
			
			headImage = (SimpleDraweeView)itemView.findViewById(R.id.find_job_item_pic);
			// The whole row is the tap target, and the holder handles both short and long presses
			// itself.
			itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
		}
		@Override
		public void onClick(View v) {
			// Uses the position written by the last onBindViewHolder, so a tap opens the item that
			// was bound into this row.
			Intent intent = new Intent(context,JobDetailActivity.class);
		    Bundle bundle = new Bundle();
		    // Both ids must be present in the map; if either is absent, toString throws
		    // NullPointerException.
		    bundle.putString("orderId", items.get(position).get("orderId").toString());
		    bundle.putString("merchantId", items.get(position).get("merchantId").toString());
		    intent.putExtras(bundle);
		    context.startActivity(intent);
		}
		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed, so it has no effect here.
			return false;
		}
	}
}
