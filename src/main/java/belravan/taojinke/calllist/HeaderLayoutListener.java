/*
 * Measures the scroll view once its layout is done and stores the converted height as the
 * JobFragment's scroll offset, which the title-fade listener uses as its full-fade distance.
 */
package belravan.taojinke.calllist;

import android.view.ViewTreeObserver;

import belravan.taojinke.Utils.DensityUtils;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final JobFragment home;

    HeaderLayoutListener(JobFragment jobFragment) {
        super();
        this.home = jobFragment;
    }

    @Override
    public void onGlobalLayout() {
        this.home.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.home.scrollOffset = DensityUtils.convertSize(this.home.getContext(), this.home.scrollView.getHeight());
    }
}
