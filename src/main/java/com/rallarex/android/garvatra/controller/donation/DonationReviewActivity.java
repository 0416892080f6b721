/*
 * Shows a paged list of reviews for the id passed in the launching intent, filtered by a radio
 * group inside a header view. onCreate loads page 1 of all reviews, builds the header from the
 * same response and attaches the adapter. The radio listener reloads page 1 for the chosen filter,
 * replacing dataList, and records the filter in checkedIndex. Scrolling to the end triggers
 * loadMoreCallBack, which fetches page pageNum for that filter, appends it and advances pageNum.
 * Tapping a row opens ReviewHistoryActivity with that row's judgerId.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.AppraiseBo;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 善款反馈 评价
 */

public class DonationReviewActivity extends BaseActivity {
	@ViewInject(id = R.id.listview)
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Rows currently shown. Page-1 loads replace this list and load-more appends to it; the
	 * adapter reads this field on every call, so either change shows after notifyDataSetChanged.
	 */
	private List<Map<String, String>> dataList;
	private String id;
	/**
	 * Next page for load-more. Page 1 always comes from onCreate or a filter change, so this
	 * starts at 2 and is reset to 2 on every filter change.
	 */
	private int pageNum = 2;
	/**
	 * Read by loadMoreCallBack to pick the endpoint. The radio listener sets it right after
	 * sending the page-1 request for the new filter.
	 */
	private int checkedIndex = 0;//0:全部 1:好评 2:中评 3:差评
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_donation_review);
		dataList = new ArrayList<Map<String,String>>();
		
		// LoadMoreListener gets the list, the inflater and the callback; loadMore receives a
		// footer view that the callback hides when its request returns.
		LoadMoreListener loadmore = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadmore);
		
		id = mActivity.getIntent().getStringExtra("id");
		AppraiseBo.projectDetailAll(id, 1, 10, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> reviewMap = result.getMap();
					// The header and the adapter are created together here. The filter methods use
					// adapter without a null check; that holds because the radio group that
					// triggers them lives in this header.
					dataList = JSONUtil.getListMapStr(reviewMap.get("items"));
					ReviewHead head = new ReviewHead(mActivity ,reviewMap);
					head.setOnCheckedChangeListener(checkedChangeListener);
					listView.addHeaderView(head);
					adapter = new listAdapter();
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(itemClickListener);
					if (dataList.size() == 0) {
						PrintUtil.ToastMakeText("暂无涓评");
					}
				} else {
					result.printError();
				}
			}
		});
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header added in onCreate, so data rows start at 1; tapping
			// position 3 reads dataList index 2.
			if (position != 0) {
				Map<String, String> map = dataList.get(position-1);
				Intent intent = new Intent(mActivity, ReviewHistoryActivity.class);
				// The outer field is qualified because the listener's own long id parameter
				// shadows it.
				intent.putExtra("id", DonationReviewActivity.this.id);
				intent.putExtra("judgerId", map.get("judgerId"));
				startActivity(intent);
			}
		}
	};
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group,
				int checkedId) {
			// Each filter method below fetches page 1 itself, so the next load-more must ask for
			// page 2.
			pageNum = 2;
			// The filter is chosen by the order of the radio buttons, not by their ids: child 0
			// means all, 1 excellent, 2 normal, and any other button worse.
			if (group.getChildAt(0).getId() == checkedId) {
				getReviewAll();
				checkedIndex = 0;
			} else if (group.getChildAt(1).getId() == checkedId) {
				getReviewExcellent();
				checkedIndex = 1;
			} else if (group.getChildAt(2).getId() == checkedId) {
				getReviewNormal();
				checkedIndex = 2;
			} else {
				getReviewWorse();
				checkedIndex = 3;
			}
			
		}
	};
	
	private void getReviewAll () {
		AppraiseBo.projectDetailAll(id, 1, 10, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> reviewMap = result.getMap();
					// Assigns a new list rather than clearing the old one; getCount and getView
					// read the field each time, so the adapter shows the new rows.
					dataList = JSONUtil.getListMapStr(reviewMap.get("items"));
					adapter.notifyDataSetChanged();
					if (dataList.size() == 0) {
						PrintUtil.ToastMakeText("暂无涓评");
					}
				} 
			}
		});
	}
	private void getReviewExcellent () {
		AppraiseBo.projectDetailExcellent(id, 1, 10, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> reviewMap = result.getMap();
					dataList = JSONUtil.getListMapStr(reviewMap.get("items"));
					adapter.notifyDataSetChanged();
					if (dataList.size() == 0) {
						PrintUtil.ToastMakeText("暂无涓评");
					}
				} 
				
			}
		});
		
	}
	private void getReviewNormal () {
		AppraiseBo.projectDetailNormal(id, 1, 10, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> reviewMap = result.getMap();
					dataList = JSONUtil.getListMapStr(reviewMap.get("items"));
					adapter.notifyDataSetChanged();
					if (dataList.size() == 0) {
						PrintUtil.ToastMakeText("暂无涓评");
					}
				}
				
			}
		});
		
	}
	private void getReviewWorse () {
		AppraiseBo.projectDetailWorse(id, 1, 10, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> reviewMap = result.getMap();
					dataList = JSONUtil.getListMapStr(reviewMap.get("items"));
					adapter.notifyDataSetChanged();
					if (dataList.size() == 0) {
						PrintUtil.ToastMakeText("暂无涓评");
					}
				} 
			}
		});
	}
	/**
	 * Appends the next page for whichever filter checkedIndex names. Every branch is identical except
	 * for the endpoint.
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		
		@Override
		public void loadMore(final View footerView) {
			if (checkedIndex == 0) {
				AppraiseBo.projectDetailAll(id, pageNum, 10, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							// This local dataList shadows the field. The field is reached through
							// DonationReviewActivity.this, so the new page lands after the rows
							// already shown.
							List<Map<String, String>> dataList = JSONUtil.getListMapStr(result.getMap().get("items"));
							DonationReviewActivity.this.dataList.addAll(dataList);
							adapter.notifyDataSetChanged();
							// Advanced only on success, so a failed page is requested again on the
							// next load-more. After pages 1 and 2 are shown, it is 3.
							pageNum++;
						}
						// The footer is hidden whether or not the request succeeded.
						if (footerView != null) {
							footerView.setVisibility(View.GONE);
						}
					}
				});
			} else if (checkedIndex == 1){
				AppraiseBo.projectDetailExcellent(id, pageNum, 10, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							List<Map<String, String>> dataList = JSONUtil.getListMapStr(result.getMap().get("items"));
							DonationReviewActivity.this.dataList.addAll(dataList);
							adapter.notifyDataSetChanged();
							pageNum++;
						}
						if (footerView != null) {
							footerView.setVisibility(View.GONE);
						}
					}
				});
			} else if (checkedIndex == 2){
				AppraiseBo.projectDetailNormal(id, pageNum, 10, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							List<Map<String, String>> dataList = JSONUtil.getListMapStr(result.getMap().get("items"));
							DonationReviewActivity.this.dataList.addAll(dataList);
							adapter.notifyDataSetChanged();
							pageNum++;
						}
						if (footerView != null) {
							footerView.setVisibility(View.GONE);
						}
					}
				});
			} else {
				AppraiseBo.projectDetailWorse(id, pageNum, 10, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							List<Map<String, String>> dataList = JSONUtil.getListMapStr(result.getMap().get("items"));
							DonationReviewActivity.this.dataList.addAll(dataList);
							adapter.notifyDataSetChanged();
							pageNum++;
						}
						if (footerView != null) {
							footerView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	};
	/**
	 * Row i here is dataList index i; the ListView shifts it by one for the header.
	 */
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
			// Each inflated row keeps a ViewHandler in its tag, so recycled rows skip the
			// findViewById lookups.
			ViewHandler handler;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_review, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			handler.judgerTv.setText(data.get("judger"));
			handler.judgerLvTv.setText("LV."+data.get("judgerLv"));
			handler.judgedDateTv.setText(data.get("judgedDate"));
			handler.contentTv.setText(data.get("content"));
			String score = data.get("score");
			// The score text gets a fixed suffix. The same value picks the icon: "好" gives
			// ic_praise_bule, "中" gives ic_middle_praise, and any other value gives
			// ic_poor_praise.
			handler.scoreTv.setText(score+"评");
			if (score.equals("好")) {
				handler.praiseIv.setBackgroundResource(R.drawable.ic_praise_bule);
			} else if (score.equals("中")){
				handler.praiseIv.setBackgroundResource(R.drawable.ic_middle_praise);
			} else {
				handler.praiseIv.setBackgroundResource(R.drawable.ic_poor_praise);
			}
			IMGUtil.getUtils().displayImage(data.get("avatar"), handler.photoIv, R.drawable.user_icon);
			return convertView;
		}
		private class ViewHandler {
			TextView judgerTv;
			TextView judgerLvTv;
			TextView judgedDateTv;
			TextView scoreTv;
			TextView contentTv;
			ImageView photoIv;
			ImageView praiseIv;
			public ViewHandler (View convertView) {
				judgerTv = (TextView) convertView.findViewById(R.id.judger);
				judgerLvTv = (TextView) convertView.findViewById(R.id.judgerLv);
				judgedDateTv = (TextView) convertView.findViewById(R.id.judgedDate);
				scoreTv = (TextView) convertView.findViewById(R.id.score);
				contentTv = (TextView) convertView.findViewById(R.id.content);
				photoIv = (ImageView) convertView.findViewById(R.id.photo);
				praiseIv = (ImageView) convertView.findViewById(R.id.praise);
			}
		}
	}
}
