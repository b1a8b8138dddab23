/*
 * Pages over a fixed list of prebuilt views in a ViewPager. Each view is added when its page is
 * created and removed when it is destroyed, and the view itself serves as the page key.
 */
package belravan.taojinke.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 工作详情页 view pager adapter
 * 
 */
class JobDetailPagerAdapter extends android.support.v4.view.PagerAdapter {
	
	final JobDetailActivity activity;
	
	/**
	 * These are the page views in display order, and their size is the page count.
	 */
	final ArrayList views;
	
	JobDetailPagerAdapter(JobDetailActivity activity, ArrayList views){
		this.activity = activity;
		this.views  = views;
	}
	
    @Override
    public int getCount() {
        return views.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its key, so comparing by identity matches a page to
        // its view.
        return view ==object;
    }
 
    /**
     * This removes the view stored at the position rather than the passed object; both are the
     * same view, because instantiateItem uses the view as the key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)views.get(position));
 
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView((View)views.get(position));
        return views.get(position);
    }
}
