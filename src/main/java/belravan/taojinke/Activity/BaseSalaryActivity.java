/*
 * Salary list screen. onCreate inflates the layout, then initView paints the top bar from a
 * decoded bitmap, fills the list with ten empty rows and binds them to a vertical RecyclerView
 * through SalaryListAdapter. The activity is itself the row-click listener, and goback takes a
 * View so it can serve as a click handler that closes the screen.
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
import belravan.taojinke.adapter.SalaryListAdapter;

public class BaseSalaryActivity extends BaseActivity implements SalaryListAdapter.SalaryItemClickListener {
    Context context = BaseSalaryActivity.this;
    private RelativeLayout topBar;

    private RecyclerView recyclerView;
    private SalaryListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();


    private void initView() {
        topBar = (RelativeLayout) findViewById(R.id.bs_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);

        recyclerView=(RecyclerView) findViewById(R.id.bs_recyler);
        // Ten empty maps give the adapter ten rows; no keys are put into them, so every row
        // carries no values.
        for(int i =0;i<10;i++){
            HashMap<String, String> map = new HashMap<String, String>();
            data.add(map);
        }
        adapter = new SalaryListAdapter(data);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The listener is registered after setAdapter; row clicks arrive in onItemClick below with
        // the row position, and that handler does nothing yet.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {

    }

    public void goback(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basesalary);
        initView();
    }
}
