/*
 * Builds one finance report row: the row's amount and its share of sumAccount as a percentage
 * rounded to two decimals. Type 0 rows show typeOne and, when clicked, fetch that category's
 * breakdown through ProjectBo.projectDetailFinance and show it in a ReportDialog. Rows of any
 * other type show typeTwo and hide the "more" view. initView depends on the fields set by the full
 * constructor.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;
import com.rallarex.android.garvatra.dialog.ReportDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ReportItemView extends LinearLayout {

	public BaseActivity mActivity;
	private TextView moreTv;
	private TextView amountTv;
	private TextView percentTv;
	private TextView typeOneTv;
	/**
	 * Report total as a string; it is the divisor for each row's percentage.
	 */
	private String sumAccount;

	private Map<String, String> data;
	/**
	 * 0 means a first-level category that can be expanded; any other value means a plain
	 * second-level row.
	 */
	private int type;
	private String projectId;
	private String reportId;
	/**
	 * The row at position 0 queries details with no report id.
	 */
	private int position;

	public ReportItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ReportItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ReportItemView(BaseActivity mActivity, int type,
			Map<String, String> data, String sumAccount, String projectId,
			String reportId, int position) {
		super(mActivity);
		this.mActivity = mActivity;
		this.type = type;
		this.data = data;
		this.sumAccount = sumAccount;
		this.projectId = projectId;
		this.reportId = reportId;
		this.position = position;
		initView(mActivity);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_report_item, this, true);
		moreTv = (TextView) view.findViewById(R.id.more);
		amountTv = (TextView) view.findViewById(R.id.amount);
		typeOneTv = (TextView) view.findViewById(R.id.typeOneTv);
		percentTv = (TextView) view.findViewById(R.id.percent);

		// Zero amounts skip the division and show "0" and "(0%)".
		if (Double.parseDouble(data.get("amount")) == 0) {
			amountTv.setText("0");
			percentTv.setText("(0%)");
		} else {
			// E.g. amount "25" and sumAccount "200" give 12.5, which becomes 12.50 at scale 2 and
			// shows as "(12.50%)".
			double percent = Double.parseDouble(data.get("amount"))
					/ Double.parseDouble(sumAccount) * 100;
			BigDecimal bd = new BigDecimal(percent);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			amountTv.setText(data.get("amount"));
			percentTv.setText("(" + bd + "%)");
		}
		if (type == 0) {
			typeOneTv.setText(data.get("typeOne"));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position 0 sends a null reportId; other positions send this row's reportId.
					if (position == 0) {
						getProjectDetail(projectId, null, data.get("typeOne"));
					} else {
						getProjectDetail(projectId, reportId,
								data.get("typeOne"));
					}
				}
			});
			if (Double.parseDouble(data.get("amount")) == 0) {
				amountTv.setText("0");
				percentTv.setText("(0%)");
			} else {
				double percent = Double.parseDouble(data.get("amount"))
						/ Double.parseDouble(sumAccount) * 100;
				BigDecimal bd = new BigDecimal(percent);
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				amountTv.setText(data.get("amount"));
				percentTv.setText("(" + bd + "%)");
			}
		} else {
			typeOneTv.setText(data.get("typeTwo"));
			moreTv.setVisibility(View.GONE);
			if (Double.parseDouble(data.get("amount")) == 0) {
				amountTv.setText("0");
				percentTv.setText("(0%)");
			} else {
				double percent = Double.parseDouble(data.get("amount"))
						/ Double.parseDouble(sumAccount) * 100;
				BigDecimal bd = new BigDecimal(percent);
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				amountTv.setText(data.get("amount"));
				percentTv.setText("(" + bd + "%)");
			}
		}
	}

	/**
	 * 获得分类明细并以对话框显示
	 */
	private void getProjectDetail(String projectId, String reportId,
			String typeOne) {
		// Asynchronous; the dialog is built only on success and is given the row's amount
		// alongside the item list.
		ProjectBo.projectDetailFinance(projectId, reportId, typeOne,
				new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						// "items" arrives as a JSON string and is parsed into a list of string
						// maps.
						String items = result.getMap().get("items");
						List<Map<String, String>> dataList = JSONUtil
								.getListMapStr(items);
						ReportDialog reportDialog = new ReportDialog(mActivity);
						reportDialog.setData(dataList, data.get("amount"));
						reportDialog.show();
					}
				});
	}

}
