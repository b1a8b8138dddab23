/*
 * Shows a list of ten placeholder rows, built with SalaryListAdapter, and turns a row click into a
 * visit to PerformanceDetail. initView builds the rows, sets a LinearLayoutManager and the
 * adapter, then registers this activity as the adapter's item click listener. onItemClick packs
 * the clicked position into the "id" extra, which PerformanceDetail reads back as a string.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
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
import belravan.taojinke.adapter.SalaryListAdapter;

public class PerformancerRelatedActivity extends BaseActivity implements SalaryListAdapter.SalaryItemClickListener {

    private Context context = this;
    private RelativeLayout topBar;

    private RecyclerView recyclerView;
    private SalaryListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String, String>>();

    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.pr_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);
        recyclerView = (RecyclerView)findViewById(R.id.pr_recyler);
        for(int i = 0; i < 10; i++){
            HashMap<String,String> item = new HashMap<String,String>();
            items.add(item);
        }

        // The adapter gets the list only after all ten maps are added, so it starts with ten rows
        // and needs no notify.
        adapter = new SalaryListAdapter(items);
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    /**
     * Position 0 sends "id" = "0"; PerformanceDetail finishes itself when it finds no extras
     * Bundle, so the Bundle must stay attached to the Intent.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this,PerformanceDetail.class);
        Bundle data = new Bundle();
        data.putString("id",""+position);
        intent.putExtras(data);
        startActivity(intent);
    }

    public void goback(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performancerrelated);
        initView();
    }
}
