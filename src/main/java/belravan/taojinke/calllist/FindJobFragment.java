/*
 * Shows a filterable, paged job list with pull-to-refresh and three drop-down filter popups for
 * industry, sort order and commission type. initViews sends the first request, and its
 * FindJobLoadCallback builds the adapter, the scroll listener and the industry popup. The sort and
 * commission popups are built here from fixed option lists. Closing any popup reaches onDismiss,
 * which reads the public static selection fields, rebuilds the filter fields and requests page 1
 * again. Pull-to-refresh and scrolling to the end reuse those same filter fields through
 * buildQueryParams, while the callback classes write totalPage, jobList and jobAdapter when
 * results arrive.
 */
package belravan.taojinke.calllist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.Activity.JobDetailActivity;
import belravan.taojinke.PopupWindow.MoneyFilterPopup;
import belravan.taojinke.PopupWindow.SortPopupWindow;
import belravan.taojinke.PopupWindow.SpinnerPopupWindow;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.adapter.IndustrySpinnerAdapter;
import belravan.taojinke.adapter.JobListAdapter;
import belravan.taojinke.adapter.PercentAdapter;
import belravan.taojinke.adapter.SingleChoiceSpinnerAdapter;
import belravan.taojinke.adapter.SortPopupAdapter;
import belravan.taojinke.api.WorkApi;

/**
 * 找任务fragment
 */
public class FindJobFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        PopupWindow.OnDismissListener, JobListAdapter.ItemClickListener {
    private View rootView;
    private RelativeLayout topLayout;
    private RelativeLayout filterLayout;
    private EditText searchInput;
    private LinearLayout orderSearchLayout;
    private View lineView;
    RelativeLayout industryItem;
    private RelativeLayout sortItem;
    private RelativeLayout typeItem;
    private ImageView industryArrow;
    private ImageView sortArrow;
    private ImageView typeArrow;
    private Button industryButton;
    private Button sortButton;
    private Button typeButton;
    /**
     * Filled by FindJobLoadCallback from the second element of the first response's data;
     * onDismiss takes the chosen entry's "industry" value from it by industryIndex.
     */
    ArrayList<HashMap<String, String>> industryList = new ArrayList<HashMap<String, String>>();
    SpinnerPopupWindow industryPopup;
    private SortPopupWindow sortPopup;
    private MoneyFilterPopup typePopup;
    private ArrayList<HashMap<String, String>> sortList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> commissionList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> salaryRangeList = new ArrayList<HashMap<String, String>>();
    /**
     * Selection indexes that onDismiss uses to look up the chosen option in the matching list.
     * They are public and static and nothing in this class assigns them, so a value stays until
     * something else changes it, across popup openings and fragment instances.
     */
    public static Integer industryIndex = null;
    public static Integer sortIndex = null;
    public static Integer commissionIndex = null;
    public static Integer salaryRangeIndex = null;

    /**
     * Become salaryMin and salaryMax in onDismiss only when salaryChanged is true and the value is
     * non-null.
     */
    public static Integer pendingSalaryMin = null;
    public static Integer pendingSalaryMax = null;
    /**
     * Gates every commission and salary filter in onDismiss. It is set back to false after each
     * onDismiss request, so those filters apply only to the dismiss that follows a change.
     */
    public static boolean salaryChanged = false;

    SwipeRefreshLayout refreshLayout;
    RecyclerView jobRecycler;
    LinearLayoutManager jobLayoutManager;
    JobListAdapter jobAdapter;

    /**
     * Page count from the latest response, written by each callback class; the scroll listener
     * compares currentPage with it before asking for another page.
     */
    int totalPage;
    /**
     * Counts from 1. loadFirstPage and onDismiss reset it to 1, and it grows by one each time the
     * list stops scrolling at its last row.
     */
    private int currentPage = 1;

