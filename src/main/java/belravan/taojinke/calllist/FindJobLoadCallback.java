/*
 * Handles the first job request. On success it stores totalPage, takes the jobs from element 0 and
 * the industries from element 1 of data, and sets up the adapter, layout manager, scroll listener
 * and dimmed industry popup on the fragment. With any other code nothing is set up, and jobAdapter
 * stays null.
 */
package belravan.taojinke.calllist;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.PopupWindow.SpinnerPopupWindow;
import belravan.taojinke.adapter.JobListAdapter;
import belravan.taojinke.net.ResultCallback;

class FindJobLoadCallback implements ResultCallback{
	final FindJobFragment fragment;
	
	FindJobLoadCallback(FindJobFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onResult(String code, Object object)
	{
		if ("成功".equals(code))
		{
			// data 的第一项是任务列表，第二项是行业列表
			HashMap resMap = (HashMap) object;
			fragment.totalPage = Integer.parseInt(resMap
					.get("totalPage").toString());
			ArrayList list = (ArrayList) resMap.get("data");
			fragment.jobList = ((ArrayList) list.get(0));
			fragment.jobAdapter = new JobListAdapter(
					fragment.jobList);
			fragment.jobAdapter
					.setItemClickListener(fragment);
			fragment.jobRecycler
					.setAdapter(fragment.jobAdapter);
			fragment.jobRecycler
					.setLayoutManager(fragment.jobLayoutManager);
			fragment.jobRecycler
					.addOnScrollListener(fragment.new FindJobScrollListener());
			fragment.industryList = ((ArrayList) list
					.get(1));
			fragment.industryPopup = new SpinnerPopupWindow(
					fragment.getActivity(),
					fragment.industryList);
			fragment
					.setPopupDimBackground(fragment.industryPopup);
			// Wired only at this point, so tapping the industry item always opens a popup that
			// already exists.
			fragment.industryItem
					.setOnClickListener(fragment);
		}
	}
}
