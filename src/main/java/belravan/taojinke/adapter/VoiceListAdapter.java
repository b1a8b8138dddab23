/*
 * Shows call records in a RecyclerView and, once there are more than seven, appends one footer row
 * for load-more feedback. getItemCount, getItemViewType and onCreateViewHolder all apply the same
 * size > 7 test, so the footer is the last position with view type 1 and records use type 0.
 * Binding a record parses and formats the map's fields through FormatUtils, while binding the
 * footer stores its progress bar and text so hideFooter and showFooterText can change them later.
 * Clicks and long presses on a record go to VoiceItemListener with the bound position.
 */
package belravan.taojinke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.FormatUtils;

public class VoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The empty list is replaced in the constructor, so the adapter reads the caller's list
         * directly and sees later changes to it.
         */
        private ArrayList<HashMap<String,Object>> items = new ArrayList<>();
        private Context context;
        private VoiceItemListener listener;
        /**
         * Remains null until the footer row is first bound; hideFooter and showFooterText do
         * nothing before then.
         */
        private ProgressBar progressBar;
        private TextView footerText;
        public VoiceListAdapter(Context context,ArrayList<HashMap<String,Object>> items){
            this.items = items;
            this.context = context;
        }
        /**
         * With 8 records this returns 9 and position 8 is the footer; with 7 or fewer it is just
         * the record count.
         */
        @Override
        public int getItemCount() {
            // 超过7条时多出一个Footer
            if (items.size() > 7) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // Each record map needs callType, inteval, caller, called, customerName and timeFrom:
            // a missing key throws NullPointerException at toString, and a non-numeric callType or
            // inteval throws NumberFormatException.
            if (viewType == 0) {
                getItemViewType(position);
                ((VoiceViewHolder)holder).position = position;

                Integer callType = Integer.parseInt(items.get(position).get("callType").toString());
                Integer inteval = Integer.parseInt(items.get(position).get("inteval").toString());

                String caller = items.get(position).get("caller").toString();
                String called = items.get(position).get("called").toString();
                String name = items.get(position).get("customerName").toString();
                String time = items.get(position).get("timeFrom").toString();

                // FormatUtils turns the raw start time and the parsed duration into display text.
                String timeText = FormatUtils.formatTime(time);
                String inteavlText = FormatUtils.formatInterval(inteval);

                // callType 0 picks the callin icon and shows the caller number; any other value
                // picks the callout icon and the called number.
                if(callType == 0){  //来电
                    ((VoiceViewHolder)holder).typePic.setImageResource(R.drawable.callin);
                    ((VoiceViewHolder)holder).num.setText(caller);
                }else{
                    ((VoiceViewHolder)holder).typePic.setImageResource(R.drawable.callout);
                    ((VoiceViewHolder)holder).num.setText(called);
                }
                ((VoiceViewHolder)holder).name.setText(FormatUtils.formatName(name));
                ((VoiceViewHolder)holder).type.setText("诚意客户");
                (((VoiceViewHolder)holder)).time.setText(timeText);
                (((VoiceViewHolder)holder)).delay.setText(inteavlText);
            } else if (viewType == 1) {

                // Keeps references to the footer's views for hideFooter and showFooterText; each
                // time the footer is bound these are replaced with the current holder's views.
                progressBar = ((VoiceFooterViewHolder)holder).loadingBar;
                footerText = ((VoiceFooterViewHolder)holder).loadMoreText;
            }
        }
    public void setListener(VoiceItemListener listener){
        this.listener = listener;
    }

    /**
     * Returns 1 only for the last position and only while size > 7; e.g. 10 records give a count
     * of 11, so position 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 1 为Footer，0 为普通item
        if (items.size() > 7 && position + 1 == getItemCount())
            return 1;
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //底部有首先判断是不是大于7
            if (items.size() > 7) {
                if (viewType == 0) {
                    // Inflating against the parent with attachToRoot false applies the parent's
                    // layout params without adding the view, which RecyclerView requires.
                    return new VoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.voice_list_item, parent, false));
                } else {
                    return new VoiceFooterViewHolder(LayoutInflater.from(
                            parent.getContext()).inflate(
                            R.layout.item_list_footer, parent, false));
                }
            } else {
                // With seven or fewer records getItemViewType never returns 1, so every row is a
                // record view.
                return new VoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.voice_list_item, parent, false));

            }
        }

    public class VoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        private SimpleDraweeView pic;
        private TextView num,name,type,time,delay;
        private ImageView typePic;
        /**
         * Rewritten on each bind; both callbacks report this value.
         */
        private int position;
        public VoiceViewHolder(View itemView) {
            super(itemView);
            pic = (SimpleDraweeView) itemView.findViewById(R.id.voice_item_pic);
            num = (TextView) itemView.findViewById(R.id.voice_item_num);
            name = (TextView) itemView.findViewById(R.id.voice_item_name);
            type = (TextView) itemView.findViewById(R.id.voice_item_type);
            time = (TextView) itemView.findViewById(R.id.voice_item_time);
            delay = (TextView) itemView.findViewById(R.id.voice_item_delay);
            typePic = (ImageView) itemView.findViewById(R.id.voice_item_typepic);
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
            if (listener != null) {
                // The listener's return value decides whether the long press is consumed; without
                // a listener it is not.
                return listener.onItemLongClick(position);
            }else{
                return false;
            }
        }
    }

    //Footer底部提示
    public static class VoiceFooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Read only by onBindViewHolder, which copies them into the adapter's progressBar and
         * footerText fields.
         */
        private ProgressBar loadingBar;
        private TextView loadMoreText;

        public VoiceFooterViewHolder(View itemView) {
            super(itemView);
            loadMoreText = (TextView) itemView
                    .findViewById(R.id.tv_item_footer_load_more);
            loadingBar = (ProgressBar) itemView
                    .findViewById(R.id.pb_item_footer_loading);
        }
    }

    //点击事件接口
    public interface VoiceItemListener {
        public void onItemClick(int position);
        public boolean onItemLongClick(int position);
    }

    /***
     * 隐藏底部正在加载...
     *
     */
    public void hideFooter() {
        // Hides both the spinner and the text, but only after the footer has been bound at least
        // once.
        if (progressBar != null && footerText != null) {
            progressBar.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        }
    }

    /***
     * 底部隐藏加载进度，只显示提示文字
     */
    public void showFooterText() {
        // Hides the spinner and shows only the footer text; as with hideFooter, nothing happens
        // before the footer is bound.
        if (progressBar != null && footerText != null) {
            progressBar.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
        }
    }
}
