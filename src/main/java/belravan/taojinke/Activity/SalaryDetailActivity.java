/*
 * Salary detail screen. initViews gives the title bar a bitmap background and makes the base
 * salary and performance rows clickable. onClick opens BaseSalaryActivity or
 * PerformancerRelatedActivity for the tapped row.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;

public class SalaryDetailActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout topLayout;
	private RelativeLayout baseSalaryLayout;
	private RelativeLayout performanceLayout;
	private Context context=this;
	private void initViews(){
		topLayout=(RelativeLayout) findViewById(R.id.salary_top);
		// The bg_title image is decoded through BitmapUtils and wrapped in a BitmapDrawable to
		// serve as the title bar background.
		Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
		BitmapDrawable drawable=new BitmapDrawable(bitmap);
		topLayout.setBackgroundDrawable(drawable);
		baseSalaryLayout=(RelativeLayout) findViewById(R.id.basesalary);
		baseSalaryLayout.setOnClickListener(this);
		performanceLayout=(RelativeLayout) findViewById(R.id.performancerelated);
		performanceLayout.setOnClickListener(this);
	}
	// 返回处理函数
	public void goback(View view){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salarydetail);
		initViews();
	}
	@Override
	public void onClick(View v) {
		// Only the two rows registered in initViews reach this method; any other id falls through
		// to default.
		switch(v.getId()){
			case R.id.basesalary:
				startActivity(new Intent(this, BaseSalaryActivity.class));
				break;
			case R.id.performancerelated:
				startActivity(new Intent(this, PerformancerRelatedActivity.class));
				break;
					default: break;
		}
	}
}
