/*
 * Shows a paged feed of community posts below a recommended-circles header, fetched ten at a time
 * through CommuntityBo.groupPost. The first display and each pull-to-refresh call groupAll, which
 * replaces dataList with page one and resets pageNum to 2. Scrolling to the end makes
 * LoadMoreListener call loadMoreCallBack, which appends the next page and advances pageNum.
 * Tapping a row opens a donation, action or vote detail screen chosen by the row's "type" value,
 * passing its "id".
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvatra.garvatra.R;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseFragment;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;
import com.rallarex.android.garvatra.view.ListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommuntityFragment extends BaseFragment{
	public static final String TAG = "COMMUNTITYFRAGMENT"; 
	/**
	 * Next page to request on load-more; page 1 comes from groupAll, so this starts at 2 and goes
	 * back to 2 after each successful reload.
	 */
	private int pageNum = 2;
	@ViewInject(id = R.id.communtity_list)
	private ListView listView;
	@ViewInject(id = R.id.swiperefresh_layout)
	private PullToRefreshLayout swipeRefreshLayout;
	/**
	 * Replaced by a new list on every successful groupAll, then grown in place by load-more; the
	 * click handler reads rows from whichever list is current.
	 */
	private List<Map<String,String>> dataList;
	private ListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View viewRoot = setContentView(inflater, R.layout.fragment_communtity, container);
		
		//初始化listview
		CommuntityHead head = new CommuntityHead(mActivity);
		listView.addHeaderView(head);
		dataList = new ArrayList<Map<String,String>>();
		adapter = new ListAdapter(mActivity, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadMoreListener);
		
		swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
		swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Passes the frame so groupAll can end the refresh animation once its request
				// returns.
				groupAll(frame);
				
			}
		});
		// First load has no pull gesture, so null makes groupAll skip refreshComplete.
		groupAll(null);
		
		return viewRoot;
	}
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack(){
		@Override
		public void loadMore(final View footerView) {
			CommuntityBo.groupPost(pageNum, 10, new ResultCallBack() {
				
				@Override
				public void onSuccess(Result result) {
					if(result.isSuccess()){
						String items = result.getMap().get("items");
						dataList.addAll(JSONUtil.getListMapStr(items));
						adapter.notifyDataSetChanged(dataList);
						// Advanced only on success, so a failed request asks for the same page on
						// the next scroll to the end.
						pageNum++;
					}else{
						PrintUtil.ToastMakeText("没有更多了!");
					}
					// The footer is hidden whether or not a page came back, ending the loading
					// indicator.
					if(footerView!=null){
						footerView.setVisibility(View.GONE);
					}
				}
			});
			
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header view, so data row n sits at position n+1; for example,
			// position 3 reads dataList index 2.
			if(position==0) return;
			Map<String, String> data = dataList.get(position-1);
			String type = data.get("type");
			// Types are matched exactly; any value other than these two fixed strings opens the
			// vote screen.
			if(type.equals("\u6d93\u52a9")){
				Intent intent = new Intent(mActivity, DonationDetailActivity.class);
				intent.putExtra("id", data.get("id"));
				startActivity(intent);
			}else if(type.equals("行动")){
				Intent intent = new Intent(mActivity, ActionDetailActivity.class);
				intent.putExtra("id", data.get("id"));
				startActivity(intent);
			}else{
				Intent intent = new Intent(mActivity, VoteDetailActivity.class);
				intent.putExtra("id", data.get("id"));
				startActivity(intent);
			}
		}
		
	};

	/**
	 * 查询全部内容
	 * @param refreshLayout
	 */
	private void groupAll(final PtrFrameLayout refreshLayout) {
		CommuntityBo.groupPost(1, 10, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					String items = result.getMap().get("items");
					// Replaces the list rather than clearing it, so the adapter is handed the new
					// reference.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged(dataList);
					pageNum = 2;
				}else{
					result.printError();
				}
				// Runs on failure too, so the pull-to-refresh spinner stops either way.
				if(refreshLayout != null)refreshLayout.refreshComplete();
			}
		});
	}
	
}
