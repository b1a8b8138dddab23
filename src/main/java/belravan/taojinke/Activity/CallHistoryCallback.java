/*
 * Handles the result of loading the call history for CallDetailActivity: on success it builds the
 * history popup and the list adapter over the same data, writing both into the activity's fields,
 * and then enables the history button.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import java.util.ArrayList;

import belravan.taojinke.PopupWindow.CallHistoryPopwindow;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.adapter.CallDetailAdapter;
import belravan.taojinke.net.ResultCallback;

/**
 * 加载通话记录列表callback
 * 
 */
class CallHistoryCallback implements ResultCallback{
	
	final CallDetailActivity activity;
	
	CallHistoryCallback(CallDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String state, Object o) {
		// An expired token sends the user to LoginActivity, and the popup and adapter are left as
		// they were.
		if("token已过期，请重新登录".equals(state)){
			ToastUtils.show(activity.context, "请先登录!");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}else{
			// Any state other than the expired-token text counts as success, so o must then be an
			// ArrayList.
			ArrayList data = (ArrayList)o;
			// The popup and the adapter share one list, so both show the same records.
			activity.callHistoryPopup = new CallHistoryPopwindow(activity.context, data);
			activity.historyAdapter = new CallDetailAdapter(activity.context, data);
			
			// 0x90000000 is ARGB: black at alpha 0x90 (144 of 255, about 56% opaque) behind the
			// popup.
			ColorDrawable dw = new ColorDrawable(0x90000000);
			activity.callHistoryPopup.setBackgroundDrawable(dw);	
			
			// The listener is attached only after the popup and adapter exist.
			activity.callHistoryLayout.setOnClickListener(activity);
		}
	}

}
