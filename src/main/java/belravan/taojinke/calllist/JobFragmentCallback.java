/*
 * Handles the recommended-job response: on success the result object itself is the job list, and
 * it gets a new HomeJobAdapter, the layout manager and a scroll listener on jobRecycler.
 */
package belravan.taojinke.calllist;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.adapter.HomeJobAdapter;
import belravan.taojinke.net.ResultCallback;

class JobFragmentCallback implements ResultCallback{
	final JobFragment fragment;
	
	JobFragmentCallback(JobFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onResult(String code,Object object){
		if("成功".equals(code)){
			fragment.jobList = (ArrayList<HashMap<String, Object>>) object;
			fragment.jobAdapter = new HomeJobAdapter(fragment.getContext(), fragment.jobList);
			fragment.jobRecycler.setAdapter(fragment.jobAdapter);
			fragment.jobRecycler.setLayoutManager(fragment.jobLayoutManager);
			fragment.jobRecycler.addOnScrollListener(fragment.new JobScrollListener());
		}else{
			// Any other code is shown to the user as the toast text.
			ToastUtils.show(fragment.getContext(), code);
		}
	}
}
