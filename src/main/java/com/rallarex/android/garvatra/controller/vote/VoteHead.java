/*
 * A list header for the vote screen: it inflates the vote layout and fills it from the vote map.
 * It adds one radio button per option and reports the checked option's id through
 * VoteHeadCallBack. initResultView later replaces the radio group with one VoteResultView bar per
 * option. voteOptions is parsed once in initHeadView and reused by the check listener and by both
 * result builders, so initHeadView must run before either of them.
 */
package com.rallarex.android.garvatra.controller.vote;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

import java.util.List;
import java.util.Map;

public class VoteHead extends LinearLayout{
	
	/**
	 * Used to build option views and start activities; only the BaseActivity constructor assigns
	 * it.
	 */
	public BaseActivity mActivity;
	private RadioGroup selectRg;
	/**
	 * Shown in place of selectRg once results are displayed; the two are never visible together
	 * after initResultView.
	 */
	private LinearLayout voteResultLl;
	/**
	 * Stays null until setOnVoteHeadCallBack is called, and the check listener calls it without a
	 * check. The owner must register it before the user can pick an option.
	 */
	private VoteHeadCallBack callBack;
	
	private Map<String, String> data;
	private List<Map<String, String>> voteOptions;
	
	public interface VoteHeadCallBack {
		public void updataOptionId(String id);
	}
	
	public VoteHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public VoteHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VoteHead(BaseActivity mActivity,Map<String, String> data) {
		super(mActivity);
		this.mActivity=mActivity;
		// data is assigned before initView because initHeadView reads it straight away.
		this.data=data;
		initView(mActivity);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates with attachToRoot true, so the layout becomes a child of this LinearLayout and
		// the returned view is this header.
		View view = inflater.inflate(
				R.layout.head_vote_detail, this, true);
		initHeadView(view);
	}
	
	private void initHeadView(View view){
		selectRg = (RadioGroup) view.findViewById(R.id.select_vote);
		voteResultLl = (LinearLayout) view.findViewById(R.id.vote_result);
		TextView subjectTv = (TextView) view.findViewById(R.id.subject);
		TextView backgroundTv = (TextView) view.findViewById(R.id.background);
		TextView voteedTv = (TextView) view.findViewById(R.id.voteed);
		TextView endDateTv = (TextView) view.findViewById(R.id.endDate);

		ImageView ownerImgIv = (ImageView) view.findViewById(R.id.ownerImg);
		TextView ownerTv = (TextView) view.findViewById(R.id.owner);
		TextView ownerLvTv = (TextView) view.findViewById(R.id.ownerLv);
		TextView publishedDateTv = (TextView) view
				.findViewById(R.id.publishedDate);
		TextView originalTv = (TextView) view.findViewById(R.id.original);
		TextView communtityTv = (TextView) view.findViewById(R.id.communtity);

		subjectTv.setText(data.get("subject"));
		backgroundTv.setText(data.get("background"));
		voteedTv.setText(data.get("voteed") + "人投票");
		endDateTv.setText(data.get("endDate"));

		ownerTv.setText(data.get("owner"));
		IMGUtil.getUtils().displayImage(data.get("ownerImg"), ownerImgIv);
		ownerLvTv.setText("LV." + data.get("ownerLv"));
		publishedDateTv.setText(data.get("publishedDate") + "发起");

		String appealId = data.get("appealId");
		String communtiyId = data.get("groupId");

		//是否有原始凭证、社群
		originalTv.setEnabled(!TextUtils.isEmpty(appealId));
		communtityTv.setEnabled(!TextUtils.isEmpty(communtiyId));
		
		
		
		voteOptions = JSONUtil.getListMapStr(data.get("voteOptions"));
		for (int i = 0; i < voteOptions.size(); i++) {
			Map<String, String> voteMap = voteOptions.get(i);
			String serial = voteMap.get("serial");
			String option = voteMap.get("option");
			String optionId = voteMap.get("optionId");
			// Each option becomes a radio button labelled "serial.option", with its optionId in
			// the tag so the check listener can report it. Each row is full width and 35 dp high,
			// converted through Window.toPx.
			VoteRadioButton rb = new VoteRadioButton(mActivity);
			rb.setText(serial+"."+option);
			rb.setTag(optionId);
			selectRg.addView(rb, LayoutParams.FILL_PARENT, Window.toPx(35));
		}
		selectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Walks the first voteOptions.size() children and reports the tag of the one whose
				// view id equals checkedId. That works because the only children are the buttons
				// added above, in the same order.
				for (int i = 0; i < voteOptions.size(); i++) {
					if (group.getChildAt(i).getId() == checkedId) {
						callBack.updataOptionId(String.valueOf(group.getChildAt(i)
								.getTag()));
					}
				}
			}
		});
		originalTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads appealId again at click time and passes it as the "id" extra to the proof
				// screen.
				String appealId = data.get("appealId");
				Intent intent_original = new Intent(mActivity,
						DonationOriginalActivity.class);
				intent_original.putExtra("id", appealId);
				mActivity.startActivity(intent_original);

			}
		});
		communtityTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		
		
	}
	
	// getData of server
	public void initResultView(){
		// Clearing first lets the method be called more than once without stacking duplicate bars.
		voteResultLl.removeAllViews();
		// voteed is the total vote count from the server. parseInt throws NumberFormatException if
		// it is missing or not numeric.
		int voteed = Integer.parseInt(data.get("voteed"));
		for (int i = 0; i < voteOptions.size(); i++) {
			Map<String, String> voteMap = voteOptions.get(i);
			VoteResultView resultV = new VoteResultView(mActivity);
			resultV.getData(voteMap,voteed);
			voteResultLl.addView(resultV, LayoutParams.FILL_PARENT,
					Window.toPx(35));
		}
		voteResultLl.setVisibility(View.VISIBLE);
		selectRg.setVisibility(View.GONE);
	}
	
	// realTime
	public void initResultView(String optionId){
		voteResultLl.removeAllViews();
		int voteed = Integer.parseInt(data.get("voteed"));
		for (int i = 0; i < voteOptions.size(); i++) {
			Map<String, String> voteMap = voteOptions.get(i);
			VoteResultView resultV = new VoteResultView(mActivity);
			resultV.getData(voteMap,voteed,optionId);
			voteResultLl.addView(resultV, LayoutParams.FILL_PARENT,
					Window.toPx(35));
		}
		voteResultLl.setVisibility(View.VISIBLE);
		selectRg.setVisibility(View.GONE);
	}
	
	
	private void toCommuntity() {
		if (!UserCache.isLoggedOut()) {
			final int communtiyId = Integer.parseInt(data.get("groupId"));
			CommuntityBo.groupInfo(communtiyId, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						Map<String, String> data = result.getMap();
						if ("true".equals(data.get("isFollowed"))) {
							Intent intent = new Intent(mActivity,
									CommuntiyHomeActivity.class);
							intent.putExtra("id", communtiyId);
							intent.putExtra("DATA", result.getData());
							mActivity.startActivity(intent);
						} else {
							Intent intent = new Intent(mActivity,
									CommuntityActivity.class);
							intent.putExtra("DATA", JSONUtil.toString(data));
							mActivity.startActivity(intent);
						}
					} else {
						result.printError();
					}
				}
			});
		} else {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
		}
	}
	

	public void setOnVoteHeadCallBack(VoteHeadCallBack callBack) {
		this.callBack = callBack;
	}
}
