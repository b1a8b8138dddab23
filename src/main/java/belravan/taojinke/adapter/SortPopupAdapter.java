/*
 * Feeds a sort-options popup list: each row shows its map's "value" text, and the row whose
 * position equals FindJobFragment.sortIndex gets main-color text and a visible icon while the
 * others get black text and no icon. No selection state is kept in the adapter; each getView reads
 * the static index again, so a change to it shows once the list redraws.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.calllist.FindJobFragment;

public class SortPopupAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> items;
	private LayoutInflater inflater;

	public SortPopupAdapter(Context context, ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SortViewHolder holder = null;
		// Holder references are stored as the view tag, so findViewById runs only on first
		// inflation.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popupwindowforsort_item, null);
			holder = new SortViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.sort_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.sort_pic);
			convertView.setTag(holder);
		} else {
			holder = (SortViewHolder) convertView.getTag();
		}
		// A null sortIndex highlights no row; e.g. sortIndex 1 marks only the second row. Both
		// branches set color and icon visibility, so recycled views carry no stale highlight.
		if (FindJobFragment.sortIndex != null && FindJobFragment.sortIndex == position) {
			holder.text.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
			holder.icon.setVisibility(View.GONE);

		}
		HashMap<String, String> map = items.get(position);
		holder.text.setText(map.get("value"));

		return convertView;
	}

	public static class SortViewHolder {
		public TextView text;
		public ImageView icon;
	}

}