    /**
     * Current filters read by buildQueryParams, where null leaves the parameter out. onDismiss
     * clears and rebuilds them, while refresh and paging reuse them unchanged.
     */
    private String industryFilter = null;
    private String sortFilter = null;
    private Integer salaryMin = null;
    private Integer salaryMax = null;
    private String commissionFilter = null;
    private String commissionStrFilter = null;

    /**
     * Rows behind the list. FindJobLoadCallback replaces it with the first response's job list,
     * the other callbacks change it in place, and onItemClick indexes it by adapter position.
     */
    ArrayList<HashMap<String, String>> jobList = new ArrayList<HashMap<String, String>>();
    private WorkApi workApi = new WorkApi();
    private HashMap<String, String> queryParams = new HashMap<String, String>();

    /**
     * Reads every view from rootView, so it runs from onActivityCreated after onCreateView. The
     * industry item gets no click listener here; FindJobLoadCallback adds one once industryList
     * and industryPopup exist, so that popup cannot be opened before it is built.
     */
    private void initViews() {
        searchInput = (EditText) rootView.findViewById(R.id.search_job);
        // 头部背景
        topLayout = (RelativeLayout)rootView.findViewById(R.id.findjobtop);
        Bitmap topBitmap = BitmapUtils.readBitmap(getContext(), R.drawable.bg_title);
        BitmapDrawable topDrawable = new BitmapDrawable(topBitmap);
        topLayout.setBackgroundDrawable(topDrawable);
        // 中间部分背景
        filterLayout = (RelativeLayout)rootView.findViewById(R.id.fj_layout);
        Bitmap filterBitmap = BitmapUtils.readBitmap(getContext(), R.drawable.bg_white);
        BitmapDrawable filterDrawable = new BitmapDrawable(filterBitmap);
        filterLayout.setBackgroundDrawable(filterDrawable);
        //背景透明度
        searchInput.getBackground().setAlpha(10);
        orderSearchLayout = (LinearLayout) rootView.findViewById(R.id.ordersearch);
        lineView = rootView.findViewById(R.id.line_view);
        sortItem = (RelativeLayout) rootView.findViewById(R.id.item_sort);
        typeItem = (RelativeLayout) rootView.findViewById(R.id.item_type);
        industryItem = (RelativeLayout) rootView.findViewById(R.id.item_industry);
        industryArrow = (ImageView) rootView.findViewById(R.id.pic_item_industry);
        sortArrow = (ImageView) rootView.findViewById(R.id.pic_item_sort);
        typeArrow = (ImageView) rootView.findViewById(R.id.pic_item_type);
        sortItem.setOnClickListener(this);
        typeItem.setOnClickListener(this);
        industryButton = (Button) rootView.findViewById(R.id.bt_item_industry);
        sortButton = (Button) rootView.findViewById(R.id.bt_item_sort);
        typeButton = (Button) rootView.findViewById(R.id.bt_item_type);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        jobRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        jobLayoutManager = new LinearLayoutManager(getActivity());
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // The first request; its callback creates jobAdapter, which loadFirstPage, onDismiss and
        // the scroll listener all call, so those paths depend on this response having succeeded.
        workApi.searchWorkWithIndustry(getContext(), queryParams,
                new FindJobLoadCallback(this));

        // Both init methods refill the option lists, which the fragment keeps when its view is
        // made again.
        initSortPopup();
        initCommissionPopup();
    }

    // 初始化排序弹窗要显示的内容
    private void initSortPopup(){
        sortList.clear();
        HashMap<String,String> newTime = new HashMap<String, String>();
        newTime.put("value", "最新");
        // The id string becomes sortFilter and is sent as orderByType, so picking the second entry
        // sends "1".
        newTime.put("id", "0");
        HashMap<String,String> hotValue = new HashMap<String, String>();
        hotValue.put("value", "最热");
        hotValue.put("id", "1");
        sortList.add(newTime);
        sortList.add(hotValue);

        // 实例化排序弹窗
        sortPopup = new SortPopupWindow(getActivity(), sortList);
        // 给弹窗设置背景遮罩
        setPopupDimBackground(sortPopup);

    }

