/*
 * Shows the feedback entries of one project as a list and opens an entry when it is tapped.
 * onCreateView must run before getData, because it injects the list and hint views and installs an
 * adapter over an empty list. getData requests page 1 of ProjectBo.projectProgress with
 * Integer.MAX_VALUE as the page size, so every entry comes back in one response. The callback
 * replaces dataList and refreshes the adapter. Entries that have a "weburl" open in
 * FeedBackWebActivity, and the others open in FeedbackDetailActivity by their "id".
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseFragment;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DonationFeedbackFragment extends BaseFragment {
	public static final String TAG = "DONATIONFEEDBACKFRAGMENT";

	@ViewInject(id = R.id.listview)
	private ListView listView;
	@ViewInject(id = R.id.hint)
	private TextView hintTv;
	private BaseAdapter adapter;
	private List<Map<String, String>> dataList;
	private String id;
	/**
	 * The list has no header views, so position indexes dataList directly. A non-empty "weburl"
	 * wins. An absent or empty one (TextUtils.isEmpty covers both null and "") falls back to the
	 * detail screen, keyed by the entry's "id".
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String url = dataList.get(position).get("weburl");
			if (!TextUtils.isEmpty(url)) {
				PrintUtil.log(url);
				Intent intent = new Intent(mActivity, FeedBackWebActivity.class);
				intent.putExtra("URL", url);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mActivity, FeedbackDetailActivity.class);
				intent.putExtra("id", dataList.get(position).get("id"));
				startActivity(intent);
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = setContentView(inflater,
				R.layout.fragment_donation_feedback, container);

		// Starts empty, so getCount returns 0 until getData's callback swaps in the parsed items.
		dataList = new ArrayList<Map<String, String>>();
		adapter = new listAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		return viewRoot;
	}

	public void getData(String id) {
		this.id = id;
		ProjectBo.projectProgress(id, 1, Integer.MAX_VALUE, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> data = result.getMap();
					// Replaces the list object rather than filling it. This works because
					// listAdapter reads the outer dataList field on every call instead of keeping
					// its own reference.
					dataList = JSONUtil.getListMapStr(data.get("items"));
					adapter.notifyDataSetChanged();
					// With no entries the list is hidden and the hint text is shown in its place.
					if (dataList.size() == 0) {
						listView.setVisibility(View.GONE);
						hintTv.setText("暂无反馈");
					}
				} else {
					result.printError();
				}
			}
		});
	}

	/**
	 * getItem and getItemId both return the position, so row data is always read from dataList by
	 * index.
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
			ViewHandler handler = null;
			// Rows are recycled. A new row is inflated once and its two TextViews are cached in a
			// ViewHandler tag, and a reused row just reads that tag back.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_donation_feedback, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			// The date gets a fixed suffix: publishedDate "X" becomes "X反馈", and a missing key
			// shows "null反馈" through string concatenation.
			handler.dateTv.setText(data.get("publishedDate") + "反馈");
			handler.messageTv.setText(data.get("subject"));
			return convertView;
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
}
