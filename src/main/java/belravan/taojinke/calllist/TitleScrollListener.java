/*
 * Drives the title bar's opacity from the vertical scroll position, using the scroll offset the
 * header layout listener measured.
 */
package belravan.taojinke.calllist;

import android.widget.ScrollView;

import belravan.taojinke.widget.NotifyingScrollView;

class TitleScrollListener implements NotifyingScrollView.OnScrollChangedListener {
    final JobFragment home;

    TitleScrollListener(JobFragment jobFragment) {
        super();
        this.home = jobFragment;
    }

    // Fades the title bar in while the page scrolls through the header area.
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (y <= this.home.scrollOffset) {
            // Both alphas are y divided by scrollOffset: with an offset of 200 and y of 50 the
            // ratio is 0.25, giving a background alpha of 63 and a title alpha of 0.25.
            this.home.page1Top.getBackground().setAlpha((int) ((new Float(y) / new Float(this.home.scrollOffset)) * 255.0f));
            float alpha = (new Float(y) / new Float(this.home.scrollOffset)) * 1.0f;
            this.home.pageTitle.setAlpha(alpha);
            return;
        }
        this.home.page1Top.getBackground().setAlpha(255);
        this.home.pageTitle.setAlpha(1.0f);
    }
}
