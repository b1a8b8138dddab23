package belravan.taojinke.calllist;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class AutoScrollHandler extends Handler {
    final JobFragment home;

    AutoScrollHandler(JobFragment jobFragment) {
        super();
        this.home = jobFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                // Message 1000 starts a new single-thread timer: BannerTask runs at once, then
                // every 8 seconds. Other message codes are ignored.
                this.home.bannerTimer = Executors.newSingleThreadScheduledExecutor();
                this.home.bannerTimer.scheduleAtFixedRate(this.home.new BannerTask(), 0, 8, TimeUnit.SECONDS);
                break;
        }
        super.handleMessage(message);
    }
}
