/*
 * Lists service merchants in a RecyclerView. initViews fills items with ten empty rows, hands that
 * same list to ServiceMerchantAdapter and registers this activity as its listener. Delete and keep
 * callbacks arrive with a row position. A delete removes that row from the shared list before the
 * adapter is told to redraw.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.adapter.ServiceMerchantAdapter;
import belravan.taojinke.widget.ServicemerChantRecyclerView;

public class ServicemerchantActivity extends BaseActivity implements ServiceMerchantAdapter.ServiceMerchantListener{
	private RelativeLayout topLayout;
	private ServicemerChantRecyclerView recyclerView;
	private ServiceMerchantAdapter adapter;
	private Context context=this;
	private LinearLayoutManager layoutManager;
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private void initViews(){
		topLayout=(RelativeLayout) findViewById(R.id.sm_top);
		Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
		BitmapDrawable drawable=new BitmapDrawable(bitmap);
		topLayout.setBackgroundDrawable(drawable);
		recyclerView=(ServicemerChantRecyclerView) findViewById(R.id.sm_recycler);
		// 添加假数据
		for (int i = 0; i < 10; i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			items.add(row);
		}
		adapter=new ServiceMerchantAdapter(items);
		layoutManager=new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.setListener(this);
	}
	@Override
	public void onDeleteClick(int position){
		// position must be a valid index into items, or ArrayList.remove throws
		// IndexOutOfBoundsException. The list is redrawn only through notifyDataSetChanged.
		items.remove(position);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onNotDeleteClick(int position){
		// Leaves items unchanged and only asks the adapter to redraw every row.
		adapter.notifyDataSetChanged();
	}
	// 返回处理函数
	public void goback(View view){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresco must be initialized before any of its views is inflated, so this call comes
		// before setContentView.
		Fresco.initialize(context);
		setContentView(R.layout.servicemerchant);
		initViews();
	}
}
