/*
 * Paged list of server messages that opens a detail screen for the tapped one. onCreate builds the
 * adapter and the scroll-driven LoadMoreListener, then getMessage loads page 1. Each load-more
 * call requests the current page and appends its items. Both paths share the page counter, which
 * only moves forward after a successful response that is used, so a failed request retries the
 * same page next time. Item taps read the message's type and parameter to choose the target
 * activity, passing parameter as the id extra.
 */
package com.rallarex.android.garvatra.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.donation.FeedbackDetailActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 消息
 *
 */
public class MessageActivity extends BaseActivity {
	
	@ViewInject(id = R.id.listview)
	private ListView listView;
	private listAdapter adapter;
	
	private List<Map<String, String>> dataList;
	private Map<String, String> data;
	/**
	 * Next page to request, starting at 1; after the first load it is 2, so the first
	 * scroll-triggered load asks for page 2 with the page size of 20.
	 */
	private int page = 1;
	private int pageSize = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		dataList = new ArrayList<Map<String, String>>();
		data = new HashMap<String, String>();
		adapter = new listAdapter();
		listView.setAdapter(adapter);
		LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, 
				loadMoreCallBack);
		listView.setOnScrollListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		getMessage();
	}
	
	/**
	 * 获取消息
	 */
	private void getMessage() {
		CenterBo.getMessage(page, pageSize , new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					// The first page replaces dataList with a new list rather than filling the old
					// one; the adapter reads the field on each call, so it sees the new list after
					// notifyDataSetChanged.
					data = result.getMap();
					dataList = JSONUtil.getListMapStr(data.get("items"));
					adapter.notifyDataSetChanged();
					page++;
				} else {
					result.printError();
				}
			}
		});
	}
	
	/**
	 * 向下加载
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {
			CenterBo.getMessage(page, pageSize, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						List<Map<String, String>> messList = JSONUtil.getListMapStr(result.getMap().get("items"));
						// An empty page leaves the counter alone and shows a no-more-data toast,
						// so scrolling to the end again re-requests the same page. The footer is
						// hidden in every outcome: success, empty or failure.
						if (messList.size() > 0) {
							dataList.addAll(messList);
							page++;
							adapter.notifyDataSetChanged();
						} else {
							PrintUtil.ToastMakeText("没有更多数据");
						}
					} else {
						result.printError();
					}
					if (footerView != null) {
						footerView.setVisibility(View.GONE);
					}
				}
			});
		}
	};
	
	/**
	 * 列表点击
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's map is looked up by position in dataList, which matches the
			// adapter's order. For a web message the parameter doubles as the URL; a type of
			// defaults returns without navigating.
			Map<String, String> data = dataList.get(position);
			String type = data.get("type");
			String parameter = data.get("parameter");
			Intent intent = new Intent();
			intent.putExtra("id", parameter);
			if("feedback".equals(type)) {
				intent.setClass(mActivity, FeedbackDetailActivity.class);
			} else if("action".equals(type)) {
				intent.setClass(mActivity, ActionDetailActivity.class);
			} else if("vote".equals(type)) {
				intent.setClass(mActivity, VoteDetailActivity.class);
			} else if("project".equals(type)) {
				intent.setClass(mActivity, DonationDetailActivity.class);
			} else if("web".equals(type)) {
				intent.setClass(mActivity, WebViewActivity.class);
				intent.putExtra("URL", parameter);
				intent.putExtra("TITLE", "涓涓消息");
			} else if("defaults".equals(type)) {
				return ;
			}
			startActivity(intent);
		}
	};
	
	private class listAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler viewHandler;
			// Rows are recycled: a new view is inflated only when none is given, and its
			// ViewHandler is kept in the tag so later reuse skips the findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_message, null);
				viewHandler = new ViewHandler(convertView);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			viewHandler.dateTv.setText(data.get("date"));
			viewHandler.messageTv.setText(data.get("content"));
			return convertView;
		}
	}

	private class ViewHandler {
		TextView dateTv;
		TextView messageTv;

		public ViewHandler(View convertView) {
			dateTv = (TextView) convertView.findViewById(R.id.date);
			messageTv = (TextView) convertView.findViewById(R.id.message);
		}
	}
}
