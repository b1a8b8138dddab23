/*
 * Full-screen, focusable popup that hosts a RecyclerView for call records. The constructor
 * inflates the layout and finds the list; the list is empty until the caller supplies a
 * CallDetailAdapter through setAdapter.
 */
package belravan.taojinke.PopupWindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.adapter.CallDetailAdapter;

public class CallHistoryPopwindow extends PopupWindow {

    Context context;
    /**
     * Kept as given; the list shows only what the adapter passed to setAdapter supplies.
     */
    ArrayList<HashMap<String, String>> records;
    private LinearLayoutManager layoutManager;
    RecyclerView historyList;
    CallDetailAdapter adapter;

    public CallHistoryPopwindow(Context context,ArrayList<HashMap<String, String>> records){
        super(context);
        this.context = context;
        this.records = records;
        initView();

    }

    private void initView(){
        View view  = LayoutInflater.from(context) .inflate(R.layout.callhistory, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes touch and key input away from the window beneath it.
        this.setFocusable(true);
        historyList = (RecyclerView)view.findViewById(R.id.histrylist);
    }

    /**
     * Must follow construction, since historyList is found in initView; each call installs a new
     * vertical LinearLayoutManager along with the adapter.
     */
    public void setAdapter(CallDetailAdapter adapter){
        layoutManager = new LinearLayoutManager(context);
        this.adapter = adapter;
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(adapter);
    }


}
