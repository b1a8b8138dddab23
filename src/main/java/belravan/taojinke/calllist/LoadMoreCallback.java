/*
 * Handles a next-page response requested by CallListFragment.ScrollListener, reaching the fragment
 * through the listener's fragment field. On the success code it updates the page count and appends
 * the new rows to dataList, so earlier pages stay visible, then refreshes the adapter. On the
 * expired-token code it shows a toast and opens login; other codes are ignored.
 */
package belravan.taojinke.calllist;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

class LoadMoreCallback implements ResultCallback {

    final CallListFragment.ScrollListener scrollListener;

    LoadMoreCallback(CallListFragment.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResult(String code, Object o) {
        if ("成功".equals(code)) {
            HashMap<String, Object> mp = (HashMap<String, Object>) o;
            scrollListener.fragment.pageCount = Integer.parseInt(mp.get("totalPage").toString());

            scrollListener.fragment.dataList.addAll((ArrayList<HashMap<String, Object>>) mp.get("data"));
            scrollListener.fragment.adapter.notifyDataSetChanged();
        } else if ("token已过期，请重新登录".equals(code)) {
            ToastUtils.show(scrollListener.fragment.context, "请先登录!");
            Intent intent = new Intent(scrollListener.fragment.getActivity(), LoginActivity.class);
            scrollListener.fragment.startActivity(intent);
        }
    }
}
