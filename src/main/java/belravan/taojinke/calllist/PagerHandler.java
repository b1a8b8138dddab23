/*
 * Moves the banner ViewPager to the JobFragment's current bannerIndex on the handler's thread; the
 * message contents are not read.
 */
package belravan.taojinke.calllist;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {
    final JobFragment home;

    PagerHandler(JobFragment jobFragment) {
        super();
        this.home = jobFragment;
    }

    @Override
    public void handleMessage(Message message) {
        this.home.bannerPager.setCurrentItem(this.home.bannerIndex);
    }
}
