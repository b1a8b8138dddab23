/*
 * Shows a scrolling list of message rows and reacts to row events that MessageAdapter reports
 * back. onCreate inflates the layout and then calls initView, which paints the title bar from a
 * bitmap, builds ten placeholder rows and hands the row list to MessageAdapter with this activity
 * as its item listener. Delete and change events edit or redraw that list. A row click opens
 * MessageDetailActivity with the row position as its "id" extra.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.adapter.MessageAdapter;
import belravan.taojinke.widget.MsgRecyclerView;

public class MessageListActiviyt extends BaseActivity implements MessageAdapter.MessageItemListener {

    private Context context = this;

    private RelativeLayout topBar;

    private MsgRecyclerView messageList;
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;


    /**
     * Row data with one string map per row, all empty here; the adapter holds this same list
     * object.
     */
    private ArrayList<HashMap<String,String>> messages = new ArrayList<HashMap<String,String>>();

    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.msg_list_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);

        messageList = (MsgRecyclerView)findViewById(R.id.msg_list);
        // Ten empty maps give the list ten rows. The adapter gets this same list object, so edits
        // to it here show after notifyDataSetChanged().
        for(int i = 0; i < 10; i++){
            HashMap<String,String> item = new HashMap<String,String>();
            messages.add(item);
        }
        adapter = new MessageAdapter(context,messages);
        layoutManager = new LinearLayoutManager(context);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        adapter.setMessageItemListener(this);
    }

    /**
     * position must be a valid index into messages, or remove throws IndexOutOfBoundsException;
     * the full notify redraws every row, so rows after the removed one move up by one.
     */
    @Override
    public void onItemDelete(int position) {
        messages.remove(position);
        adapter.notifyDataSetChanged();


    }

    /**
     * Only redraws; any edit to the row's map must already be done when this runs.
     */
    @Override
    public void onItemChanged(int position) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The position travels as text, so row 3 sends "id" = "3".
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        Bundle data = new Bundle();
        data.putString("id","" + position);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Closes this screen; its single View parameter fits the signature Android needs for a click
     * handler named in a layout.
     */
    public void goback(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist);

        initView();
    }
}
