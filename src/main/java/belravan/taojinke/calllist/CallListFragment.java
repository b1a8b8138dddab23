/*
 * Shows call records in a paged list with three tabs (all, answered, unanswered) and a
 * phone-number search, fetching every page through CallRecordApi. onResume requests page 1 of the
 * current tab, and InitialLoadCallback then builds the RecyclerView, layout manager, adapter and
 * ScrollListener. After that, tab clicks and searches refill the shared dataList through the tab
 * and search callbacks, and ScrollListener appends later pages through LoadMoreCallback. The
 * fields page, pageCount, params, tabType and dataList are state shared with those callbacks. Each
 * request's parameters come from buildParams, which needs a stored token and otherwise sends the
 * user to login.
 */
package belravan.taojinke.calllist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.Activity.CallDetailActivity;
import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.adapter.VoiceListAdapter;
import belravan.taojinke.api.CallRecordApi;
import belravan.taojinke.net.UserPrefs;

/**
 * 通话记录列表
 */
public class CallListFragment extends Fragment implements View.OnClickListener, VoiceListAdapter.VoiceItemListener {
    /**
     * Inflated in onCreateView; InitialLoadCallback looks up the RecyclerView inside it.
     */
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Rows shown by the list. It is created empty in initViews and replaced by InitialLoadCallback
     * with the response's list; after that it is only cleared, refilled or appended to.
     */
    ArrayList<HashMap<String, Object>> dataList;
    VoiceListAdapter adapter;

    private CallRecordApi callRecordApi = new CallRecordApi();
    private RelativeLayout allCallTab;
    private RelativeLayout alreadyCallTab;
    private RelativeLayout noCallTab;
    private TextView allCallText;
    private TextView alreadyCallText;
    private TextView noCallText;
    private ImageView allCallPic;
    private ImageView alreadyCallPic;
    private ImageView noCallPic;

    /**
     * Parameters of the latest request; ScrollListener reads its outerPhone entry to tell whether
     * the shown rows come from a search.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * One-based page number sent as currPage. It is reset to 1 on resume, a tab switch or a
     * search, and raised by the scroll listener.
     */
    private int page = 1;
    /**
     * The host activity, set in initViews; used for toasts, preferences and requests.
     */
    Context context;
    /**
     * Total pages from the latest response's totalPage field.
     */
    int pageCount;
    private EditText searchInput;
    /**
     * 每个tab页最近一次请求到的数据
     */
    ArrayList<HashMap<String, Object>> allCallData = new ArrayList<>();
    ArrayList<HashMap<String, Object>> alreadyCallData = new ArrayList<>();
    ArrayList<HashMap<String, Object>> noCallData = new ArrayList<>();
    ArrayList<HashMap<String, Object>> searchData = new ArrayList<>();

