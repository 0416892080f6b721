/*
 * Shows a recommended feed below a header view, loaded from a paged remote call that returns 10
 * rows per page. onCreateView loads page 1 at once through groupPost, and pull-to-refresh reloads
 * page 1 and resets pageNum. Scrolling to the end appends the page held in pageNum and then
 * advances it. Tapping a row opens a donation, action or vote detail screen, chosen by the row's
 * type field.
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

public class HomeFragment extends BaseFragment {
	public static final String TAG = "HOMEFRAGMENT";

	@ViewInject(id = R.id.swiperefresh_layout)
	private PullToRefreshLayout swipeRefreshLayout;

	@ViewInject(id = R.id.home_list)
	private ListView listView;
	private List<Map<String, String>> dataList;
	private ListAdapter adapter;

	/**
	 * 加载更多时请求的页码
	 */
	private int pageNum = 2;

	/**
	 * 列表条目的监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// 涓助--进入筹款详情页
		// 行动--进入活动详情页
		// 其他--进入投票详情页
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The header added in onCreateView takes position 0, so data rows start at 1 and map
			// to dataList index position-1.
			if (position != 0) {
				Map<String, String> data = dataList.get(position-1);
				String type = data.get("type");
				if (type.equals("涓助")) {
					Intent intent = new Intent(mActivity,
							DonationDetailActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
				} else if (type.equals("行动")) {
					Intent intent = new Intent(mActivity,
							ActionDetailActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
				} else {
					// Any type other than the two literals opens the vote detail screen.
					Intent intent = new Intent(mActivity,
							VoteDetailActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = setContentView(inflater, R.layout.fragment_home,
				container);

		// 头部布局
		listView.addHeaderView(new HomeHead(mActivity));

		dataList = new ArrayList<Map<String, String>>();

		adapter = new ListAdapter(mActivity, dataList);
		// The header is added before setAdapter, an order that older Android versions require for
		// header views.
		listView.setAdapter(adapter);

		// The first page is requested right away, and its rows arrive later through the callback.
		groupPost(null);

		LoadMoreListener loadMoreListener = new LoadMoreListener(listView,
				mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadMoreListener);

		swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
		swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				groupPost(frame);
				// pageNum is reset as soon as the refresh starts, before page 1 returns. A
				// load-more that runs during the refresh will therefore ask for page 2.
				pageNum = 2;
			}
		});

		listView.setOnItemClickListener(itemClickListener);

		return viewRoot;
	}

	/**
	 * 刷新
	 */
	private void groupPost(final PtrFrameLayout refreshLayout) {
		CommuntityBo.homeRecommended(1, 10, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					String items = result.getMap().get("items");
					// Replaces the list with page 1. No empty-result hint is shown, and pageNum is
					// not changed in this callback.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged(dataList);
				} else {
					result.printError();
				}
				if (refreshLayout != null) {
					refreshLayout.refreshComplete();
				}
			}
		});
	}

	/**
	 * 加载更多回调参数
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {

			CommuntityBo.homeRecommended(pageNum, 10, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						String items = result.getMap().get("items");
						dataList.addAll(JSONUtil.getListMapStr(items));
						adapter.notifyDataSetChanged(dataList);
						// A failed page shows a no-more toast, and pageNum stays the same, so the
						// next scroll requests that page again.
						pageNum++;
					} else {
						PrintUtil.ToastMakeText("没有更多了!");
					}
					// The footer is hidden after every response, whether it succeeded or failed.
					if (footerView != null) {
						footerView.setVisibility(View.GONE);
					}
				}
			});
		}
	};

}
