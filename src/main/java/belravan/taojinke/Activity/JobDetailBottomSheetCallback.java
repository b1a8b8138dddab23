/*
 * Watches the job-detail bottom sheet and calls the activity's refreshView once, on the first
 * upward slide while the behavior reports state 0. State changes themselves are ignored.
 */
package belravan.taojinke.Activity;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * 点击查看工作详情之后的菜单显示隐藏函数
 * 
 */
class JobDetailBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback{
	
	final JobDetailActivity activity;
	
	/**
	 * This is set on that first slide and never cleared here, so refreshView runs at most once for
	 * each callback instance.
	 */
	public boolean scrolled;
	
	JobDetailBottomSheetCallback(JobDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onStateChanged(View view, int newState) {
        switch (newState) {
            // Every new state returns at once; only onSlide has any effect.
            default:
                return;
        }
    }

   
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // 第一次向上滑动时刷新一次视图
        if(!scrolled && activity.bottomSheetBehavior.getState() == 0 && slideOffset > 0){
        	scrolled = true;
        	activity.refreshView(bottomSheet);
        }
    }
}
