/*
 * Hosts three tabs, job, find job and mine, each backed by a fragment placed in the content
 * container. selectTab greys every tab through resetTabs, hides the existing fragments in one
 * transaction, then highlights the chosen tab and either adds its fragment the first time or shows
 * the one already added, committing once. Fragments are created lazily and kept, so switching tabs
 * hides and shows them instead of replacing them. The back key runs a two-press exit guarded by
 * the static exitArmed flag, and the static instance lets other screens reach this activity.
 */
package belravan.taojinke.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import belravan.taojinke.R;
import belravan.taojinke.calllist.FindJobFragment;
import belravan.taojinke.calllist.JobFragment;
import belravan.taojinke.calllist.MineFragment;

public class MainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Set in onCreate; LoginActivity uses it to finish this screen before ending the process.
	 */
	public static MainActivity instance = null;
	private LinearLayout jobTab;
	private LinearLayout findJobTab;
	private LinearLayout mineTab;
	private TextView jobTabText;
	private TextView findJobTabText;
	private TextView mineTabText;
	private ImageView jobTabIcon;
	private ImageView findJobTabIcon;
	private ImageView mineTabIcon;

	private FragmentManager fragmentManager;
	/**
	 * Each fragment field stays null until its tab is first chosen; after that the same object is
	 * reused.
	 */
	private JobFragment homeFragment;
	private FindJobFragment findJobFragment;
	private MineFragment mineFragment;
	
	/**
	 * Static, so it is shared by every instance. The first back press sets it and MainResetFlagTask
	 * clears it after 2000 ms.
	 */
	static Boolean exitArmed = false;

	private void initViews() {
		jobTab = (LinearLayout) findViewById(R.id.tab_job);
		jobTabText = (TextView) findViewById(R.id.tab_job_txt);
		jobTabIcon = (ImageView) findViewById(R.id.tab_job_pic);
		findJobTab = (LinearLayout) findViewById(R.id.tab_find_job);
		findJobTabText = (TextView) findViewById(R.id.tab_find_job_txt);
		findJobTabIcon = (ImageView) findViewById(R.id.tab_find_job_pic);
		mineTab = (LinearLayout) findViewById(R.id.tab_mine);
		mineTabText = (TextView) findViewById(R.id.tab_mine_txt);
		mineTabIcon = (ImageView) findViewById(R.id.tab_mine_pic);
		jobTab.setOnClickListener(this);
		findJobTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_job:
			selectTab(0);
			break;
		case R.id.tab_find_job:
			selectTab(1);
			break;
		case R.id.tab_mine:
			selectTab(2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The translucent status flag lets the layout draw under the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		instance = this;
		initViews();
		// Opens on the job tab, which adds its fragment in the first transaction.
		selectTab(0);
		
	}

	/**
	 * Values 0, 1 and 2 map to the three tabs; any other value still resets and hides everything,
	 * leaving no tab shown. For example, a first selectTab(1) hides the job fragment, then creates
	 * and adds the find job fragment.
	 */
	private void selectTab(int i) {
		resetTabs();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment first leaves only the chosen one visible after commit.
		hideFragments(transaction);
		switch (i) {
		case 0:

			jobTabIcon.setImageResource(R.drawable.home_choose);

			jobTabText
			.setTextColor(getResources().getColorStateList(
					R.color.main_color));
			if (homeFragment == null) {
				homeFragment = new JobFragment();
				transaction.add(R.id.content, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;
		case 1:

			findJobTabIcon.setImageResource(R.drawable.find_job_choose);

			findJobTabText
			.setTextColor(getResources().getColorStateList(
					R.color.main_color));
			if (findJobFragment == null) {
				findJobFragment = new FindJobFragment();
				transaction.add(R.id.content, findJobFragment);
			} else {
				transaction.show(findJobFragment);
			}
			break;
		case 2:

			mineTabIcon.setImageResource(R.drawable.mine_choose);

			mineTabText
			.setTextColor(getResources().getColorStateList(
					R.color.main_color));
			if (mineFragment == null) {
				mineFragment = new MineFragment();
				transaction.add(R.id.content, mineFragment);
			} else {
				transaction.show(mineFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();

	}

	/**
	 * Puts all three tabs in the unselected icon and grey text, so selectTab only has to highlight
	 * one.
	 */
	private void resetTabs() {
		jobTabIcon.setImageResource(R.drawable.home_unchoose);
		jobTabText.setTextColor(getResources().getColorStateList(
				R.color.text_gray));

		findJobTabIcon.setImageResource(R.drawable.find_job_unchoose);
		findJobTabText.setTextColor(getResources().getColorStateList(
				R.color.text_gray));

		mineTabIcon.setImageResource(R.drawable.mine_unchoose);
		mineTabText.setTextColor(getResources().getColorStateList(
				R.color.text_gray));

	}

	/**
	 * Hides only fragments already created; a null one was never added.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (findJobFragment != null) {
			transaction.hide(findJobFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}
	
	// first back press arms the exit for two seconds, a second one within that time quits
	private void handleBackPress()
	{
		if (!exitArmed) {
			exitArmed = true; 			 
			Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// The task is given this activity and runs once on a new Timer thread after 2000 ms; a
			// second press before then takes the else branch.
			MainResetFlagTask task = new MainResetFlagTask(this);
			Timer timer = new Timer();
			timer.schedule(task, 2000);
		}else {
			MainActivity.this.finish();
			System.exit(0);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: 
			handleBackPress();	
			break;
		}
		// false reports the key as unhandled, for back as well.
		return false; 
	}

}