    // 初始化类型弹窗要显示的内容
    private void initCommissionPopup(){
        commissionList.clear();
        salaryRangeList.clear();
        HashMap<String,String> bySales = new HashMap<String, String>();
        bySales.put("value", "按销售额提成");
        // Each commission id is sent unchanged as the commission parameter when that entry is
        // chosen.
        bySales.put("id", "200012");
        HashMap<String,String> byCnt = new HashMap<String, String>();
        byCnt.put("value", "按成交量提成");
        byCnt.put("id", "200013");
        HashMap<String,String> byClicks = new HashMap<String, String>();
        byClicks.put("value", "按接待量提成");
        byClicks.put("id", "200011");
        commissionList.add(bySales);
        commissionList.add(byCnt);
        commissionList.add(byClicks);
        HashMap<String,String> minRange = new HashMap<String, String>();
        minRange.put("value", "低于2%");
        // Range ids are "low,high" pairs sent as commissionStr; choosing the third entry sends
        // "4,6".
        minRange.put("id", "0,2");
        HashMap<String,String> rangeA = new HashMap<String, String>();
        rangeA.put("value", "2%-4%");
        rangeA.put("id", "2,4");
        HashMap<String,String> rangeB = new HashMap<String, String>();
        rangeB.put("value", "4%-6%");
        rangeB.put("id", "4,6");
        HashMap<String,String> rangeC = new HashMap<String, String>();
        rangeC.put("value", "6%-8%");
        rangeC.put("id", "6,8");
        HashMap<String,String> rangeD = new HashMap<String, String>();
        rangeD.put("value", "8%-10%");
        rangeD.put("id", "8,10");
        HashMap<String,String> maxRange = new HashMap<String, String>();
        maxRange.put("value", "10%-100%");
        maxRange.put("id", "10,100");
        salaryRangeList.add(minRange);
        salaryRangeList.add(rangeA);
        salaryRangeList.add(rangeB);
        salaryRangeList.add(rangeC);
        salaryRangeList.add(rangeD);
        salaryRangeList.add(maxRange);

        // 实例化类型弹窗
        typePopup = new MoneyFilterPopup(getActivity(), commissionList, salaryRangeList);
        // 给弹窗设置背景遮罩
        setPopupDimBackground(typePopup);
    }

    /**
     * Re-requests page 1 with the current filters, and FindJobRefreshCallback swaps in the rows
     * and stops the spinner. Because it calls jobAdapter, it needs FindJobLoadCallback to have run
     * first.
     */
    private void loadFirstPage() {
        refreshLayout.setRefreshing(true);
        // Hides the end-of-list footer that the scroll listener shows once currentPage passes
        // totalPage.
        jobAdapter.hideFooter();
        currentPage = 1;
        Map param = buildQueryParams(industryFilter, salaryMin, salaryMax,
                commissionFilter, commissionStrFilter, sortFilter, currentPage);

        workApi.searchWork(getContext(), param,
                new FindJobRefreshCallback(this));
    }

    /**
     * Each show method opens its popup and marks its filter item active with the close arrow and
     * main color; onDismiss restores all three items to the open arrow and black text.
     */
    private void showIndustryPopup(){
        showIndustryDropDown(industryPopup);
        industryArrow.setImageResource(R.drawable.close);
        industryButton.setTextColor(getResources().getColor(R.color.main_color));
    }

    private void showSortPopup(){
        showSortDropDown(sortPopup);
        sortArrow.setImageResource(R.drawable.close);
        sortButton.setTextColor(getResources().getColor(R.color.main_color));
    }

    private void showTypePopup(){
        showTypeDropDown(typePopup);
        typeArrow.setImageResource(R.drawable.close);
        typeButton.setTextColor(getResources().getColor(R.color.main_color));
    }

