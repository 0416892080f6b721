/*
 * Lists circles in a grid, loading them in pages of pageSize from CommuntityBo.search, and lets
 * the user search by keyword. The first load and each search replace dataList, while the scroll
 * listener's load-more callback appends to it. The page field holds the next page to request: a
 * search resets it to 1, and it rises after each successful load. Tapping a circle sends a
 * logged-out user to login. Otherwise it fetches the circle, then either returns its id to the
 * caller if it is followed or opens CommuntityActivity with the fetched data.
 */
package com.rallarex.android.garvatra.controller.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.home.Listener.GridViewLoadMoreListener;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommuntityListActivity extends BaseActivity {

	@ViewInject(id = R.id.gridView)
	private HeaderGridView gridViewGv;
	@ViewInject(id = R.id.search)
	private Button searchBtn;
	@ViewInject(id = R.id.hint)
	private View hintV;
	/**
	 * The rows the adapter reads; it is swapped for a new list by the first load and by each
	 * search, so the adapter must read this field rather than keep its own reference.
	 */
	private List<Map<String, String>> dataList;
	private listAdapter adapter;
	private int pageSize = 30;
	/**
	 * Next page to request: 1 before the first load and 2 after it succeeds; each non-empty
	 * load-more raises it by one.
	 */
	private int page = 1;
	/**
	 * Null until a search runs, so the first load and any load-more before a search send a null
	 * keyword; after a search it holds the trimmed text, which may be empty.
	 */
	private String keyword = null;
	private EditText searchContentEt;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communtity_list);
		searchContentEt = (EditText) findViewById(R.id.search_content);
		searchBtn.setOnClickListener(clickListener);
		dataList = new ArrayList<>();
		// The callback receives a footer view, which it hides once its request returns.
		GridViewLoadMoreListener loadMoreListener = new GridViewLoadMoreListener(gridViewGv, mInflater,
				loadMoreCallBack);
		gridViewGv.setOnScrollListener(loadMoreListener);
		adapter = new listAdapter();
		gridViewGv.setAdapter(adapter);
		gridViewGv.setOnItemClickListener(itemClickListener);
		loadFirstPage();
	}

	private void loadFirstPage() {
		waitDialog = WaitDialog.show(mActivity);
		CommuntityBo.search(keyword, page, pageSize, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					String items = result.getMap().get("items");
					// Replaces rather than appends, and raises page on any success, even when no
					// rows came back.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged();
					page++;
				} else {
					result.printError();
				}
				waitDialog.dismiss();
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.search:
				search();
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Logged-out users only get the login screen; the tapped circle is not fetched.
			if (UserCache.isLoggedOut()) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
			} else {
				final Map<String, String> data = dataList.get(position);
				waitDialog = WaitDialog.show(mActivity);
				final int communtiyId=Integer.parseInt(data.get("id"));
				CommuntityBo.groupInfo(communtiyId, new ResultCallBack() {

					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							// A followed circle goes back to the caller with its id under "ID" and
							// this list closes; an unfollowed one opens the detail screen, which
							// parses the raw response from "DATA".
							if ("true".equals(result.getMap().get("isFollowed"))) {
								Intent intent = new Intent(mActivity, MainActivity.class);
								intent.putExtra("ID", communtiyId);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Intent intent = new Intent(mActivity, CommuntityActivity.class);
								intent.putExtra("DATA", result.getData());
								intent.putExtra("id", communtiyId);
								startActivity(intent);
							}
						} else {
							result.printError();
						}
						waitDialog.dismiss();
					}

				});
			}
		}
	};

	private GridViewLoadMoreListener.GridViewLoadMoreCallBack loadMoreCallBack = new GridViewLoadMoreListener.GridViewLoadMoreCallBack() {

		@Override
		public void loadMore(final View footerView) {
			CommuntityBo.search(keyword, page, pageSize, new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						String items = result.getMap().get("items");
						List<Map<String, String>> moreComList = JSONUtil.getListMapStr(items);
						// An empty page only shows a toast and leaves page unchanged, so a later
						// load-more asks for that same page again.
						if (moreComList.size() > 0) {
							dataList.addAll(moreComList);
							page++;
							adapter.notifyDataSetChanged();
						} else {
							PrintUtil.ToastMakeText("没有更多数据");
						}
					} else {
						result.printError();
					}
					// The footer is hidden on success and on failure alike, whenever the listener
					// supplied one.
					if (footerView != null) {
						footerView.setVisibility(View.GONE);
					}
				}
			});
		}
	};

	/**
	 * 搜索
	 */
	private void search() {
		// Resets paging before the request, so that load-more then continues from page 2 of the
		// new keyword's results.
		page = 1;
		keyword = searchContentEt.getText().toString().trim();
		waitDialog = WaitDialog.show(mActivity);
		CommuntityBo.search(keyword, page, pageSize, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					String items = result.getMap().get("items");
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged();
					// An empty result shows the hint view and keeps page at 1; otherwise page
					// becomes 2 and the hint is hidden.
					if (dataList.size() == 0) {
						hintV.setVisibility(View.VISIBLE);
					} else {
						page++;
						hintV.setVisibility(View.GONE);
					}
				} else {
					result.printError();
				}
				waitDialog.dismiss();
			}
		});
	}

	private class listAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row's map, so the click handler looks the row
			// up in dataList by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler currentHandler = null;
			// A recycled view keeps its ViewHandler in the tag, so findViewById runs only once for
			// each inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_communtity_list, null);
				currentHandler = new ViewHandler(convertView);
				convertView.setTag(currentHandler);
			} else {
				currentHandler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			String aboveUrl=data.get("aboveUrl");
			// A row without aboveUrl gets a plain colour resource, which replaces any image left
			// on a recycled view.
			if (TextUtils.isEmpty(aboveUrl)) {
				currentHandler.iconTv.setImageResource(R.color.wrihte);
			}else {
				IMGUtil.getUtils().displayImage(data.get("aboveUrl"), currentHandler.iconTv);
			}
			currentHandler.communtityNameTv.setText(data.get("name"));
			// Unlike the detail screen's counts there is no default here, so a missing
			// circleTopicsize is printed as "null".
			currentHandler.peopleNumTv.setText("共" + data.get("circleTopicsize") + "人");
			return convertView;
		}

		private class ViewHandler {
			public ImageView iconTv;
			public TextView communtityNameTv;
			public TextView peopleNumTv;

			public ViewHandler(View convertView) {
				iconTv = (ImageView) convertView.findViewById(R.id.icon);
				communtityNameTv = (TextView) convertView.findViewById(R.id.communtity_name);
				peopleNumTv = (TextView) convertView.findViewById(R.id.people_num);
			}
		}
	}

}
