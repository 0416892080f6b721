/*
 * Inflates the donation report header and fills in the total donated and the remaining amount from
 * a string map. initView reads data, which only the map constructor assigns before calling it.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;

import java.util.Map;

public class ReportHead extends LinearLayout {

	private Map<String, String> data;

	private TextView donationsTv;
	private TextView outDonationsTv;

	public ReportHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ReportHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ReportHead(BaseActivity mActivity, Map<String, String> data) {
		super(mActivity);
		this.data = data;
		initView(mActivity);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.head_donation_report,
				this, true);
		donationsTv = (TextView) this.findViewById(R.id.donations);
		outDonationsTv = (TextView) this.findViewById(R.id.outDonations);
		// String concatenation shows "null" for a missing "donations" or "outDonations" key.
		donationsTv.setText("涓助总额:" + data.get("donations"));
		outDonationsTv.setText("剩余金额：" + data.get("outDonations"));
	}

}