   /**
    * Builds the request map and leaves out each null filter, except that one salary bound pulls
    * the other in as 0. For example, salaryMin 3 with salaryMax null gives salary "3,0", and with
    * both null no salary key is added. currPage is always present, as a decimal string.
    */
   private Map buildQueryParams(String industry, Integer salaryMin,
                                Integer salaryMax, String commission, String commissionStr,
                                String orderByType, int page) {
        Map params = new HashMap();
        if (industry != null) {
            params.put("industry", industry);
        }
        if ((salaryMin != null) || (salaryMax != null)) {
            if (salaryMin == null) {
                salaryMin = Integer.valueOf(0);
            }
            if (salaryMax == null) {
                salaryMax = Integer.valueOf(0);
            }
            params.put("salary", new StringBuffer().append(salaryMin)
                    .append(",").append(salaryMax).toString());
        }
        if (commission != null) {
            params.put("commission", commission);
        }
        if (commissionStr != null) {
            params.put("commissionStr", commissionStr);
        }
        if (orderByType != null) {
            params.put("orderByType", orderByType);
        }
        params.put("currPage", "" + page);
        return params;
    }

    // 显示弹出窗口
    private void showIndustryDropDown(SpinnerPopupWindow spinner) {
        // Sizes the popup to the full display, anchors it below the filter bar and makes this
        // fragment its dismiss listener, so every close reaches onDismiss. A new adapter over
        // industryList is set each time it opens.
        WindowManager wm = this.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        spinner.setWidth(width);
        spinner.setHeight(height);
        spinner.showAsDropDown(orderSearchLayout);
        spinner.setOnDismissListener(this);
        IndustrySpinnerAdapter industrySpinnerAdapter = new IndustrySpinnerAdapter(getContext(), industryList);
        spinner.setAdapter(industrySpinnerAdapter);
    }

    // 显示弹出窗口
    private void showSortDropDown(PopupWindow popupWindow){
        // Applies the same sizing, anchoring and dismiss listener to the sortPopup field, and
        // rebuilds the adapter from sortList on every opening.
        WindowManager wm = this.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        sortPopup.setWidth(width);
        sortPopup.setHeight(height);
        sortPopup.showAsDropDown(orderSearchLayout);
        sortPopup.setOnDismissListener(this);
        SortPopupAdapter sortAdapter = new SortPopupAdapter(getActivity(),sortList);
        sortPopup.setSortAdapter(sortAdapter);
    }

    private void showTypeDropDown(PopupWindow popupWindow){
        WindowManager wm = this.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        typePopup.setWidth(width);
        typePopup.setHeight(height);
        typePopup.showAsDropDown(orderSearchLayout);
        typePopup.setOnDismissListener(this);
        SingleChoiceSpinnerAdapter commissionAdapter = new SingleChoiceSpinnerAdapter(getContext(), commissionList);
        PercentAdapter salaryAdapter = new PercentAdapter(getContext(), salaryRangeList);
        // Passes the salary-range adapter first and the commission adapter second.
        typePopup.setAdapters(salaryAdapter, commissionAdapter);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        Fresco.initialize(getActivity());
        // 状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar is requested only from KitKat, the first level that has
            // this flag.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Keeps the soft keyboard hidden when the screen opens, even though it contains the search
        // box.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(
                R.layout.findjobfragmentview,
                container,
                false);

