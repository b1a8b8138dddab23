/*
 * Shows one row from jobapplicationrecored_item for each entry of a string-map list. Binding reads
 * nothing from the entries: each row only gets the same fixed image URL loaded into its head
 * image. The list serves only for the row count.
 */
package belravan.taojinke.adapter;

import android.net.Uri;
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

public class JobRecordAdapter extends RecyclerView.Adapter {
	ArrayList<HashMap<String,String>> items;
	
	public JobRecordAdapter(ArrayList<HashMap<String,String>> items){
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((JobRecordViewHolder)holder).position = position;
		// The same constant URL is used at every position, so all rows show one image.
		Uri uri = Uri.parse("http://v1.qzone.cc/avatar/201403/15/22/11/53245f8857ecf469.jpg!200x200.jpg");
		((JobRecordViewHolder)holder).headImage.setImageURI(uri);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// With a null parent, the inflated row has no layout params, so they are set by hand: full
		// width, and height wrapping the content.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jobapplicationrecored_item, null);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new JobRecordViewHolder(itemView);
	}
	
	/**
	 * Caches the row's six views. Only headImage is filled by onBindViewHolder; the text views
	 * keep whatever text the layout gives them.
	 */
	public class JobRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public SimpleDraweeView headImage;
		public TextView insText;
		public TextView dateText;
		public TextView typeText;
		public TextView wayText;
		public TextView statusText;
		public int position;
		
		public JobRecordViewHolder(View itemView) {
			super(itemView);
			headImage = (SimpleDraweeView)itemView.findViewById(R.id.jr_item_head);
			insText = (TextView)itemView.findViewById(R.id.jr_item_ins);
			dateText = (TextView)itemView.findViewById(R.id.jr_item_date);
			typeText = (TextView)itemView.findViewById(R.id.jr_item_type);
			wayText = (TextView)itemView.findViewById(R.id.jr_item_way);
			statusText = (TextView)itemView.findViewById(R.id.jr_item_stuts);
		}

		@Override
		public void onClick(View v) {
			
		}
	}
	
}
