/*
 * Shows a project's finance report. A header is built from the whole response, then one row shows
 * the overall total and one row follows for each report detail, each row listing its own
 * sub-entries. onCreateView only prepares an empty dataList. getData records the project id and
 * requests page 1 of ProjectBo.projectFinanceDetail with Integer.MAX_VALUE as the page size. Only
 * then does it add the ReportHead header and create and set the adapter. Each row's nested
 * "details" JSON becomes ReportItemView children, which receive the row's sumAccount and id, the
 * project id and the row position.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseFragment;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DonationReportFragment extends BaseFragment {
	public static final String TAG = "DONATIONREPORTRAGMENT";

	@ViewInject(id = R.id.listview)
	private ListView listView;
	@ViewInject(id = R.id.hint)
	private TextView hintTv;

	private BaseAdapter adapter;
	private List<Map<String, String>> dataList;
	/**
	 * Set by getData before the request, so rows built after the callback can pass it to
	 * ReportItemView.
	 */
	private String projectId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = setContentView(inflater,
				R.layout.fragment_donation_feedback, container);

		dataList = new ArrayList<Map<String, String>>();
		return viewRoot;
	}

	public void getData(String id) {
		projectId = id;
		ProjectBo.projectFinanceDetail(id,1,Integer.MAX_VALUE, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> data = result.getMap();
					Map<String, String> financeTotalMap = JSONUtil
							.getMapStr(data.get("financeTotal"));
					// The "financeTotal" object goes first, so row 0 is the total and the
					// "details" entries follow from row 1.
					dataList.add(financeTotalMap);
					List<Map<String, String>> detailsList = JSONUtil
							.getListMapStr(data.get("details"));
					dataList.addAll(detailsList);

					// The header is added before setAdapter, an order that older ListView versions
					// require for header views.
					listView.addHeaderView(new ReportHead(mActivity, data));
					adapter = new listAdapter();
					listView.setAdapter(adapter);

					// The check uses detailsList rather than dataList, which always holds the
					// total entry. The list is hidden when there are no detail rows, even though a
					// total exists.
					if (detailsList.isEmpty()) {
						listView.setVisibility(View.GONE);
						hintTv.setText("暂无报表");
					}
				} else {
					result.printError();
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_donation_report,
						null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			String sumAccount = data.get("sumAccount");
			String reportId = data.get("id");
			handler.subjectTv.setText(data.get("subject") + ":");
			handler.sumAccountTv.setText(sumAccount);
			handler.commentTv.setText(data.get("content"));
			List<Map<String, String>> detailList = JSONUtil
					.getListMapStr(data.get("details"));

			// A recycled row still holds the previous row's ReportItemViews, so they are cleared
			// before this row's are added. Without this, entries would pile up each time a row is
			// reused.
			handler.reportLl.removeAllViews();
			for (int i = 0; i < detailList.size(); i++) {
				Map<String, String> detailMap = detailList.get(i);
				ReportItemView report = new ReportItemView(mActivity,
						0, detailMap,sumAccount,projectId,reportId,position);
				report.setTag(i);

				handler.reportLl.addView(report);
			}
			return convertView;
		}

		private class ViewHandler {
			LinearLayout reportLl;
			TextView subjectTv;
			TextView sumAccountTv;
			TextView commentTv;

			public ViewHandler(View convertView) {
				reportLl = (LinearLayout) convertView
						.findViewById(R.id.reportLl);
				subjectTv = (TextView) convertView.findViewById(R.id.subject);
				sumAccountTv = (TextView) convertView
						.findViewById(R.id.sumAccount);
				commentTv = (TextView) convertView.findViewById(R.id.comment);
			}
		}
	}
}
