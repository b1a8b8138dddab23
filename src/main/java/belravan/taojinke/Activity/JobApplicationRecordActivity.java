/*
 * Shows a job application record list in a RecyclerView with a LinearLayoutManager, which lays
 * rows out vertically by default, fed by JobRecordAdapter. initViews fills the list with ten empty
 * maps, so the adapter gets ten rows that carry no data.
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

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.adapter.JobRecordAdapter;

public class JobApplicationRecordActivity extends BaseActivity {
	
	private RelativeLayout topLayout;
	private Context context = this;
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private RecyclerView recyclerView;
	private JobRecordAdapter adapter;
	private LinearLayoutManager layoutManager;
	
	private void initViews(){
		topLayout = (RelativeLayout)findViewById(R.id.jobrecored_top);
		Bitmap srcpic = BitmapUtils.readBitmap(context, R.drawable.bg_title);
		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(srcpic);
		topLayout.setBackgroundDrawable(bd);
		
		recyclerView = (RecyclerView)findViewById(R.id.jobrecoredRecycl);
		layoutManager = new LinearLayoutManager(context);
		
		// Ten HashMaps with no keys put in them, one per row.
		for(int i = 0; i < 10; i++){
			HashMap<String, String> map = new HashMap<String, String>();		
			items.add(map);
		}
		
		adapter = new JobRecordAdapter(items);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}
	
	public void goback(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresco is initialised before setContentView, so any Fresco drawee views inflated from
		// the layout or by the adapter find it ready.
		Fresco.initialize(context);
		setContentView(R.layout.jobapplicationrecored);
		initViews();
	}
		
}
