/*
 * Home screen with a scroll view whose header and title start fully transparent, three shortcut
 * buttons, a three-image banner with dot indicators and a recommended-job list. onActivityCreated
 * requests the list and onResume builds the views; JobFragmentCallback then reads the jobRecycler
 * and jobLayoutManager that initViews sets. Banner position lives in bannerIndex, which the page
 * listener and BannerTask update and two handlers receive messages about. Only the work-desk
 * shortcut opens another screen.
 */
package belravan.taojinke.calllist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import belravan.taojinke.Activity.WorkDeskActivity;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.FullyLinearLayoutManager;
import belravan.taojinke.adapter.HomeJobAdapter;
import belravan.taojinke.adapter.JobListAdapter;
import belravan.taojinke.api.WorkApi;
import belravan.taojinke.widget.NotifyingScrollView;

/**
 * 首页任务列表
 */

public class JobFragment extends Fragment implements View.OnClickListener,JobListAdapter.ItemClickListener
{
        private View rootView;
        NotifyingScrollView scrollView;
        int scrollOffset;
        LinearLayout page1Top;
        TextView pageTitle;

        private RelativeLayout toWorkButton;

        private RelativeLayout toSortButton;

        private RelativeLayout toKsButton;

        ViewPager bannerPager;

        private List<ImageView> bannerImages;

        private FrameLayout bannerFrame;

        private List<View> bannerDots;

        ScheduledExecutorService bannerTimer;

        RecyclerView jobRecycler;
        FullyLinearLayoutManager jobLayoutManager;
        HomeJobAdapter jobAdapter;

        private WorkApi workApi = new WorkApi();

        /**
         * Index of the banner page, from 0 to 2; onPageSelected sets it on a swipe, and BannerTask
         * advances it modulo the image count.
         */
        int bannerIndex = 0;

        ArrayList<HashMap<String, Object>> jobList = new ArrayList<HashMap<String, Object>>();

        /**
         * Receives the delayed message that initBanner posts.
         */
        private Handler bannerStartHandler = new AutoScrollHandler(this);

        /**
         * Receives the message BannerTask sends after moving bannerIndex.
         */
        private Handler bannerTickHandler = new PagerHandler(this);

