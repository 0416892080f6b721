/*
 * Shows the user's help requests as a paged list under a header of totals. onCreate adds the
 * header, the adapter and a LoadMoreListener, then getMyHelp asks CenterBo for the first page. Its
 * callback replaces data and dataList, moves page forward and fills the header. loadMoreCallBack
 * asks for the next page and appends it to dataList. Each row builds child views for its nested
 * items: tapping a child opens a detail screen chosen by its type, and the row's help button opens
 * the request itself.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyHelpActivity extends BaseActivity {
	@ViewInject(id = R.id.help_list)
	private ListView listView;
	/**
	 * The adapter reads dataList through the field, so notifyDataSetChanged shows whatever list
	 * the field holds at that moment, whether it was replaced or added to.
	 */
	private listAdapter adapter;
	/**
	 * The latest parsed reply, replaced on each success; the header reads its "total" and
	 * "feedbackCount" keys.
	 */
	private Map<String, String> data;
	private List<Map<String, String>> dataList;
	/**
	 * The 1-based page to request next. It moves forward only after a successful reply, so a
	 * failed request asks for the same page again.
	 */
	private int page = 1;
	private int pageSize = 10;
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_help);
		headView = mInflater.inflate(R.layout.head_my_help, null);
		data = new HashMap<String, String>();
		dataList = new ArrayList<Map<String, String>>();
		adapter = new listAdapter();
		// The header is added before setAdapter, because older platform versions reject
		// addHeaderView after an adapter is set.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		LoadMoreListener loadListener = new LoadMoreListener(listView,
				mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadListener);
		getMyHelp();
	}

	/**
	 * 设置头部统计显示
	 */
	private void initHeaderView(View header) {
		TextView totalTv = (TextView) header.findViewById(R.id.total);
		TextView feedbackTv = (TextView) header.findViewById(R.id.feedback);
		totalTv.setText("共" + data.get("total") + "条求助");
		feedbackTv.setText(data.get("feedbackCount") + "条响应");
	}

	/**
	 * 获取我的求助
	 */
	private void getMyHelp() {
		CenterBo.getMyHelp(page, pageSize, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					// After the first successful load page is 2, so the first load-more asks for
					// the second page.
					page++;
					data = JSONUtil.getMapStr(result.getData());
					String items = data.get("items");
					// Replaces the list instead of appending, because this call only ever loads
					// the first page.
					dataList = JSONUtil.getListMapStr(items);
					initHeaderView(headView);
				} else {
					result.printError();
				}
				// Runs on both outcomes, so the list redraws even when the request fails.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts only data rows; the ListView adds the header row itself.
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
				convertView = mInflater.inflate(R.layout.item_my_help, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			// This local map shadows the activity's data field for the rest of the method.
			Map<String, String> data = dataList.get(position);
			handler.dateTv.setText(data.get("publishedDate"));
			handler.subjectTv.setText(data.get("subject"));
			String id = data.get("id");
			// The request id goes in the button's tag, so the single listener set in ViewHandler
			// reads the id of whichever row the recycled view shows now.
			handler.toHelp.setTag(id);
			String items = data.get("items");
			// Nested items come as a JSON string inside the row map and are parsed again on each
			// bind.
			List<Map<String, String>> addList = JSONUtil.getListMapStr(items);
			addView(handler.detailLayout, addList);

			return convertView;
		}

		/**
		 * 创建动态视图,并且添加到布局中
		 */
		private void addView(LinearLayout detailLayout,
				List<Map<String, String>> addList) {
			// Recycled rows still hold the children of the row they showed before, so they are
			// cleared before rebuilding.
			detailLayout.removeAllViews();
			for (Map<String, String> data : addList) {
				View view = mInflater.inflate(
						R.layout.item_my_help_details, null);
				Handler handler = new Handler(view);
				String id = data.get("id");
				String type = data.get("type");
				// Three branches: "投票" gets the icon-less layout with options, "涓助" gets the
				// donation fields, and any other type gets the action fields.
				if ("投票".equals(type)) {
					handler.existIcon.setVisibility(View.GONE);
					handler.noIcon.setVisibility(View.VISIBLE);
					handler.nameTv.setText("【投票】"+data.get("name"));
					handler.countTv.setText(data.get("count")+"人投票");
					String voteOptions = data.get("voteOptions");
					List<Map<String, String>> optionList = JSONUtil.getListMapStr(voteOptions);
					addOptionView(handler.options,optionList);
				} else {
					handler.existIcon.setVisibility(View.VISIBLE);
					handler.noIcon.setVisibility(View.GONE);
					IMGUtil.getUtils().displayImage(data.get("aboveUrl"),
							handler.iconIv);
					if ("涓助".equals(type)) {
						handler.donationLayout.setVisibility(View.VISIBLE);
						handler.actionLayout.setVisibility(View.INVISIBLE);
						handler.titleTv.setText("【涓助】"+data.get("name"));
						handler.targetTv.setText(data.get("expectedAmount"));
						handler.loveTv.setText(data.get("totalRaiseTimes")+"份爱心");
					} else {
						handler.donationLayout.setVisibility(View.INVISIBLE);
						handler.actionLayout.setVisibility(View.VISIBLE);
						handler.titleTv.setText("【行动】"+data.get("name"));
						handler.participationTv.setText("目标"+data.get("participation")+"人");
						handler.timeTv.setText(data.get("time"));
					}
				}
				// Builds a coloured HTML line: the "ower" and "groupName" values are in the accent
				// colour, and the connecting words and the type are grey.
				handler.contentTv.setText(Html
						.fromHtml("<font size=\"3\" color=\"#55c8ce\">"
								+ data.get("ower")
								+ "</font><font size=\"3\" color=\"#808080\"> 为您在  </font>"
								+ "<font size=\"3\" color=\"#55c8ce\">"
								+ data.get("groupName")
								+ "</font><font size=\"3\" color=\"#808080\">生成"
								+ type + "项</font>"));
				// The whole item map is stored on contentTv, so the click listener in Handler
				// reads its id and type when tapped.
				handler.contentTv.setTag(data);
				detailLayout.addView(view);
			}

		}

		/**
		 * Holds the views of one inflated detail child. A new one is made for each child on each
		 * bind, because these children are not recycled.
		 */
		private class Handler {
			/** 缺省圖標 */
			private View noIcon;
			private TextView nameTv;
			private TextView countTv;
			private LinearLayout options;
			/** 存在图标 */
			private View existIcon;
			private LinearLayout actionLayout;
			private LinearLayout donationLayout;
			private TextView contentTv;
			private ImageView iconIv;
			private TextView titleTv;
			private TextView targetTv;
			private TextView loveTv;
			private TextView participationTv;
			private TextView timeTv;

			public Handler(View view) {
				noIcon = view.findViewById(R.id.no_icon);
				nameTv = (TextView) view.findViewById(R.id.name);
				countTv = (TextView) view.findViewById(R.id.count);
				options = (LinearLayout) view.findViewById(R.id.options);
				existIcon = view.findViewById(R.id.exist_icon);
				actionLayout = (LinearLayout) view
						.findViewById(R.id.action_layout);
				donationLayout = (LinearLayout) view
						.findViewById(R.id.donation_layout);
				contentTv = (TextView) view.findViewById(R.id.content);
				iconIv = (ImageView) view.findViewById(R.id.icon);
				titleTv = (TextView) view.findViewById(R.id.title);
				targetTv = (TextView) view.findViewById(R.id.target);
				loveTv = (TextView) view.findViewById(R.id.love);
				participationTv = (TextView) view
						.findViewById(R.id.participation);
				timeTv = (TextView) view.findViewById(R.id.time);
				
				// Routing: "涓助" opens DonationDetailActivity, "行动" opens ActionDetailActivity, and
				// every other type, "投票" included, opens VoteDetailActivity, each with the item
				// id.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						@SuppressWarnings("unchecked")
						Map<String, String> data = (Map<String, String>) contentTv.getTag();
						String id = data.get("id");
						String type = data.get("type");
						
						Intent intent = null;
						if("涓助".equals(type)){
							intent = new Intent(mActivity, DonationDetailActivity.class);
						}else if("行动".equals(type)){
							intent = new Intent(mActivity, ActionDetailActivity.class);
						}else{
							intent = new Intent(mActivity, VoteDetailActivity.class);
						}
						
						intent.putExtra("id", id);
						startActivity(intent);
					}
				});
			}
		}

		/**
		 * 动态添加投票选项
		 * @param options 容器
		 * @param optionList 数据
		 */
		private void addOptionView(LinearLayout options,
				List<Map<String, String>> optionList) {
			options.removeAllViews();
			// Shows no more than four entries. For example, six options give three "serial:option"
			// lines plus "......" as the fourth, and two options give just two lines.
			for(int i=0,l=optionList.size();i<l&&i<4;i++){
				Map<String,String> ops = optionList.get(i);
				TextView tv = new TextView(mActivity);
				if(i<3){
					tv.setText(ops.get("serial")+":"+ops.get("option"));
					tv.setTextColor(Color.parseColor("#b3b3b3"));
					tv.setTextSize(10);
				}else{
					tv.setText("......");
				}
				options.addView(tv);
			}
		}

	}

	/**
	 * Caches one row's views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	private class ViewHandler {
		TextView dateTv;

		TextView subjectTv;

		View toHelp;

		LinearLayout detailLayout;

		public ViewHandler(View convertView) {
			dateTv = (TextView) convertView.findViewById(R.id.date);
			subjectTv = (TextView) convertView.findViewById(R.id.subject);
			toHelp = convertView.findViewById(R.id.to_help);
			detailLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_layout);
			// Set once per inflated row; the id is read from the tag at click time, not captured
			// here.
			toHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = (String) toHelp.getTag();
					Intent intent = new Intent(mActivity, DonationOriginalActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 加载更多
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {
			CenterBo.getMyHelp(page, pageSize, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						data = JSONUtil.getMapStr(result.getData());
						String items = data.get("items");
						
						// items is the raw JSON text; a length of 2 or less, as an empty array
						// "[]" has, is treated as no more data.
						if (items.length()>2){
							dataList.addAll(JSONUtil.getListMapStr(items));
							// page moves forward only when rows came back, so a later scroll asks
							// for the same page again.
							page++;
							adapter.notifyDataSetChanged();
						}else{
							PrintUtil.ToastMakeText("没有更多数据");
						}
					} else {
						result.printError();
					}
					// The footer is hidden on every outcome, success, empty or error.
					if (null != footerView) {
						footerView.setVisibility(View.GONE);
					}
				}
			});
		}
	};

}
