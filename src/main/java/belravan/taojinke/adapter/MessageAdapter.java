/*
 * Shows message rows from messagelist_item, each with an inner layout whose scroll is reset on
 * bind, and three tap targets. Binding sets a content text built from the position and a
 * background decoded from a drawable through BitmapUtils. Taps on msg_go_detail, msg_not_delete
 * and msg_delete are routed by view id to onItemClick, onItemChanged and onItemDelete. Each
 * callback receives the position stored at bind time and fires only when a MessageItemListener is
 * set.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import belravan.taojinke.Utils.BitmapUtils;

public class MessageAdapter extends RecyclerView.Adapter {
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private MessageItemListener listener;
	private Context context;
	public MessageAdapter(Context context, ArrayList<HashMap<String, String>> items){
		this.items = items;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The item is fetched, but none of its fields is shown. The content line is the position
		// followed by fixed text, so position 3 shows 3--- and then that text.
		HashMap<String, String> item = items.get(position);
		((MessageViewHolder)holder).position = position;
		((MessageViewHolder)holder).contentText.setText(position+"---您申请的工作已经通过");
		// The bitmap is read again on every bind and wrapped in a new BitmapDrawable for this
		// row's background.
		Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_message);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		((MessageViewHolder)holder).messageLayout.setBackgroundDrawable(bd);
		((MessageViewHolder)holder).scrollLayout.scrollTo(0,0);
	}
	
	public void setMessageItemListener(MessageItemListener listener){
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// With a null parent, no layout params are inherited, so full width and wrapped height are
		// set explicitly.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.messagelist_item, null);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        return new MessageViewHolder(itemView);
	}
	
	public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public TextView titleText;
		public TextView contentText;
		public TextView dateText;
		public LinearLayout scrollLayout;
		public ImageView notDeleteIcon;
		public ImageView deleteIcon;
		public RelativeLayout goDetailLayout;
		public RelativeLayout messageLayout;
		public int position;
		public MessageViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView)itemView.findViewById(R.id.msg_title);
			contentText = (TextView)itemView.findViewById(R.id.msg_content);
			dateText = (TextView)itemView.findViewById(R.id.msg_date);
			scrollLayout = (LinearLayout)itemView.findViewById(R.id.msg_scroll);
			notDeleteIcon = (ImageView)itemView.findViewById(R.id.msg_not_delete);
			deleteIcon = (ImageView)itemView.findViewById(R.id.msg_delete);
			goDetailLayout = (RelativeLayout)itemView.findViewById(R.id.msg_go_detail);
			messageLayout = (RelativeLayout)itemView.findViewById(R.id.msg_layout);
			// Only these three children get the listener; the row itself has no click handler.
			notDeleteIcon.setOnClickListener(this);
			deleteIcon.setOnClickListener(this);
			goDetailLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Each case checks the listener for null, so taps do nothing without one. Ids other
			// than the three fall to default and are ignored.
			switch (v.getId()) {
			case R.id.msg_go_detail:
				if(listener!=null){
					listener.onItemClick(position);
				}
				break;
			case R.id.msg_not_delete:
				if(listener!=null){
					listener.onItemChanged(position);
				}
				break;
			case R.id.msg_delete:
				if(listener!=null){
					listener.onItemDelete(position);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Implementers provide all three callbacks. Each receives the position recorded at the row's
	 * last bind.
	 */
	public interface MessageItemListener {
        void onItemDelete(int position);
        void onItemChanged(int position);
        void onItemClick(int position);
    }
}
