/*
 * Shows a paged list of reviews for the "id" and "judgerId" passed in the launching Intent.
 * onCreate sets up the adapter and a LoadMoreListener on the list, and getReviewHistory then
 * fetches page 1 and replaces dataList. Each scroll-triggered loadMore fetches page pageNum,
 * appends it to dataList and advances the page. The adapter reads the dataList field on every
 * call, so a replaced list and an extended list both show after notifyDataSetChanged.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.AppraiseBo;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ReviewHistoryActivity extends BaseActivity {

	@ViewInject(id = R.id.listview)
	private ListView listView;
	private BaseAdapter adapter;
	private List<Map<String, String>> dataList;
	private String id;
	private String judgerId;
	/**
	 * Next page for loadMore. It starts at 2 because getReviewHistory always requests page 1, and
	 * it only grows after a successful append, so a failed request retries the same page.
	 */
	private int pageNum = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_history);
		dataList = new ArrayList<Map<String, String>>();
		// loadMoreCallBack is already assigned here because field initializers run before
		// onCreate.
		LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadMoreListener);
		adapter = new listAdapter();
		listView.setAdapter(adapter);
		Intent intent = mActivity.getIntent();
		id = intent.getStringExtra("id");
		judgerId = intent.getStringExtra("judgerId");
		getReviewHistory();
	}

	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {

		@Override
		public void loadMore(final View footerView) {
			// Requests 10 items per page, the same size as the first page, so pages 1, 2 and 3
			// cover items 1-10, 11-20 and 21-30.
			AppraiseBo.userProJectJudge(id, judgerId, pageNum, 10, new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						List<Map<String, String>> hisList = JSONUtil.getListMapStr(result.getMap().get("items"));
						dataList.addAll(hisList);
						adapter.notifyDataSetChanged();
						pageNum++;
					}
					// The footer is hidden whether or not the reply succeeded, so the loading
					// indicator does not stay up after a reply reaches onSuccess.
					if (footerView != null) {
						footerView.setVisibility(View.GONE);
					}
				}
			});
		}

	};

	/**
	 * 获取评论历史
	 */
	private void getReviewHistory() {
		AppraiseBo.userProJectJudge(id, judgerId, 1, 10, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> data = result.getMap();
					// Replaces rather than appends, so after this reply the list holds only page
					// 1.
					dataList = JSONUtil.getListMapStr(data.get("items"));
					adapter.notifyDataSetChanged();
				}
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler handler = null;
			// Reuses a recycled row and its cached ViewHandler when one is passed in, and only
			// inflates and tags a new row otherwise.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_review, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			handler.judgerTv.setText(data.get("judger"));
			handler.judgerLvTv.setText("LV." + data.get("judgerLv"));
			handler.judgedDateTv.setText(data.get("judgedDate"));
			handler.contentTv.setText(data.get("content"));
			// The score text picks the badge: 好 gives the blue praise icon, 中 gives the middle
			// one, and any other value gives the poor one. The same text followed by 评 is shown
			// beside the badge.
			String score = data.get("score");
			handler.scoreTv.setText(score + "评");
			if (score.equals("好")) {
				handler.praiseIv.setBackgroundResource(R.drawable.ic_praise_bule);
			} else if (score.equals("中")) {
				handler.praiseIv.setBackgroundResource(R.drawable.ic_middle_praise);
			} else {
				handler.praiseIv.setBackgroundResource(R.drawable.ic_poor_praise);
			}
			IMGUtil.getUtils().displayImage(data.get("avatar"), handler.photoIv);
			return convertView;
		}

		/**
		 * Holds a row's child views, looked up once per inflated row so that getView does not call
		 * findViewById again on reuse.
		 */
		private class ViewHandler {
			TextView judgerTv;
			TextView judgerLvTv;
			TextView judgedDateTv;
			TextView scoreTv;
			TextView contentTv;
			ImageView photoIv;
			ImageView praiseIv;

			public ViewHandler(View convertView) {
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
