/*
 * Inflates the review list header: the overall score as text and on a rating bar, plus a radio
 * group of filters. The first button is pre-checked, and buttons 1 to 3 are labeled with the good,
 * average and bad counts from the data map. Callers attach the filter listener through
 * setOnCheckedChangeListener after construction. Because the default check happens before that,
 * the listener is not called for the initial selection.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;

import java.util.Map;

public class ReviewHead extends LinearLayout {

	public BaseActivity mActivity;
	public LayoutInflater mInflater;

	private Map<String, String> data;

	private RadioGroup typeRg;
	private TextView scoreTv;
	private RatingBar ratingBar;

	public ReviewHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ReviewHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ReviewHead(BaseActivity mActivity, Map<String, String> data) {
		super(mActivity);
		this.mActivity = mActivity;
		this.mInflater = mActivity.mInflater;
		this.data = data;
		initView(mActivity);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.head_donation_review,
				this, true);

		typeRg = (RadioGroup) findViewById(R.id.type);
		scoreTv = (TextView) findViewById(R.id.score);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		// Checked before any listener exists, so selecting the "all" filter at startup triggers no
		// callback.
		RadioButton allRb = (RadioButton) typeRg.getChildAt(0);
		allRb.setChecked(true);
		String score = data.get("score");
		scoreTv.setText(score);
		// "score" must be numeric text, or parseFloat throws.
		ratingBar.setRating(Float.parseFloat(score));
		// Index 0 keeps its layout label; indexes 1 to 3 get their label plus the matching count,
		// e.g. a label followed by "12".
		for (int i = 0; i < typeRg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) typeRg.getChildAt(i);
			switch (i) {
			case 1:
				rb.setText("好评" + data.get("excellentTotal"));
				break;
			case 2:
				rb.setText("中评" + data.get("normalTotal"));
				break;
			case 3:
				rb.setText("差评" + data.get("worseTotal"));
				break;
			}
		}
	}

	/**
	 * Forwards to the radio group, which exists once construction is done.
	 */
	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener changeListener){
		typeRg.setOnCheckedChangeListener(changeListener);
	}
}
