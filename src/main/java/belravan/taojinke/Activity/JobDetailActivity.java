/*
 * Shows one job order's detail screen: the merchant header, its shop icons and two paged lists of
 * monthly and temporary shifts the user can pick and apply for. onCreate builds the views and the
 * pager. Every onResume requests the detail through WorkApi with a callback object that holds this
 * activity. bindJobDetail turns a detail map into header text and new list adapters. Row taps feed
 * a toggle method that keeps three things in step: the adapter's selectedPositions and
 * checkedStates, this activity's selected-position list, and the selected-job list shown in the
 * bottom sheet. submitApply then turns the selected positions into indexed request parameters.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import belravan.taojinke.R;
import belravan.taojinke.adapter.MonthlyAdapter;
import belravan.taojinke.adapter.MonthlyJobAdapter;
import belravan.taojinke.adapter.SelectedJobAdapter;
import belravan.taojinke.adapter.SelectedJobListAdapter;
import belravan.taojinke.api.WorkApi;
import belravan.taojinke.net.UserPrefs;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;

/**
 * Acts as the listener for all four adapters. Row taps, sheet deletions and clicks on the bottom
 * bar all come back here and end in toggleMonthlySelection, toggleTemporarySelection,
 * toggleBottomSheet or submitApply.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener, MonthlyJobAdapter.MonthlyItemListener,
        SelectedJobAdapter.SelectedJobListener,SelectedJobListAdapter.SelectedJobListListener, MonthlyAdapter.OnItemClickListener {

    /**
     * Read from the intent extras in loadJobDetail and sent again by reloadDetail, so reloadDetail
     * sends null until loadJobDetail has run once.
     */
    private String orderId ;
    Context context = this ;
    private WorkApi workApi = new WorkApi();
    private String merchantId;

    /**
     * Replaced by each bindJobDetail. Every stored position in the selection lists below is an
     * index into the current list.
     */
    ArrayList<HashMap<String, Object>> monthlyJobs = new ArrayList<HashMap<String, Object>>();
    private ArrayList<Integer> monthlyIndexes = new ArrayList<>();
    ArrayList<HashMap<String, Object>> temporaryJobs = new ArrayList<HashMap<String, Object>>();
    private ArrayList<Integer> temporaryIndexes = new ArrayList<>();

    /**
     * Public and static, so it is shared by every instance of this activity. bindJobDetail
     * overwrites it with the server's "comfirmlist" entries, and the isXxxSelected checks compare
     * rows against it.
     */
    public static ArrayList<HashMap<String, Object>> comfirmList =  new ArrayList<HashMap<String, Object>>();
    /* dataset*/

    //top layout
    private RelativeLayout topLayout ;
    private LinearLayout backLayout;
    private TextView titleText ;

    //bottom layout
    private RelativeLayout bottomLayout ;
    private LinearLayout monthlyDeleteLayout ;
    private LinearLayout temporaryDeleteLayout ;
    private ImageView selectAllIcon ;
    private LinearLayout selectAllLayout ;
    private LinearLayout alreadySelectLayout ;
    private Button applyButton ;
    private TextView chooseNumText ;

    /**
     * The user's toggle for the sale tag. It only has an effect in submitApply, and only together
     * with isPreSale.
     */
    private boolean preSaleChecked = false ;

    /*view pager*/
    private RadioButton monthlyTabButton ;
    private RadioButton temporaryTabButton ;
    private ViewPager viewPager;

    /*shop detail layout */
    private LinearLayout shopDetailLayout ;
    private SimpleDraweeView shopPic ;
    private TextView shopName ;
    private TextView shopIndustry ;
    private TextView shopPrice ;
    private TextView shopDate ;
    private TextView onlineServiceTag ;
    private TextView appointmentServiceTag ;
    private ImageView taobaoIcon ;
    private ImageView jingdongIcon ;
    private ImageView weixinIcon ;
    private ImageView qqIcon ;
    private ImageView otherIcon ;
    private LinearLayout preSaleLayout ;
    private Button preSaleButton ;
    private TextView tagByText ;
    private TextView tagShText ;

    /*monthly recyclerview*/
    private RecyclerView monthlyList;
    MonthlyJobAdapter monthlyAdapter ;
    /*temporary recyclerview*/
    private RecyclerView temporaryList;
    MonthlyAdapter temporaryAdapter ;

    /*bottom sheet */
    private View bottomSheetView ;
    BottomSheetBehavior bottomSheetBehavior ;
    private RecyclerView selectRecycler ;
    private RecyclerView selectRecycler2 ;
    private SelectedJobAdapter selectedJobAdapter;
    private SelectedJobListAdapter selectedTemporaryAdapter ;

    private boolean allSelected ;
    /**
     * Set by bindJobDetail from the server's preSale and afterSale flags. It picks which of the
     * two keys submitApply sends.
     */
    private boolean isPreSale = false ;
    /**
     * Row positions in the order the user picked them. This order fixes the row order of the
     * bottom sheet, so a sheet row index can be mapped back to a list position through this list.
     */
    private List<Integer> selectedMonthlyPositions = new LinkedList<>() ;
    private List<Integer> selectedTemporaryPositions = new LinkedList<>() ;

    /**
     * The same list object is handed to SelectedJobAdapter once and is later only cleared and
     * refilled, never reassigned, so the adapter keeps seeing the current contents.
     */
    private ArrayList<HashMap<String, Object>> selectedMonthlyJobs = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> selectedTemporaryJobs = new ArrayList<HashMap<String, Object>>();
    /**
     * Must run before initViewPager and before any bind, because it creates the bottom-sheet
     * adapters that the toggle methods notify.
     */
    private void initViews() {

        titleText = (TextView) findViewById(R.id.job_title);

		/*backlayout */
        backLayout = (LinearLayout)findViewById(R.id.job_goback);
        backLayout.setOnClickListener(this);

        chooseNumText = (TextView) findViewById(R.id.chooseNum) ;
        topLayout = (RelativeLayout) findViewById(R.id.jd_top);
        Bitmap titleBitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        // One bitmap from bg_title backs the top bar and the shop detail block, each with its own
        // drawable.
        BitmapDrawable titleDrawable = new BitmapDrawable(titleBitmap);
        topLayout.setBackgroundDrawable(titleDrawable);

        /*detail layout */
        shopDetailLayout = (LinearLayout) findViewById(R.id.shop_detail);
        shopDetailLayout.setBackgroundDrawable(new BitmapDrawable(titleBitmap));

        shopPic = (SimpleDraweeView) findViewById(R.id.shop_pic);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopIndustry = (TextView) findViewById(R.id.shop_industry);
        shopPrice  = (TextView) findViewById(R.id.shop_price);
        shopDate = (TextView) findViewById(R.id.shop_date) ;
        onlineServiceTag = (TextView) findViewById(R.id.tag_zxkf);
        appointmentServiceTag = (TextView) findViewById(R.id.tag_yykf) ;
        tagByText = (TextView) findViewById(R.id.tag_by) ;
        tagShText = (TextView) findViewById(R.id.tag_sh) ;
        preSaleLayout = (LinearLayout) findViewById(R.id.preSale);
        preSaleButton = (Button) findViewById(R.id.prSale_bt) ;
        // The sale button starts out highlighted and checked, so an apply sends the sale flag
        // unless the user turns it off.
        preSaleButton.setBackgroundResource(R.drawable.green_stroke_radius);
        preSaleChecked = true ;
        otherIcon = (ImageView) findViewById(R.id.other) ;
        qqIcon = (ImageView) findViewById(R.id.qq) ;
        weixinIcon = (ImageView) findViewById(R.id.weixin) ;
        jingdongIcon = (ImageView) findViewById(R.id.jingdong) ;
        taobaoIcon = (ImageView) findViewById(R.id.taobao) ;
        Bitmap bitmapOther = BitmapUtils.readBitmap(context, R.drawable.other);
        otherIcon.setImageBitmap(bitmapOther);
        Bitmap bitmapQQ = BitmapUtils.readBitmap(context, R.drawable.qq);
        qqIcon.setImageBitmap(bitmapQQ);
        Bitmap bitmapWeiXin = BitmapUtils.readBitmap(context, R.drawable.weixin);
        weixinIcon.setImageBitmap(bitmapWeiXin);
        Bitmap bitmapjingdong = BitmapUtils.readBitmap(context, R.drawable.jingdong);
        jingdongIcon.setImageBitmap(bitmapjingdong);
        Bitmap bitmaptaobao = BitmapUtils.readBitmap(context, R.drawable.taobao);
        taobaoIcon.setImageBitmap(bitmaptaobao);
        /*button */
        applyButton = (Button) findViewById(R.id.applynow);
        applyButton.setOnClickListener(this);

        /*bottom layout */
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        monthlyDeleteLayout = (LinearLayout) findViewById(R.id.montly_delete);
        temporaryDeleteLayout = (LinearLayout) findViewById(R.id.temporary_delete);
        monthlyDeleteLayout.setOnClickListener(this);
        temporaryDeleteLayout.setOnClickListener(this);

        /*bottom sheet layout */
        initBottomSheet();

        /*select all*/
        selectAllIcon = (ImageView) findViewById(R.id.allselect);
        selectAllLayout = (LinearLayout) findViewById(R.id.selectall_layout);
        alreadySelectLayout = (LinearLayout) findViewById(R.id.already_select);
        alreadySelectLayout.setOnClickListener(this);

        allSelected = false ;
    }

    /**
     * Only acts below API 23. It nudges the elevation of the view and of its parent, when the
     * parent is a View, so both get a property change without a lasting elevation change.
     */
    void refreshView(View v){
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
            forceRedraw(v);
            ViewParent parent = v.getParent();
            if(parent instanceof View){
                forceRedraw((View)parent);
            }
        }
    }

    /**
     * Expects the keys headimgurl, merchantName, industryName, monthSalaryInfo, updateTime,
     * preSale and afterSale to be present. Calling toString on a missing value throws a
     * NullPointerException. It also reads the tab buttons and recyclers, so initViewPager must
     * have run first.
     */
    void bindJobDetail(HashMap<String, Object> hashMap) {

        Uri headUri = Uri.parse(hashMap.get("headimgurl").toString());
        shopPic.setImageURI(headUri);
        shopName.setText( hashMap.get("merchantName").toString());
        shopIndustry.setText(hashMap.get("industryName").toString());
        shopPrice.setText(hashMap.get("monthSalaryInfo").toString());
        shopDate.setText(hashMap.get("updateTime").toString());

        // Each known shopCode makes its tag and icon visible, and unknown codes are ignored.
        // Nothing is hidden here, so views shown by an earlier bind stay visible after a later
        // bind.
        ArrayList<HashMap<String, Object>> shopList = (ArrayList<HashMap<String, Object>>)hashMap.get("shoplist");
        if(shopList.size()>0){
            for(int i = 0 ; i < shopList.size() ; i ++){
                String ShopKey = (String)shopList.get(i).get("shopCode");
                if ("200066".equals(ShopKey)){
                    appointmentServiceTag.setVisibility(View.VISIBLE);
                }else if ("200062".equals(ShopKey)){
                    onlineServiceTag.setVisibility(View.VISIBLE);
                    taobaoIcon.setVisibility(View.VISIBLE);
                }else if ("200064".equals(ShopKey)){
                    onlineServiceTag.setVisibility(View.VISIBLE);
                    jingdongIcon.setVisibility(View.VISIBLE);
                }else if ("200063".equals(ShopKey)){
                    onlineServiceTag.setVisibility(View.VISIBLE);
                    weixinIcon.setVisibility(View.VISIBLE);
                }else if ("200061".equals(ShopKey)){
                    onlineServiceTag.setVisibility(View.VISIBLE);
                    qqIcon.setVisibility(View.VISIBLE);
                }else if ("200065".equals(ShopKey)){
                    onlineServiceTag.setVisibility(View.VISIBLE);
                    otherIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        comfirmList = (ArrayList<HashMap<String, Object>>)hashMap.get("comfirmlist");

        // Both flags are checked in order, so when both are "1" the after-sale branch wins: the
        // button shows the after-sale text and isPreSale ends as false.
        if("1".equals(hashMap.get("preSale").toString())){
            preSaleButton.setText("售前");
            isPreSale = true ;
        }
        if("1".equals(hashMap.get("afterSale").toString())){
            preSaleButton.setText("售后");
            isPreSale = false ;
        }

        // The lists are replaced rather than merged. The tab labels show their sizes; for example,
        // 3 monthly shifts give the label with "(3)".
        monthlyJobs = (ArrayList<HashMap<String, Object>>)hashMap.get("monthlylist");
        temporaryJobs = (ArrayList<HashMap<String, Object>>)hashMap.get("temporarylist");
        if(monthlyJobs.size() > 0) tagByText.setVisibility(View.VISIBLE);
        if(temporaryJobs.size() > 0) tagShText.setVisibility(View.VISIBLE);

        /*tab button bind name and click listener*/
        monthlyTabButton.setText("包月班次("+monthlyJobs.size()+")");
        temporaryTabButton.setText("临时班次("+temporaryJobs.size()+")");

        /*monthly job detail list adapter*/
        monthlyAdapter = new MonthlyJobAdapter(context,monthlyJobs);
        monthlyList.setAdapter(monthlyAdapter);
        monthlyAdapter.setListener(JobDetailActivity.this);

        /*temporary job detail list adapter */
        temporaryAdapter = new MonthlyAdapter(context,temporaryJobs);
        temporaryList.setAdapter(temporaryAdapter);
        temporaryAdapter.setOnItemClickListener(JobDetailActivity.this);

    }

    /*get job detail from server*/
    private void loadJobDetail() {
        // With no extras there is no order to show, so the screen closes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        orderId = bundle.getString("orderId");
        merchantId = bundle.getString("merchantId");

        Map<String, String> param_detail = new HashMap<>();
        param_detail.put("merchantId", merchantId);
        param_detail.put("orderId", orderId);
        // The token is attached only when it is non-null, non-empty and not the literal text
        // "null".
        String token = UserPrefs.getPreference("Token", "token", context);
        if (!"".equals(token) && token != null && !"null".equals(token))
            param_detail.put("tjk_app_token", token);

        // The request goes out asynchronously, and the callback object holds this activity to act
        // on the result.
        workApi.getWorkDetail(context, param_detail, new JobDetailLoadCallback(JobDetailActivity.this));//api request
    }

    /**
     * Sets the elevation one unit higher and then back to the value it had, so the final elevation
     * is unchanged and only the two set calls take place.
     */
    private static void forceRedraw(View v) {
        float elevation = ViewCompat.getElevation(v);
        ViewCompat.setElevation(v, elevation + 1f);
        ViewCompat.setElevation(v, elevation);
    }

    /**
     * Builds the two pages from separate layouts and finds the recyclers inside those pages, not
     * in the activity layout. bindJobDetail depends on the fields set here.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        ArrayList<View> views = new ArrayList<View>();

        LayoutInflater inflater = LayoutInflater.from(this);
        View monthly_view = inflater.inflate(R.layout.job_detail_monthly, null);
        View temporary_view = inflater.inflate(R.layout.job_detail_temporary, null);

        /*set tab view*/
        monthlyTabButton = (RadioButton) findViewById(R.id.rdo1) ;
        temporaryTabButton = (RadioButton) findViewById(R.id.rdo2);
        monthlyTabButton.setOnClickListener(new TabClickListener(0));
        temporaryTabButton.setOnClickListener(new TabClickListener(1));

		/* 包月班次 recyclerview */
        monthlyList = (RecyclerView) monthly_view.findViewById(R.id.applicationlist);
        monthlyList.setHasFixedSize(true);
        LinearLayoutManager monthlyLayoutManager = new LinearLayoutManager(this);
        monthlyList.setLayoutManager(monthlyLayoutManager);

		/* 临时班次 recyclerview */
        temporaryList = (RecyclerView) temporary_view.findViewById(R.id.temproraylist);
        temporaryList.setHasFixedSize(true);
        LinearLayoutManager temporaryLayoutManager = new LinearLayoutManager(this);
        temporaryList.setLayoutManager(temporaryLayoutManager);

        //按数组顺序决定tab页顺序
        views.add(monthly_view);
        views.add(temporary_view);

        JobDetailPagerAdapter pagerAdapter = new JobDetailPagerAdapter(this, views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Hardware back first collapses an expanded bottom sheet and restores the title. Only a second
     * press, with the sheet not expanded, closes the screen.
     */
    private void handleBack(){
        if(bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
            titleText.setText("职位详情");
        }else{
            finish();
        }
    }

    /**
     * Binds the two sheet recyclers to the selected-job lists and registers this activity as the
     * delete listener for both.
     */
    private void initBottomSheet(){

        bottomSheetView = findViewById(R.id.design_bottom_sheet) ;
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView) ;
        bottomSheetBehavior.setBottomSheetCallback(new JobDetailBottomSheetCallback(JobDetailActivity.this));

        /*包月班次*/
        selectRecycler = (RecyclerView) findViewById(R.id.selectRecyclerView);
        selectRecycler.setHasFixedSize(true);
        selectRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The check uses the adapter's static selectedPositions, but the loop walks this
        // activity's own position list. At creation that list is empty, so selectedMonthlyJobs
        // ends empty in either branch.
        if (MonthlyJobAdapter.selectedPositions.size() > 0){
        selectedMonthlyJobs.clear();
            for(int i = 0 ; i < selectedMonthlyPositions.size() ; i ++){
                selectedMonthlyJobs.add(monthlyJobs.get(selectedMonthlyPositions.get(i)));
            }
        }else{
            selectedMonthlyJobs.clear();
        }

        // Gets the live selectedMonthlyJobs list, which toggleMonthlySelection refills before it
        // notifies this adapter.
        selectedJobAdapter = new SelectedJobAdapter(selectedMonthlyJobs);
        selectRecycler.setAdapter(selectedJobAdapter);
        selectedJobAdapter.setListener(JobDetailActivity.this);
/*临时班次*/
        selectRecycler2 = (RecyclerView) findViewById(R.id.selectRecyclerView2);
        selectRecycler2.setHasFixedSize(true);
        selectRecycler2.setLayoutManager(new LinearLayoutManager(this));
        if(MonthlyAdapter.selectedPositions.size() > 0){
            selectedTemporaryJobs.clear();
            for(int i = 0 ; i < selectedTemporaryPositions.size() ; i ++){
                selectedTemporaryJobs.add(temporaryJobs.get(selectedTemporaryPositions.get(i)));
            }
        }else{
            selectedTemporaryJobs.clear();
        }

        selectedTemporaryAdapter = new SelectedJobListAdapter(selectedTemporaryJobs);
        selectRecycler2.setAdapter(selectedTemporaryAdapter);
        selectedTemporaryAdapter.setListener(JobDetailActivity.this);

    }

    /**
     * Opens the sheet when it is in any state other than expanded and collapses it when expanded,
     * switching the title between the two texts.
     */
    private void toggleBottomSheet(){
        if(bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
            titleText.setText("职位详情");
        }else{
            bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
            titleText.setText("已选工作");
        }
    }

    /**
     * A monthly row counts as already confirmed when any comfirmList entry has the same start
     * time, end time and period. The loop keeps running after a match, but the result is the same.
     */
    private boolean isMonthlySelected(int position){
        boolean selected = false ;
        HashMap<String,Object> job = monthlyJobs.get(position);
        if(comfirmList.size() > 0){
            for (int i = 0 ; i < comfirmList.size();i ++){
                HashMap<String,Object> comfirmjob = comfirmList.get(i);
                // The server uses different key names on each side: starttime against
                // beginTimeString, endtime against endTimeString, and schedulePeriod against
                // workType. A job missing starttime throws a NullPointerException here.
                if(job.get("starttime").equals(comfirmjob.get("beginTimeString"))
                        && job.get("endtime").equals(comfirmjob.get("endTimeString"))
                        && job.get("schedulePeriod").equals(comfirmjob.get("workType"))){
                    selected = true ;
                }
            }
        }else{
            selected = false ;
        }

        return selected ;
    }
    /**
     * Uses the same matching rule as isMonthlySelected, applied to the temporary list.
     */
    private boolean isTemporarySelected(int position){

        boolean selected = false ;
        HashMap<String,Object> job = temporaryJobs.get(position);
        if(comfirmList.size() > 0){
            for (int i = 0 ; i < comfirmList.size();i ++){
                HashMap<String,Object> comfirmjob = comfirmList.get(i);
                if(job.get("starttime").equals(comfirmjob.get("beginTimeString"))
                        && job.get("endtime").equals(comfirmjob.get("endTimeString"))
                        && job.get("schedulePeriod").equals(comfirmjob.get("workType"))){
                    selected = true ;
                }
            }
        }else{
            selected = false ;
        }

        return selected ;
    }

    /**
     * Sends nothing unless at least one row in either list is picked. If there is no usable token,
     * it shows a toast and opens the login screen instead of sending.
     */
    private void submitApply(){
        if(selectedMonthlyPositions.size() > 0 || selectedTemporaryPositions.size() > 0){
            Map<String, String> jobApplyParams = new HashMap<String, String>();
            // The sale key is sent only while the button is checked. isPreSale picks preSale or
            // afterSale; with the button unchecked, neither key is sent.
            if(isPreSale && preSaleChecked) jobApplyParams.put("preSale", "1");
            if(!isPreSale && preSaleChecked) jobApplyParams.put("afterSale", "1");
            jobApplyParams.put("merchantId", merchantId);

            if(selectedMonthlyPositions.size() > 0){
                for(int i = 0 ; i < selectedMonthlyPositions.size() ; i ++){
                    // Each value is start, end, a fixed type code for the monthly list and
                    // serviceType, joined with '#'. Parameter indexes follow the selection order.
                    jobApplyParams.put("params["+i+"].values", monthlyJobs.get(selectedMonthlyPositions.get(i)).get("start") +"#"+ monthlyJobs.get(selectedMonthlyPositions.get(i)).get("end")+"#"+"200031"+"#"+monthlyJobs.get(selectedMonthlyPositions.get(i)).get("serviceType"));
                }
            }

            if(selectedTemporaryPositions.size() > 0){
                for(int i = 0 ; i < selectedTemporaryPositions.size() ; i ++){
                    // Temporary indexes continue after the monthly ones. For example, 2 monthly
                    // picks and 1 temporary pick give params[0], params[1] and params[2].
                    jobApplyParams.put("params["+(selectedMonthlyPositions.size()+i)+"].values", temporaryJobs.get(selectedTemporaryPositions.get(i)).get("start") +"#"+ temporaryJobs.get(selectedTemporaryPositions.get(i)).get("end")+"#"+"200032"+"#"+temporaryJobs.get(selectedTemporaryPositions.get(i)).get("serviceType"));
                }
            }

            String token = UserPrefs.getPreference("Token","token",context);
            // Unlike the detail request, applying needs a token. An empty token, a null token or
            // the text "null" sends the user to LoginActivity.
            if(token != null && !"".equals(token)&& !"null".equals(token)){
                jobApplyParams.put("tjk_app_token",token);
                workApi.applyFor(context, jobApplyParams, new JobDetailApplyCallback(JobDetailActivity.this));

            }else{
                ToastUtils.show(context,"请先登录!");
                startActivity(new Intent(JobDetailActivity.this,LoginActivity.class));
            }
        }else{
            ToastUtils.show(context,"请先选择一项工作");
        }

    }
    /**
     * Flips one monthly row. The adapter's checkedStates is rebuilt for every row, the position is
     * added to or removed from both position lists, the sheet list is rebuilt, and the counter is
     * updated.
     */
    private void toggleMonthlySelection(final int position) {

        //先清空临时选择项集合
        monthlyAdapter.checkedStates.clear();
        //判断当前点击项是否在已选列表中，如果在，取消选择，不在，添加进已选列表
        if(monthlyAdapter.selectedPositions.contains(position)){
            // Unselect branch: the tapped row and every row not already selected become false, and
            // the other selected rows stay true.
            for(int i = 0 ; i < monthlyJobs.size() ; i ++){
                if(i==position || (i != position && !monthlyAdapter.selectedPositions.contains(i))) monthlyAdapter.checkedStates.put(i,false);
                else if( i != position && monthlyAdapter.selectedPositions.contains(i)){
                    monthlyAdapter.checkedStates.put(i,true);
                }
            }

            // Passing an Integer object makes List.remove delete by value. remove(int) would
            // delete by index; for example, removing position 3 from [1,3] would then fail, since
            // there is no index 3.
            monthlyAdapter.selectedPositions.remove(new Integer(position));
            selectedMonthlyPositions.remove(new Integer(position));

        }else{
            for(int i = 0 ; i < monthlyJobs.size() ; i ++){
                // Select branch: the tapped row and the rows already selected become true, and
                // every other row becomes false.
                if(i==position || (i != position && monthlyAdapter.selectedPositions.contains(i))) monthlyAdapter.checkedStates.put(i,true);
                else if (i != position && !monthlyAdapter.selectedPositions.contains(i)) {
                    monthlyAdapter.checkedStates.put(i,false);
                }
            }
            monthlyAdapter.selectedPositions.add(new Integer(position));
            selectedMonthlyPositions.add(new Integer(position));
        }

        monthlyAdapter.notifyDataSetChanged();

        //更新已选择数据列表
        if(monthlyAdapter.selectedPositions.size()>0){
            selectedMonthlyJobs.clear();

            for (int i = 0 ; i < selectedMonthlyPositions.size() ; i ++){
                selectedMonthlyJobs.add(monthlyJobs.get(selectedMonthlyPositions.get(i)));
            }

        }else{
            selectedMonthlyJobs.clear();
        }

        selectedJobAdapter.notifyDataSetChanged();

        // The counter adds up both adapters' selections, so picking in one tab keeps the count
        // from the other tab.
        int selectedCount = monthlyAdapter.selectedPositions.size() + temporaryAdapter.selectedPositions.size();
        chooseNumText.setText(selectedCount+"");
    }
    /**
     * Mirrors toggleMonthlySelection for the temporary list, its adapter and the second sheet
     * list.
     */
    private void toggleTemporarySelection(final int position) {

        //先清空临时选择项集合
        temporaryAdapter.checkedStates.clear();
        //判断当前点击项是否在已选列表中，如果在，取消选择，不在，添加进已选列表
        if(temporaryAdapter.selectedPositions.contains(position)){
            for(int i = 0 ; i < temporaryJobs.size() ; i ++){
                if(i==position || (i != position && !temporaryAdapter.selectedPositions.contains(i))) temporaryAdapter.checkedStates.put(i,false);
                else if( i != position && temporaryAdapter.selectedPositions.contains(i)){
                    temporaryAdapter.checkedStates.put(i,true);
                }
            }

            // Removes by value, as in the monthly toggle, and not by index.
            temporaryAdapter.selectedPositions.remove(new Integer(position));
            selectedTemporaryPositions.remove(new Integer(position));

        }else{
            for(int i = 0 ; i < temporaryJobs.size() ; i ++){
                if(i==position || (i != position && temporaryAdapter.selectedPositions.contains(i))) temporaryAdapter.checkedStates.put(i,true);
                else if (i != position && !temporaryAdapter.selectedPositions.contains(i)) {
                    temporaryAdapter.checkedStates.put(i,false);
                }
            }
            temporaryAdapter.selectedPositions.add(new Integer(position));
            selectedTemporaryPositions.add(new Integer(position));
        }

        temporaryAdapter.notifyDataSetChanged();
        //更新已选择数据列表
        if(temporaryAdapter.selectedPositions.size()>0){
            selectedTemporaryJobs.clear();

            for (int i = 0 ; i < selectedTemporaryPositions.size() ; i ++){
                selectedTemporaryJobs.add(temporaryJobs.get(selectedTemporaryPositions.get(i)));
            }

        }else{
            selectedTemporaryJobs.clear();
        }

        selectedTemporaryAdapter.notifyDataSetChanged();

        int selectedCount = monthlyAdapter.selectedPositions.size() + temporaryAdapter.selectedPositions.size();
        chooseNumText.setText(selectedCount+"");
    }

    /**
     * Sends the same detail request again using the ids kept from loadJobDetail, but with a
     * different callback. The token is attached when it is non-null and non-empty.
     */
    final void reloadDetail(){

        Map<String, String> param_detail = new HashMap<>();
        param_detail.put("merchantId", merchantId);
        param_detail.put("orderId", orderId);
        String token = UserPrefs.getPreference("Token", "token", context);
        if (!"".equals(token) && token != null)
            param_detail.put("tjk_app_token", token);

        workApi.getWorkDetail(context, param_detail,new JobDetailListsCallback(JobDetailActivity.this));//api request
    }

    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.job_goback:
                // The on-screen back control closes the screen at once, even while the bottom
                // sheet is expanded, unlike hardware back.
                finish();
                break;
            case R.id.applynow:
                submitApply();
                break;
            case R.id.already_select:
                toggleBottomSheet();
                break;
            case R.id.prSale_bt:
                // Each click flips preSaleChecked and swaps the background, so the background
                // always shows the current state.
                if(!preSaleChecked){
                    preSaleButton.setBackgroundResource(R.drawable.green_stroke_radius);
                    preSaleChecked = true ;
                }else{
                    preSaleButton.setBackgroundResource(R.drawable.null_bg);
                    preSaleChecked = false ;
                }
                break ;
            // Clears only the monthly selection, resetting every row to unchecked. The counter
            // keeps the temporary selections.
            case R.id.montly_delete :
                selectedMonthlyJobs.clear();
                selectedMonthlyPositions.clear();
                monthlyAdapter.selectedPositions.clear();
                for(int j = 0 ; j < monthlyJobs.size();j ++){
                    monthlyAdapter.checkedStates.put(j,false);
                }
                monthlyAdapter.notifyDataSetChanged();
                selectedJobAdapter.notifyDataSetChanged();
                chooseNumText.setText(monthlyAdapter.selectedPositions.size() + temporaryAdapter.selectedPositions.size()+"");
                break;
            // Clears only the temporary selection. The counter keeps the monthly selections.
            case R.id.temporary_delete :
                selectedTemporaryJobs.clear();
                selectedTemporaryPositions.clear();
                temporaryAdapter.selectedPositions.clear();
                for(int j = 0 ; j < temporaryJobs.size();j ++){
                    temporaryAdapter.checkedStates.put(j,false);
                }
                temporaryAdapter.notifyDataSetChanged();
                selectedTemporaryAdapter.notifyDataSetChanged();
                chooseNumText.setText(monthlyAdapter.selectedPositions.size() + temporaryAdapter.selectedPositions.size()+"");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // initViewPager so the sheet adapters exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_detail);
        initViews();
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key goes to handleBack. The method returns false for every key, reporting none
        // as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    @Override
    protected void onResume() {
        //loadindata
        super.onResume();
        // Reloads the detail on every resume, so returning to the screen rebinds the header, the
        // lists and comfirmList.
        loadJobDetail();
    }

    /*tab button click listener */
    public class TabClickListener implements View.OnClickListener{

        /**
         * The page index this button selects: 0 for monthly, 1 for temporary.
         */
        private int tabIndex = 0;

        public TabClickListener(int i){
            tabIndex = i ;
        }

        @Override
        public void onClick(View v) {
            // After changing the page, the style is also set here, so a tap on the tab that is
            // already showing still restyles both buttons.
            viewPager.setCurrentItem(tabIndex);
            switch (tabIndex){
                case 0 :
                    monthlyTabButton.setBackgroundResource(R.drawable.tab_border_choose);
                    monthlyTabButton.setTextColor(getResources().getColor(R.color.text_333));
                    temporaryTabButton.setBackgroundResource(R.drawable.tab_border_unchoose);
                    temporaryTabButton.setTextColor(getResources().getColor(R.color.text_666));
                    break;
                case 1 :
                    monthlyTabButton.setBackgroundResource(R.drawable.tab_border_unchoose);
                    monthlyTabButton.setTextColor(getResources().getColor(R.color.text_666));
                    temporaryTabButton.setBackgroundResource(R.drawable.tab_border_choose);
                    temporaryTabButton.setTextColor(getResources().getColor(R.color.text_333));
                    break;
            }
        }

    }

    /*viewpager tab change listener*/
    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // selected page index
        @Override
        public void onPageSelected(int i) {
            // Keeps the radio checks and tab styles in step when the user swipes between pages,
            // matching what TabClickListener sets on taps.
            switch (i){
                case 0 :
                    temporaryTabButton.setChecked(false);
                    monthlyTabButton.setChecked(true);
                    monthlyTabButton.setBackgroundResource(R.drawable.tab_border_choose);
                    monthlyTabButton.setTextColor(getResources().getColor(R.color.text_333));
                    temporaryTabButton.setBackgroundResource(R.drawable.tab_border_unchoose);
                    temporaryTabButton.setTextColor(getResources().getColor(R.color.text_666));
                    break;
                case 1 :
                    monthlyTabButton.setChecked(false);
                    temporaryTabButton.setChecked(true);
                    monthlyTabButton.setBackgroundResource(R.drawable.tab_border_unchoose);
                    monthlyTabButton.setTextColor(getResources().getColor(R.color.text_666));
                    temporaryTabButton.setBackgroundResource(R.drawable.tab_border_choose);
                    temporaryTabButton.setTextColor(getResources().getColor(R.color.text_333));
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // A temporary row that already matches a comfirmList entry ignores taps. This guard only
        // allows selecting a row, and a selected row can still be unselected, because the toggle
        // does the unselecting.
        if(!isTemporarySelected(position))toggleTemporarySelection(position);
    }

    @Override
    public boolean onSelectedJobLongClick(int position) {
        return false;
    }

    @Override
    public void onSelectedJobListDelete(int position) {
        selectedTemporaryAdapter.removeItem(position);
        // The sheet row index is read from selectedTemporaryPositions to find the list position;
        // that list is untouched by removeItem, so the lookup stays valid. For example, with
        // positions [4,0], deleting sheet row 1 toggles list position 0 off.
        toggleTemporarySelection(selectedTemporaryPositions.get(position));
    }

    @Override
    public void onSelectedJobDelete(int position) {
        // The sheet row order matches selectedMonthlyPositions, so the row index maps to the list
        // position, and the toggle then unselects that row and rebuilds the sheet list.
        selectedJobAdapter.removeItem(position);
        toggleMonthlySelection(selectedMonthlyPositions.get(position));
    }

    @Override
    public void onMonthlyItemClick(int position) {
        // Rows that match an already confirmed shift are left alone. Any other row is toggled, so
        // tapping a selected row again unselects it.
        if(!isMonthlySelected(position)) toggleMonthlySelection(position);
    }
}
