/*
 * Lists votes under two tabs chosen by a RadioGroup: votes the user took part in (getMyVote) and
 * votes the user created (getMyRelease). index records the active tab and page the next page to
 * fetch. Switching tabs resets page to 1 and reloads the list. Checking the first button at the
 * end of onCreate fires the listener, which loads the first tab. Load-more picks the request by
 * index and appends to the same dataList, and the adapter chooses which date field to show from
 * index.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyVoteAcivity extends BaseActivity {

	@ViewInject(id = R.id.vote_list)
	private ListView listView;
	private WaitDialog waitDialog;
	@ViewInject(id = R.id.radiogroup)
	private RadioGroup groupRg;
	private Map<String, String> data;
	private listAdapter adapter;
	private List<Map<String, String>> dataList;
	private int page = 1;
	private int pageSize = 10;
	/**
	 * 1 for the voted tab, 2 for the created tab; read by the adapter, the reply guards and
	 * load-more.
	 */
	private int index = 1;
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vote);
		waitDialog = new WaitDialog(mActivity);
		data = new HashMap<String, String>();
		dataList = new ArrayList<Map<String, String>>();
		adapter = new listAdapter();
		headView = mInflater.inflate(R.layout.head_vote, null);
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		
		LoadMoreListener loadListener = new LoadMoreListener(listView,
				mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadListener);
		// The setChecked call below fires this listener too, which is how the first load starts.
		groupRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 判断当获得选中的Id为第一个id则执行所需要的结果操作
				if (checkedId == group.getChildAt(0).getId()) {
					// page starts again at 1 for each tab switch, since the two tabs page
					// separately.
					page = 1;
					index = 1;
					getMyVote();

				} else {// 选中第二个id则执行以下操作
					page = 1;
					index = 2;
					getMyRelease();
				}
			}
		});

		((RadioButton)groupRg.getChildAt(0)).setChecked(true);

	}

	/**
	 * 获取我创建的投票
	 */
	private void getMyRelease() {
		// The previous tab's data is dropped before the request, and the list is told at once. A
		// reply that comes after the other tab was chosen is dropped.
		data.clear();
		dataList.clear();
		adapter.notifyDataSetChanged();
		CenterBo.getMyCreateVote(page, pageSize, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (index != 2) {
					return;
				}
				if (result.isSuccess()) {
					// After this first-page reply page becomes 2, the page load-more asks for
					// next.
					page++;
					data = result.getMap();
					String items = data.get("items");
					// Replaces the list, so rows from the other tab never mix in here.
					dataList = JSONUtil.getListMapStr(items);
					initHeaderView();
				} else {
					result.printError();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 初始化头部信息
	 */
	private void initHeaderView() {
		TextView total = (TextView) headView.findViewById(R.id.total);
		TextView complete = (TextView) headView.findViewById(R.id.complete);
		total.setText("共" + data.get("total") + "个投票");
		complete.setText(data.get("finishedVote") + "个完成");
	}

	/**
	 * 获取我的投票
	 */
	private void getMyVote() {
		// The old tab's rows are cleared, and the list told, before the request, so they do not
		// stay on screen while this one loads.
		dataList.clear();
		adapter.notifyDataSetChanged();
		data.clear();
		waitDialog.show();
		CenterBo.getMyVote(page, pageSize, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				// Drops a reply that arrives after the user has switched to the created tab.
				if (index != 1) {
					return;
				}
				if (result.isSuccess()) {
					page++;
					data = result.getMap();
					String items = data.get("items");
					dataList = JSONUtil.getListMapStr(items);
					initHeaderView();
				} else {
					result.printError();
				}
				adapter.notifyDataSetChanged();
			}
		});
		waitDialog.dismiss();
	}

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
			ViewHandler handler = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_vote, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			// The date key depends on the tab: "votedDate" for tab 1 and "publishedDate" for tab
			// 2. It is read at bind time, so rows pick up the new key on the next redraw.
			if (index == 1) {
				handler.dateTv.setText(data.get("votedDate"));
			} else {
				handler.dateTv.setText(data.get("publishedDate"));
			}
			// The vote id rides on dateTv's tag for the row's click listener.
			handler.dateTv.setTag(data.get("id"));
			handler.messageTv.setText(data.get("subject"));
			String status = data.get("status");
			handler.stateTv.setText(status);
			// A status of exactly "完成" is shown in grey, and every other status in the accent
			// colour.
			if ("完成".equals(status)) {
				handler.stateTv.setTextColor(Color.parseColor("#cccccc"));
			} else {
				handler.stateTv.setTextColor(Color.parseColor("#55c8ce"));
			}
			return convertView;
		}

		private class ViewHandler {

			TextView dateTv;
			TextView messageTv;

			TextView stateTv;

			public ViewHandler(View convertView) {
				dateTv = (TextView) convertView.findViewById(R.id.date);
				messageTv = (TextView) convertView.findViewById(R.id.message);
				stateTv = (TextView) convertView.findViewById(R.id.state);
				// Set once per inflated row; it opens VoteDetailActivity with the id of whichever
				// row the view currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String id = (String) dateTv.getTag();
						Intent intent = new Intent(mActivity, VoteDetailActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * 加载更多
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {
			// The request is chosen by the active tab. Both replies append only when items is
			// longer than 2 characters, which an empty "[]" is not, and only then move page
			// forward.
			if (index == 1) {
				CenterBo.getMyVote(page, pageSize, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							data = result.getMap();
							String items = data.get("items");
							if (items.length() > 2) {
								dataList.addAll(JSONUtil.getListMapStr(items));
								page++;
								adapter.notifyDataSetChanged();
							} else {
								PrintUtil.ToastMakeText("没有更多数据");
							}
						} else {
							result.printError();
						}
						// Hides the footer whatever the reply was.
						if (null != footerView) {
							footerView.setVisibility(View.GONE);
						}
					}
				});
			} else {
				CenterBo.getMyCreateVote(page, pageSize, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							data = result.getMap();
							String items = data.get("items");
							if (items.length() > 2) {
								dataList.addAll(JSONUtil.getListMapStr(items));
								page++;
								adapter.notifyDataSetChanged();
							} else {
								PrintUtil.ToastMakeText("没有更多数据");
							}
						} else {
							result.printError();
						}
						if (null != footerView) {
							footerView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	};
}
