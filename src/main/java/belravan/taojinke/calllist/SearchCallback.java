/*
 * Handles the response to a phone search from the num_search click. On the success code it stores
 * the total page count, keeps the matching rows in searchData and shows them in place of the
 * current list. On the expired-token code it shows a toast and opens login; other codes are
 * ignored.
 */
package belravan.taojinke.calllist;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.net.ResultCallback;

class SearchCallback implements ResultCallback {

    final CallListFragment fragment;

    SearchCallback(CallListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String code, Object object) {
        if ("成功".equals(code)) {
            HashMap<String, Object> mp = (HashMap<String, Object>) object;
            fragment.pageCount = Integer.parseInt(mp.get("totalPage").toString());
            fragment.searchData = (ArrayList<HashMap<String, Object>>) (mp.get("data"));
            fragment.dataList.clear();
            // Later pages of this search arrive through LoadMoreCallback, because ScrollListener
            // carries the same outerPhone forward.
            fragment.dataList.addAll(fragment.searchData);
            fragment.adapter.notifyDataSetChanged();
        } else if ("token已过期，请重新登录".equals(code)) {
            ToastUtils.show(fragment.context, "请先登录!");
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }
    }
}