        /**
         * Runs on every onResume, so the views, banner images and listeners are found or created
         * again each time the fragment resumes, and each run posts another delayed banner message.
         */
        private void initViews() {
                this.scrollView = ((NotifyingScrollView) this.rootView
                                .findViewById(R.id.myscroll));
                this.page1Top = ((LinearLayout) this.rootView
                                .findViewById(R.id.page1_top));
                Bitmap bitmap = BitmapUtils.readBitmap(getContext(), R.drawable.item_bg);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                this.page1Top.setBackgroundDrawable(drawable);
                // Header background and title start fully transparent; both listeners registered
                // below are given this fragment.
                this.page1Top.getBackground().setAlpha(0);
                this.pageTitle = ((TextView) this.rootView
                                .findViewById(R.id.page1_title));
                this.pageTitle.setAlpha(0.0F);

                this.scrollView.setOnScrollChangedListener(new TitleScrollListener(
                                this));
                this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new HeaderLayoutListener(this));
                this.toWorkButton = ((RelativeLayout) this.rootView
                                .findViewById(R.id.to_work));
                this.toSortButton = ((RelativeLayout) this.rootView
                                .findViewById(R.id.to_sort));
                this.toKsButton = ((RelativeLayout) this.rootView
                                .findViewById(R.id.to_ks));
                this.toWorkButton.setOnClickListener(this);
                this.toSortButton.setOnClickListener(this);
                this.toKsButton.setOnClickListener(this);
                this.bannerPager = ((ViewPager) this.rootView.findViewById(R.id.vp));
                this.bannerFrame = ((FrameLayout) this.rootView
                                .findViewById(R.id.frame_img));
                // Fresh lists on each run, so initBanner fills an empty image list instead of
                // adding to the images from the last resume.
                this.bannerImages = new ArrayList();
                this.bannerDots = new ArrayList();
                // Three dots, matching the three banner images and getCount, so onPageSelected can
                // index the dots by page.
                this.bannerDots.add(this.rootView.findViewById(R.id.v_dot0));
                this.bannerDots.add(this.rootView.findViewById(R.id.v_dot1));
                this.bannerDots.add(this.rootView.findViewById(R.id.v_dot2));
                initBanner("sfdsf");
                this.jobRecycler = ((RecyclerView) this.rootView
                                .findViewById(R.id.job_recycle));
                // Attached to jobRecycler by JobFragmentCallback and read by JobScrollListener for
                // the last visible position.
                this.jobLayoutManager = new FullyLinearLayoutManager(getActivity());
        }

        /**
         * 初始化banner
         */
        private void initBanner(Object dataObject) {
                // Three placeholder images, one per page; the adapter's count of 3 and the three
                // dots depend on this number.
                for (int i = 0; i < 3; i++) {
                        ImageView image = new ImageView(getContext());
                        image.setImageResource(R.drawable.newspic);
                        this.bannerImages.add(image);
                }
                this.bannerPager.setAdapter(new BannerPagerAdapter());
                this.bannerPager.setOnPageChangeListener(new BannerPageListener());
                // The delay is in milliseconds, so bannerStartHandler gets the message 5 seconds
                // after the views are built.
                this.bannerStartHandler.sendEmptyMessageDelayed(1000, 5000L);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState)
        {
                // Initializes Fresco on every view creation, before the layout is inflated.
                Fresco.initialize(getActivity());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // FLAG_TRANSLUCENT_STATUS exists from API 19.
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // Inflated with attachToRoot false because the fragment manager attaches the
                // returned view.
                this.rootView = inflater.inflate(
                        R.layout.jobfragmentview,
                        container,
                        false);
                return this.rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                // Sent before onResume runs initViews, while JobFragmentCallback needs the
                // jobRecycler and jobLayoutManager that initViews sets.
                this.workApi.getRecommendWorkList(getContext(), new JobFragmentCallback(
                                this));
        }

        @Override
        public void onResume() {
                super.onResume();
                initViews();
                this.scrollView.smoothScrollTo(0, 0);
        }

        // 这个回调忽略
        @Override
        public void onItemClick(int position) {

        }

        // 这个回调忽略
        @Override
        public boolean onItemLongClick(int position) {

                return false;
        }

        @Override
        public void onClick(View v) {
                // Only the work-desk shortcut does anything; clicks from the sort and ks shortcuts
                // match no case and are ignored.
                switch (v.getId()) {
                        case R.id.to_work:
                                Intent intent = new Intent();
                                intent.setClass(getContext(), WorkDeskActivity.class);
                                startActivity(intent);
                                break;
                }
        }

        /**
         * Moves bannerIndex to the next page, wrapping at the image count, so with 3 images index
         * 2 becomes 0. It then messages bannerTickHandler, holding the bannerPager lock so two
         * runs cannot interleave the update and the send.
         */
        class BannerTask implements Runnable {
                BannerTask() {
                }

                @Override
                public void run() {
                        synchronized (JobFragment.this.bannerPager) {
                                JobFragment.this.bannerIndex = ((JobFragment.this.bannerIndex + 1) % JobFragment.this.bannerImages
                                                .size());
                                JobFragment.this.bannerTickHandler.obtainMessage()
                                                .sendToTarget();
                        }
                }
        }

        private class BannerPageListener
                implements ViewPager.OnPageChangeListener
        {
                private int currentDot = 0;

                private BannerPageListener() {
                }

                @Override
                public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                        // Keeps bannerIndex in step with manual swipes, so the next BannerTask
                        // step continues from the page the user chose.
                        JobFragment.this.bannerIndex = index;
                        // Resets the previously focused dot and focuses the new one; index must
                        // stay below 3, the number of dots.
                        JobFragment.this.bannerDots.get(this.currentDot)
                                        .setBackgroundResource(R.drawable.dot_normal);
                        JobFragment.this.bannerDots.get(index)
                                        .setBackgroundResource(R.drawable.dot_focused);
                        this.currentDot = index;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
        }

        //  banner适配器
        private class BannerPagerAdapter extends PagerAdapter {
                private BannerPagerAdapter() {
                }

                @Override
                public int getCount() {
                        // Fixed at 3, the number of images initBanner adds and of dots initViews
                        // finds.
                        return 3;
                }

                @Override
                public Object instantiateItem(View parentView, int index) {
                        ((ViewPager) parentView).addView(JobFragment.this.bannerImages
                                        .get(index));
                        // Adds the prebuilt ImageView for that page to the pager and returns the
                        // same view as the page key, which isViewFromObject compares by identity.
                        return JobFragment.this.bannerImages.get(index);
                }

                /**
                 * Removes the view the pager hands back, which is the ImageView instantiateItem
                 * returned.
                 */
                @Override
                public void destroyItem(View parentView, int index, Object object) {
                        ((ViewPager) parentView).removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                }
        }

        /**
         * Records the last visible row while the list scrolls, for the check made in
         * onScrollStateChanged once scrolling stops at the last adapter item.
         */
        public class JobScrollListener extends RecyclerView.OnScrollListener {
                int lastVisiblePosition = 0;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if ((JobFragment.this.jobAdapter != null) && (newState == RecyclerView.SCROLL_STATE_IDLE) && (this.lastVisiblePosition + 1 == JobFragment.this.jobAdapter.getItemCount())) {
                        }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView,
                              int dx,
                              int dy)
                {
                        super.onScrolled(recyclerView, dx, dy);
                        this.lastVisiblePosition = JobFragment.this.jobLayoutManager.findLastVisibleItemPosition();
                }
        }
}
