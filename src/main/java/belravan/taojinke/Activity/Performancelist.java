/*
 * Shows a vertical list of ten placeholder rows under a bitmap-painted title bar. initView fills
 * the items list with ten empty string maps and passes that list to PerformanceAdapter. It then
 * attaches a LinearLayoutManager, which RecyclerView needs before it lays out any row. No listener
 * is registered on the adapter in this class.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.adapter.PerformanceAdapter;

public class Performancelist extends BaseActivity {

    private Context context = this;
    private RelativeLayout topBar;
    private RecyclerView list;
    private PerformanceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Row data owned by this activity and passed to the adapter; ten empty maps give ten rows, and
     * an empty list would show none.
     */
    private ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.pdlist_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);
        list = (RecyclerView)findViewById(R.id.performlist);
        for(int i = 0; i < 10; i++)
        {
            HashMap<String,String> item = new HashMap<String,String>();
            items.add(item);
        }
        // The list already holds all ten maps when the adapter receives it, so no notify call is
        // needed here.
        adapter = new PerformanceAdapter(items);
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }
    public void goback(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performancelist);
        initView();
    }
}