    private RelativeLayout titleLayout;
    private RelativeLayout voiceSearchLayout;
    private RelativeLayout numSearchLayout;
    /**
     * tab类型：1-全部通话；2-接听；3-未接听
     */
    private int tabType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fresco.initialize(getContext());
        rootView = inflater.inflate(R.layout.allcallsview, null);
        initViews();
        return rootView;
    }

    /**
     * Binds the views, gives the title and search bars bitmap backgrounds, marks the all-calls tab
     * as selected and resets page and tabType. The list itself is wired up later by
     * InitialLoadCallback.
     */
    private void initViews() {
        context = getActivity();
        searchInput = (EditText)rootView.findViewById(R.id.search_voice);
        // Drawable alpha runs from 0 to 255, so 10 leaves the input's background almost
        // transparent.
        searchInput.getBackground().setAlpha(10);
        titleLayout = (RelativeLayout)rootView.findViewById(R.id.allcall_item);
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);

        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        titleLayout.setBackgroundDrawable(drawable);
        allCallTab = (RelativeLayout)rootView.findViewById(R.id.all_call);
        allCallText = (TextView)rootView.findViewById(R.id.all_call_txt);
        allCallPic = (ImageView)rootView.findViewById(R.id.all_call_pic);
        allCallTab.setOnClickListener(this);
        // A selected tab has grey text and a visible indicator image; resetTabColors turns every
        // tab back to white with a hidden image.
        allCallText.setTextColor(getResources().getColor(R.color.text_666));
        allCallPic.setVisibility(View.VISIBLE);

        alreadyCallTab = (RelativeLayout)rootView.findViewById(R.id.already_call);
        alreadyCallText = (TextView)rootView.findViewById(R.id.already_call_txt);
        alreadyCallPic = (ImageView)rootView.findViewById(R.id.already_call_pic);
        alreadyCallTab.setOnClickListener(this);

        noCallTab = (RelativeLayout)rootView.findViewById(R.id.no_call);
        noCallText = (TextView)rootView.findViewById(R.id.no_call_txt);
        noCallPic = (ImageView)rootView.findViewById(R.id.no_call_pic);
        noCallTab.setOnClickListener(this);

        dataList = new ArrayList<>();
        page = 1;

        tabType = 1;

        voiceSearchLayout = (RelativeLayout)rootView.findViewById(R.id.voice_search);
        Bitmap searchBitmap = BitmapUtils.readBitmap(getActivity(), R.drawable.bg_white);
        BitmapDrawable searchDrawable = new BitmapDrawable(searchBitmap);
        voiceSearchLayout.setBackgroundDrawable(searchDrawable);

        numSearchLayout = (RelativeLayout)rootView.findViewById(R.id.num_search);
        numSearchLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), CallDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", dataList.get(position).get("id").toString());
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the selected tab's first page. The list, layout manager, adapter and scroll
        // listener are created only when this response succeeds.
        page = 1;
        // A null result means buildParams has already opened the login screen, so no request is
        // sent.
        params = buildParams("" + tabType, page);
        if (params != null) {
            callRecordApi.requestCallList(context, params, new InitialLoadCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_call:
                resetTabColors();
                this.tabType = 1;
                allCallText.setTextColor(getResources().getColor(R.color.text_666));
                allCallPic.setVisibility(View.VISIBLE);
                loadTab(R.id.all_call);
                break;
            case R.id.already_call:
                resetTabColors();
                this.tabType = 2;
                alreadyCallText.setTextColor(getResources().getColor(R.color.text_666));
                alreadyCallPic.setVisibility(View.VISIBLE);
                loadTab(R.id.already_call);
                break;
            case R.id.no_call:
                resetTabColors();
                this.tabType = 3;
                noCallText.setTextColor(getResources().getColor(R.color.text_666));
                noCallPic.setVisibility(View.VISIBLE);
                loadTab(R.id.no_call);
                break;
            case R.id.num_search:
                page = 1;
                params = buildParams("" + tabType, page);
                if (params != null) {
                    // An empty input is sent as an empty outerPhone string.
                    params.put("outerPhone", searchInput.getText().toString());
                    callRecordApi.requestCallList(context, params, new SearchCallback(this));
                }
                break;
        }
    }

    private void resetTabColors() {
        allCallPic.setVisibility(View.GONE);
        alreadyCallPic.setVisibility(View.GONE);
        noCallPic.setVisibility(View.GONE);
        allCallText.setTextColor(getResources().getColor(R.color.white));
        alreadyCallText.setTextColor(getResources().getColor(R.color.white));
        noCallText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 未登录时跳转登录页并返回null
     */
    private Map buildParams(String tabType, int page) {
        Map mp = new HashMap<>();
        mp.put("selType", tabType);
        mp.put("currPage", "" + page);
        String token = UserPrefs.getPreference("Token", "token", context);
        if (token != null && !"".equals(token) && !"null".equals(token)) {
            mp.put("tjk_app_token", token);
        } else {
            ToastUtils.show(context, "请先登录!");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            this.startActivity(intent);
            mp = null;
        }
        return mp;
    }

    /**
     * Starts a fresh first-page request for the tab with the given view id. The new params hold no
     * outerPhone, so switching tabs drops any search filter.
     */
    private void loadTab(int resId) {
        page = 1;
        // The adapter exists only once the initial load has succeeded.
        if (adapter != null) adapter.hideFooter();
        switch (resId) {
            case R.id.all_call:
                // These selType strings match the tabType values that onClick records for each
                // tab.
                params = buildParams("1", page);
                if (params != null) {
                    callRecordApi.requestCallList(context, params, new AllCallCallback(this));
                }
                break;
            case R.id.already_call:
                params = buildParams("2", page);
                if (params != null) {
                    callRecordApi.requestCallList(context, params, new AlreadyCallCallback(this));
                }
                break;
            case R.id.no_call:
                params = buildParams("3", page);
                if (params != null) {
                    callRecordApi.requestCallList(context, params, new NoCallCallback(this));
                }
                break;
        }
    }

    /**
     * 滑动到列表底部时加载下一页
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Refreshed on every onScrolled. Because it starts at 0, only a one-item list counts as
         * scrolled to the bottom before any scroll happens.
         */
        int lastVisiblePosition = 0;
        /**
         * Lets LoadMoreCallback reach the fragment's fields through this listener.
         */
        CallListFragment fragment = CallListFragment.this;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The load fires only once scrolling stops on the last item. For example, with 20
            // items the last visible index must be 19, since 19 + 1 == 20.
            if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                // page is raised before the check. With pageCount 3 and page 3, reaching the
                // bottom makes page 4, which fails page <= pageCount, so the footer text is shown
                // instead of sending a request.
                page++;
                if (page <= pageCount) {
                    adapter.hideFooter();
                    // Read before buildParams replaces params, because the new map carries no
                    // outerPhone.
                    String outerPhone = params == null ? null : params.get("outerPhone");
                    params = buildParams("" + tabType, page);
                    if (params != null) {
                        // The phone of the request before is sent along, so paging continues a
                        // search and a list loaded unfiltered stays unfiltered.
                        if (outerPhone != null) params.put("outerPhone", outerPhone);
                        callRecordApi.requestCallList(context, params, new LoadMoreCallback(this));
                    }
                } else {
                    adapter.showFooterText();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Kept here because onScrollStateChanged has no position of its own to compare.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }

}
