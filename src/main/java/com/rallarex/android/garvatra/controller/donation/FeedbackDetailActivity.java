/*
 * Shows one progress-feedback entry for the id in the launching intent: a header with its subject
 * and published date, then one row per attached picture with its description. getData sends the
 * request and takes the first element of the response's items list. It parses that element's
 * pictures field into picList, and only then adds the header, sets the adapter and appends a
 * spacer footer. The adapter reads picList on every call.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.ProjectBo;
import com.rallarex.android.garvatra.controller.action.ActionFeedbackHead;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 善款反馈详情
 */
public class FeedbackDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.listview)
	private ListView listView;
	private BaseAdapter adapter;
	private List<Map<String, String>> picList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_donation_feedback_detail);
		picList = new ArrayList<Map<String,String>>();
		String id = mActivity.getIntent().getStringExtra("id");
		getData(id);
	}
	
	private void getData(String id) {
		ProjectBo.projectProgressDetail(id, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					List<Map<String, String>> dataList = JSONUtil.getListMapStr(result.getMap().get("items"));
					// Only the first element of items is used; any further elements are ignored.
					Map<String, String> data = dataList.get(0);
					// picList is replaced before setAdapter below, so the first layout already
					// counts the pictures.
					picList = JSONUtil.getListMapStr(data.get("pictures"));
					String subject = data.get("subject");
					String publishedDate = data.get("publishedDate");
					listView.addHeaderView(new ActionFeedbackHead(mActivity, subject, publishedDate,"-1"));
					adapter = new listAdapter();
					listView.setAdapter(adapter);
					// A plain white view whose height is Window.toPx(20.0F) pixels gives spacing
					// below the last picture row.
					View footV = new View(mActivity);
					footV.setBackgroundColor(Color.parseColor("#ffffff"));
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, Window.toPx(20.0F));
					footV.setLayoutParams(params);
					listView.addFooterView(footV);
				} else {
					result.printError();
				}
			}
		});
	}
	/**
	 * Row i shows picList index i: its description text and the image at its url.
	 */
	private class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return picList.size();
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
			// Each inflated row keeps its ViewHandler in the tag, so recycled rows reuse the
			// looked-up views.
			ViewHandler handler;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_action_feedback, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = picList.get(position);
			handler.textTv.setText(data.get("description"));
			IMGUtil.getUtils().displayImage(data.get("url"), handler.photoIv);
			return convertView;
		}
		private class ViewHandler {
			TextView textTv;
			ImageView photoIv;
			public ViewHandler(View convertView) {
				textTv = (TextView) convertView.findViewById(R.id.text);
				photoIv = (ImageView) convertView.findViewById(R.id.photo);
			}
		}
	}
}
