/*
 * Handles the first-page response requested from onResume and sets up the list around it. On the
 * success code it stores the page count and makes the response's data list the fragment's
 * dataList. It then creates the LinearLayoutManager, the VoiceListAdapter and a ScrollListener and
 * attaches them to the RecyclerView. On the expired-token code it shows a toast and opens login;
 * other codes are ignored, and the list is then not set up.
 */
package belravan.taojinke.calllist;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.R;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.adapter.VoiceListAdapter;
import belravan.taojinke.net.ResultCallback;

class InitialLoadCallback implements ResultCallback {

    final CallListFragment fragment;

    InitialLoadCallback(CallListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String code, Object object) {
        if ("成功".equals(code)) {
            HashMap<String, Object> mp = (HashMap<String, Object>) object;
            fragment.pageCount = Integer.parseInt(mp.get("totalPage").toString());
            // dataList is reassigned here, not refilled, so the adapter built next is constructed
            // on this response's list.
            fragment.dataList = (ArrayList<HashMap<String, Object>>) mp.get("data");
            fragment.recyclerView = (RecyclerView) fragment.rootView.findViewById(R.id.voice_recyclerview);
            fragment.layoutManager = new LinearLayoutManager(fragment.getActivity());
            fragment.adapter = new VoiceListAdapter(fragment.getActivity(), fragment.dataList);
            // Routes item taps and long presses to the fragment's onItemClick and onItemLongClick.
            fragment.adapter.setListener(fragment);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.setLayoutManager(fragment.layoutManager);
            // The listener is an inner instance, so it reads and writes the fragment's page,
            // params and pageCount directly.
            fragment.recyclerView.addOnScrollListener(fragment.new ScrollListener());
        } else if ("token已过期，请重新登录".equals(code)) {
            ToastUtils.show(fragment.context, "请先登录!");
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }
    }
}
