/*
 * One result row: the option label, a progress bar and the percentage of the total votes for that
 * option. Each getData parses the option's count, computes count as a percentage of voteed rounded
 * to two decimals, and sets the bar to count out of voteed.
 */
package com.rallarex.android.garvatra.controller.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;

import java.math.BigDecimal;
import java.util.Map;

public class VoteResultView extends LinearLayout {
	public BaseActivity mActivity;
	private TextView percentTv;
	private TextView optionTv;
	private ProgressBar progressbar;
	
	
	public VoteResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public VoteResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VoteResultView(BaseActivity activity) {
		super(activity);
		mActivity=activity;
		initView(activity);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.view_vote_result, this, true);
		// The views are looked up once here and reused by every getData call.
		percentTv=(TextView) view.findViewById(R.id.percent);
		optionTv=(TextView) view.findViewById(R.id.option);
        progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
		
	}
	

	public void getData(Map<String, String> data,int voteed){
		String serial = data.get("serial");
		String option = data.get("option");
		int count = Integer.parseInt(data.get("count"));
		
		// A zero total is raised to 1, as below, so an option with no votes shows "0.00%".
		if(voteed==0){
			voteed+=1;
		}
		// For example, count 3 and voteed 8 give 37.5, shown as "37.50%". BigDecimal with HALF_UP
		// turns 1 of 3 into "33.33%".
		double percent = (count*100.0)/voteed;
		BigDecimal percentBd = new BigDecimal(percent).setScale(2,BigDecimal.ROUND_HALF_UP); 
		optionTv.setText(serial+".支持"+option);
		// The bar's maximum is the total, so its fill matches the percentage text.
		progressbar.setMax(voteed);
        progressbar.setProgress(count);
		percentTv.setText(percentBd+"%");
		
	}
	
	public void getData(Map<String, String> data,int voteed,String optionId){
		String serial = data.get("serial");
		String option = data.get("option");
		String id = data.get("optionId");
		int count = Integer.parseInt(data.get("count"));
		
		// The option matching optionId gets one more vote and one more in the total before the
		// percentage. For example, count 2 of 5 becomes 3 of 6 and shows "50.00%". id must not be
		// null, or equals throws.
		if(id.equals(optionId)){
			count=count+1;
			voteed=voteed+1;
		}
		// This runs after the extra vote is added, so a zero total only reaches here when optionId
		// matches no option.
		if(voteed==0){
			voteed+=1;
		}
		double percent = (count*100.0)/voteed;
		BigDecimal percentBd = new BigDecimal(percent).setScale(2,BigDecimal.ROUND_HALF_UP); 
		optionTv.setText(serial+".支持"+option);
		progressbar.setMax(voteed);
        progressbar.setProgress(count);
		percentTv.setText(percentBd+"%");
		
	}
	
	
}
