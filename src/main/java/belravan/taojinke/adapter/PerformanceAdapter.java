/*
 * Shows one performancelist_item row for each entry of a string-map list. Binding ignores the
 * entries and only writes a fixed amount into totalText, so the list matters only for its size.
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

public class PerformanceAdapter extends RecyclerView.Adapter {
	private ArrayList<HashMap<String, String>> items;
	
	public PerformanceAdapter(ArrayList<HashMap<String, String>> items){
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PerformanceViewHolder)holder).totalText.setText("￥600");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// With a null parent, no layout params are inherited, so full width and wrapped height are
		// set explicitly.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.performancelist_item, null);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new PerformanceViewHolder(itemView);
	}
	
	/**
	 * Caches six text views. Only totalText is written by onBindViewHolder; the others keep the
	 * text the layout gives them.
	 */
	public class PerformanceViewHolder extends RecyclerView.ViewHolder{
		public TextView dateText;
		public TextView totalText;
		public TextView percentText;
		public TextView peopleText;
		public TextView peoplePriceText;
		public TextView totalPriceText;
		public PerformanceViewHolder(View itemView) {
			super(itemView);
			dateText = (TextView)itemView.findViewById(R.id.pf_item_date);
			totalText = (TextView)itemView.findViewById(R.id.pf_item_totle);
			percentText = (TextView)itemView.findViewById(R.id.pf_item_percent);
			peopleText  = (TextView)itemView.findViewById(R.id.pf_item_people);
			peoplePriceText = (TextView)itemView.findViewById(R.id.pf_item_peopleprice);
			totalPriceText = (TextView)itemView.findViewById(R.id.pf_item_totleprice);
		}
	}
}
