/*
 * Shows the user's donation records as a paged list under a header, loaded through
 * CenterBo.userDonation with page and pageSize. onCreate builds the header, the adapter and a
 * LoadMoreListener. donation() then fetches the first page, replaces dataList and fills the
 * header's pending-review count, and loadMoreCallBack appends later pages. Each row can open the
 * invoice form, the evaluation screen or the project details. On return, a finished evaluation
 * marks its row judged and lowers the count locally, while a granted invoice resets page to 1 and
 * reloads the list.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DonationActivity extends BaseActivity {

	@ViewInject(id = R.id.listview)
	private ListView listView;
	private View headView;
	/**
	 * Rows of the list, one map of string fields per donation; the adapter reads this field on
	 * every call, so replacing it in donation() takes effect after notifyDataSetChanged.
	 */
	private List<Map<String, String>> dataList;
	private listAdapter adapter;
	/**
	 * Last response map from either load; initHeaderView reads unJudgeTotal from it, so donation()
	 * must set it before the header is filled.
	 */
	private Map<String, String> data;
	/**
	 * Next page to request, starting at 1; each successful load increments it, so after the first
	 * load it is 2 and loadMore asks for page 2.
	 */
	private int page = 1;
	private int pageSize = 10;
	private TextView unJudgeTotalTv;// 待评价项目数量
	private static final int EVALUATION = 20;
	private final static int INVOICE = 21;
	private WaitDialog waitDialog;
	private int unJudgeTotal;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation);

		data = new HashMap<String, String>();
		// The header is added before setAdapter, which older Android versions require for header
		// views; initHeaderView fills it later.
		headView = mInflater.inflate(R.layout.head_donation, null);
		listView.addHeaderView(headView);
		dataList = new ArrayList<Map<String, String>>();
		adapter = new listAdapter();
		listView.setAdapter(adapter);
		LoadMoreListener loadMoreListener = new LoadMoreListener(listView,
				mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadMoreListener);

		donation();

	};

	/**
	 * Loads page as a fresh list: on success dataList is replaced rather than appended and page
	 * advances. Both branches of onSuccess refresh the list and dismiss the dialog.
	 */
	private void donation() {
		waitDialog = WaitDialog.show(mActivity);
		CenterBo.userDonation(page, pageSize, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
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
				waitDialog.dismiss();
			}
		});

	}

	/**
	 * Integer.parseInt throws if unJudgeTotal is absent or not numeric, so the response must carry
	 * it as a number.
	 */
	private void initHeaderView() {
		TextView lovetv = (TextView) headView.findViewById(R.id.love_number);
		unJudgeTotalTv = (TextView) headView.findViewById(R.id.unJudgeTotal);
		lovetv.setText(getIntent().getStringExtra("title"));
		unJudgeTotal = Integer.parseInt(data.get("unJudgeTotal"));
		unJudgeTotalTv.setText(unJudgeTotal + "条待评价");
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHandler viewHandler = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_donation, null);
				viewHandler = new ViewHandler(convertView);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}

			// 赋值
			Map<String, String> data = dataList.get(position);

			viewHandler.dateTv.setText(data.get("donatedDate"));
			// The whole row map is stored on dateTv so that the invoice and edit-evaluation
			// listeners, bound once per ViewHandler, read the current row's data at click time,
			// even after the view is recycled.
			viewHandler.dateTv.setTag(data);
			viewHandler.messageTv.setText(data.get("project"));

			viewHandler.moneyTv.setText("金额:" + data.get("amount"));

			// 评价
			boolean judged = Boolean.parseBoolean(data.get("judged"));
			// Boolean.parseBoolean gives false for anything but "true" (ignoring case), including
			// null, so such rows show the evaluation button tagged with their position.
			if (!judged) {
				viewHandler.evaluationBtn.setVisibility(View.VISIBLE);
				viewHandler.evaluationBtn.setTag(position);
				viewHandler.editEvaluationtv.setVisibility(View.GONE);
			} else {
				viewHandler.evaluationBtn.setVisibility(View.GONE);
				viewHandler.editEvaluationtv.setVisibility(View.VISIBLE);

			}

			// 发票
			String invoiceId = data.get("invoiceId");
			// No invoiceId means the apply button shows; otherwise the status text replaces it.
			// INVISIBLE keeps the hidden view's space in the row.
			if (TextUtils.isEmpty(invoiceId)) {
				// 没发票id
				viewHandler.invoiceBtn.setVisibility(View.VISIBLE);
				viewHandler.statusTv.setVisibility(View.INVISIBLE);
			} else {
				viewHandler.invoiceBtn.setVisibility(View.INVISIBLE);
				viewHandler.statusTv.setVisibility(View.VISIBLE);
				viewHandler.statusTv.setText(data.get("status"));
			}
			// 项目详情
			String id = data.get("projectId");
			viewHandler.toDetail.setTag(id);

			return convertView;
		}

	}

	/**
	 * Caches a row's views and wires their click listeners once per inflated row; the listeners
	 * read tags that getView sets, not values captured at creation.
	 */
	private class ViewHandler {

		TextView dateTv;
		TextView messageTv;
		TextView moneyTv;
		TextView invoiceBtn;
		TextView evaluationBtn;
		View editEvaluationtv;
		TextView statusTv;
		View toDetail;

		public ViewHandler(View convertView) {
			dateTv = (TextView) convertView.findViewById(R.id.date);
			messageTv = (TextView) convertView.findViewById(R.id.message);
			moneyTv = (TextView) convertView.findViewById(R.id.money);
			invoiceBtn = (TextView) convertView.findViewById(R.id.invoice);
			evaluationBtn = (TextView) convertView
					.findViewById(R.id.evaluation);
			editEvaluationtv = convertView.findViewById(R.id.edit_evaluation);
			statusTv = (TextView) convertView.findViewById(R.id.status);
			toDetail = convertView.findViewById(R.id.toDetail);

			toDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = (String) toDetail.getTag();
					Intent intent = new Intent(mActivity,
							DonationDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);

				}
			});

			// 发票
			invoiceBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Map<String, String> data = (Map<String, String>) dateTv
							.getTag();
					int id = Integer.parseInt(data.get("id"));
					String amount = data.get("amount");
					Intent intent = new Intent(mActivity, InvoiceActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("amount", amount);
					startActivityForResult(intent, INVOICE);

				}
			});
			// 评价
			evaluationBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Forwards the stored position so that onActivityResult can mark that same row
					// judged.
					int position = (Integer) evaluationBtn.getTag();
					Map<String, String> data = dataList.get(position);
					boolean judged = Boolean.parseBoolean(data.get("judged"));
					Integer projectId = Integer.parseInt(data.get("projectId"));
					Intent intent = new Intent(mActivity,
							EvaluationActivity.class);
					intent.putExtra("projectId", projectId);
					intent.putExtra("judged", judged);
					intent.putExtra("position", position);
					startActivityForResult(intent, EVALUATION);
				}
			});

			// 修改评价
			editEvaluationtv.setOnClickListener(new View.OnClickListener() {

				// Started without a request code, so returning from an edit changes neither the
				// pending count nor the row.
				@Override
				public void onClick(View v) {
					Map<String, String> data = (Map<String, String>) dateTv
							.getTag();
					boolean judged = Boolean.parseBoolean(data.get("judged"));
					Integer projectId = Integer.parseInt(data.get("projectId"));
					Intent intent = new Intent(mActivity,
							EvaluationActivity.class);
					intent.putExtra("projectId", projectId);
					intent.putExtra("judged", judged);
					startActivity(intent);

				}
			});
		}
	}

	/**
	 * Fetches the current page and appends it. An items string of two characters or fewer, such as
	 * "[]", means no more data, so page does not advance and a toast is shown. The footer is
	 * hidden after every response.
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {

		@Override
		public void loadMore(final View footerView) {
			CenterBo.userDonation(page, pageSize, new ResultCallBack() {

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
					if (footerView != null) {
						footerView.setVisibility(View.GONE);
					}
				}
			});

		}

	};

	/**
	 * Acts only on RESULT_OK. EVALUATION needs the returned position to match a row in dataList;
	 * the default -1 would throw. INVOICE resets page to 1 so that donation() reloads from the
	 * start and shows the new invoice status.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case EVALUATION:
				int position = data.getIntExtra("position", -1);
				dataList.get(position).put("judged", "true");
				unJudgeTotal--;
				unJudgeTotalTv.setText(unJudgeTotal + "条待评价");
				adapter.notifyDataSetChanged();
				break;
			case INVOICE:
				page = 1;
				donation();
				break;

			default:
				break;
			}
	};
}
