/*
 * Handles the call-record request made by VoiceCallFragment. On "成功" (success) it replaces the
 * fragment's record list with the returned list and builds a fresh adapter around it. On the
 * token-expired message it prompts a login and opens the login screen; any other result changes
 * nothing.
 */
package belravan.taojinke.calllist;

import android.content.Intent;

import java.util.ArrayList;

import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.adapter.WithCallAdapter;
import belravan.taojinke.net.ResultCallback;

class VoiceCallCallback implements ResultCallback {
    final VoiceCallFragment fragment;

    VoiceCallCallback(VoiceCallFragment voiceCallFragment) {
        super();
        this.fragment = voiceCallFragment;
    }

    @Override
    public void onResult(String flag, Object object) {
        if ("成功".equals(flag)) {
            this.fragment.callRecords = (ArrayList) object;
            this.fragment.adapter = new WithCallAdapter(this.fragment.callRecords, this.fragment.getContext());
            this.fragment.callRecyclerView.setAdapter(this.fragment.adapter);
            // The layout manager was created in initViews; the fragment itself becomes the
            // adapter's item listener so row and dial taps reach onItemClick.
            this.fragment.callRecyclerView.setLayoutManager(this.fragment.layoutManager);
            this.fragment.adapter.setListener(this.fragment);
        } else if ("token已过期，请重新登录".equals(flag)) {
            ToastUtils.show(this.fragment.getContext(), "请先登录!");
            Intent loginIntent = new Intent(this.fragment.getContext(), LoginActivity.class);
            this.fragment.startActivity(loginIntent);
        }
    }
}