        return rootView;
    }

    // 业务初始化放在这
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Setup runs here because onCreateView has already set rootView, which initViews reads all
        // its views from.
        super.onActivityCreated(savedInstanceState);
        initViews();


    }

    // 列表项点击，跳转到任务详情
    @Override
    public void onItemClick(int position) {
        // The position must index jobList in the same order as the adapter's rows; the detail
        // screen receives that row's orderId and merchantId strings.
        Intent intent = new Intent(getActivity(),JobDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId",jobList.get(position).get("orderId"));
        bundle.putString("merchantId",jobList.get(position).get("merchantId"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 给弹窗设置背景遮罩
    public void setPopupDimBackground(PopupWindow window){
        // Puts a color drawable behind the popup; because the popup is sized to the whole display,
        // this draws the dim mask over the screen.
        window.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    // 弹窗消失时的回调 业务处理在这里进行
    @Override
    public void onDismiss() {
        // 恢复所有箭头、按钮颜色
        industryArrow.setImageResource(R.drawable.open);
        sortArrow.setImageResource(R.drawable.open);
        typeArrow.setImageResource(R.drawable.open);
        industryButton.setTextColor(getResources().getColor(R.color.text_black));
        sortButton.setTextColor(getResources().getColor(R.color.text_black));
        typeButton.setTextColor(getResources().getColor(R.color.text_black));
        // Every filter is cleared first and then rebuilt from the static selections below, so a
        // selection whose gate is false is dropped rather than kept from before.
        industryFilter = null;
        sortFilter = null;
        salaryMin = null;
        salaryMax = null;
        commissionFilter = null;
        commissionStrFilter = null;
        currentPage = 1;
        jobAdapter.hideFooter();
        // Industry applies only when the industry popup reports confirmation, while sort applies
        // whenever sortIndex is set.
        if(SpinnerPopupWindow.isConfirmed){
            if(industryIndex != null){
                industryFilter = industryList.get(industryIndex).get("industry");
            }
        }

        if(sortIndex != null){
            sortFilter = sortList.get(sortIndex).get("id");
        }

        // Commission and salary choices apply only after a change flagged by salaryChanged; for
        // example, salaryRangeIndex 2 gives commissionStrFilter "4,6".
        if(salaryChanged) {
            if (commissionIndex != null) {
                commissionFilter = commissionList.get(commissionIndex).get("id");
            }
            if (salaryRangeIndex != null) {
                commissionStrFilter = salaryRangeList.get(salaryRangeIndex).get("id");
            }

            if (pendingSalaryMin != null) {
                salaryMin = pendingSalaryMin;
            }

            if (pendingSalaryMax != null) {
                salaryMax = pendingSalaryMax;
            }
        }
        Map param = buildQueryParams(industryFilter, salaryMin, salaryMax,
                commissionFilter, commissionStrFilter, sortFilter, currentPage);
        // Results go to FindJobMoreCallback, and because currentPage is 1 again, paging restarts
        // under the new filters.
        workApi.searchWork(getContext(), param,
                new FindJobMoreCallback(this));
        // Reset after the request is sent, so a later dismiss without a new change sends no
        // commission or salary filters.
        salaryChanged = false;
    }

    // 下拉刷新回调 重新加载第一页数据
    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    // 这个回调方法没用到 只是重写一下
    @Override
    public boolean onItemLongClick(int position) {

        return false;
    }

    // 筛选栏的点击事件，弹出对应的弹窗
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.item_industry:
                showIndustryPopup();
                break;
            case R.id.item_sort:
                showSortPopup();
                break;
            case R.id.item_type:
                showTypePopup();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the next page when scrolling stops with the last adapter item visible. Its fragment
     * field is how PageLoadCallback reaches this fragment.
     */
    class FindJobScrollListener extends RecyclerView.OnScrollListener {
        final FindJobFragment fragment = FindJobFragment.this;
        int lastVisiblePosition = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if ((jobAdapter != null) && (newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisiblePosition + 1 == jobAdapter.getItemCount())) {
                // currentPage is raised before the check and never lowered here. With totalPage 3
                // and currentPage 3 it becomes 4, the footer text shows, and each later stop at
                // the end raises it again.
                currentPage = currentPage + 1;
                if (currentPage <= totalPage) {
                    Map param = buildQueryParams(industryFilter, salaryMin,
                            salaryMax, commissionFilter, commissionStrFilter,
                            sortFilter, currentPage);
                    workApi.searchWork(FindJobFragment.this.getContext(), param,
                            new PageLoadCallback(this));
                } else {
                    jobAdapter.showFooterText();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Tracked on every scroll so onScrollStateChanged can tell whether the last item was
            // in view when scrolling stopped; with an item count of 20, position 19 counts as the
            // end.
            lastVisiblePosition = jobLayoutManager.findLastVisibleItemPosition();
        }
    }
}
