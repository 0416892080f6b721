/*
 * Adapter for a feed list where each row is one of four card kinds, chosen by the map's "type"
 * value. Every row layout holds all four sections; getView hides them all and then shows and fills
 * only the section matching the type, so a recycled row does not keep a previous row's section.
 * The list is held by reference and replaced through the notifyDataSetChanged(List) overload,
 * which also triggers the redraw. Vote options arrive as a JSON string that JSONUtil parses and
 * addOptionView shortens to a text block.
 */
package com.rallarex.android.garvatra.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;

import java.util.List;
import java.util.Map;

public class ListAdapter extends BaseAdapter {

	private List<Map<String, String>> mList;
	/**
	 * Used only as the context for inflating rows.
	 */
	private BaseActivity mActivity;

	public ListAdapter(BaseActivity pActivity, List<Map<String, String>> pList) {
		this.mList = pList;
		this.mActivity = pActivity;
	}

	/**
	 * Swaps the list before the base refresh; the plain notifyDataSetChanged() keeps the old list.
	 */
	public void notifyDataSetChanged(List<Map<String, String>> pList) {
		this.mList = pList;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_community_home, null);
			handler = new ViewHandler(convertView);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		// All sections are reset first because a recycled row may still show the section of the
		// row it last displayed.
		handler.voteLayout.setVisibility(View.GONE);
		handler.actionLayout.setVisibility(View.GONE);
		handler.donationLayout.setVisibility(View.GONE);
		handler.appealLayout.setVisibility(View.GONE);
		// "type" must be non-null; a value matching none of the four branches leaves every section
		// hidden, so the row shows blank.
		Map<String, String> data = mList.get(position);
		if (data.get("type").equals("投票")) {
			handler.voteLayout.setVisibility(View.VISIBLE);
			// Titles join type and name, e.g. type "投票" and name "A" give "【投票】A".
			handler.voteTitleTv.setText("【"+data.get("type")+"】"+data.get("name"));
			handler.voteNumTv.setText(data.get("count")+"人投票");
			String option = data.get("voteOptions");
			// Expects each parsed option map to hold "serial" and "option".
			List<Map<String, String>> optionList = JSONUtil.getListMapStr(option);
			addOptionView(handler.voteOptionTv, optionList);
		} else if (data.get("type").equals("行动")) {
			handler.actionLayout.setVisibility(View.VISIBLE);
			// The image loader draws into the action section's icon from "aboveUrl".
			IMGUtil.getUtils().displayImage(data.get("aboveUrl"), handler.actionIconIv);
			handler.actionTitleTv.setText("【"+data.get("type")+"】"+data.get("name"));
			handler.actionNumTv.setText("目标"+data.get("participation")+"人");
			handler.actionTimeTv.setText(data.get("time")+"行动");
		} else if (data.get("type").equals("涓助")) {
			handler.donationLayout.setVisibility(View.VISIBLE);
			IMGUtil.getUtils().displayImage(data.get("aboveUrl"), handler.donationIconIv);
			handler.donationTitleTv.setText("【"+data.get("type")+"】"+data.get("name"));
			handler.donationNumTv.setText("目标"+data.get("expectedAmount")+"元");
			handler.donationLoveTv.setText("共"+data.get("totalRaiseTimes")+"份爱心");
		} else if (data.get("type").equals("求助")) {
			handler.appealLayout.setVisibility(View.VISIBLE);
			handler.appealLayout.setVisibility(View.VISIBLE);
			IMGUtil.getUtils().displayImage(data.get("aboveUrl"), handler.appealIconIv);
			// This view is filled from the "time" value.
			handler.appealApproverTv.setText(data.get("time"));
			handler.appealTitleTv.setText("【"+data.get("type")+"】"+data.get("name"));
			handler.appealOwnerTv.setText(data.get("owner"));
		}
		return convertView;
	}
	
	// Shows at most three options, followed by an ellipsis when there are more
	private void addOptionView(TextView voteOptionTv, List<Map<String, String>> optionList) {
		StringBuffer buffer = new StringBuffer();
		// The loop count is the smaller of the list size and 3.
		int optionSize = optionList.size()>3?3:optionList.size();
		for (int i = 0; i < optionSize; i++) {
			Map<String, String> option = optionList.get(i);
			buffer.append(option.get("serial")+"."+option.get("option")+"\n");
		}
		// With 5 options, three lines are written and "......" follows; with 2 options, two lines
		// are written and the text ends with a newline.
		if (optionList.size() > 3) {
			buffer.append("......");
		}
		voteOptionTv.setText(buffer.toString());
	}

	/**
	 * Caches all section and child views on the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHandler {
		LinearLayout voteLayout;
		LinearLayout actionLayout;
		LinearLayout donationLayout;
		LinearLayout appealLayout;
		
		TextView voteTitleTv;
		TextView voteNumTv;
		TextView voteOptionTv;
		ImageView actionIconIv;
		TextView actionTitleTv;
		TextView actionNumTv;
		TextView actionTimeTv;
		ImageView donationIconIv;
		TextView donationTitleTv;
		TextView donationNumTv;
		TextView donationLoveTv;
		ImageView appealIconIv;
		TextView appealTitleTv;
		TextView appealApproverTv;
		TextView appealOwnerTv;
		
		public ViewHandler(View convertView) {
			voteLayout = (LinearLayout) convertView.findViewById(R.id.vote);
			actionLayout = (LinearLayout) convertView.findViewById(R.id.action);
			donationLayout = (LinearLayout) convertView.findViewById(R.id.donation);
			appealLayout = (LinearLayout) convertView.findViewById(R.id.appeal);
			
			voteTitleTv = (TextView) convertView.findViewById(R.id.vote_title);
			voteNumTv = (TextView) convertView.findViewById(R.id.vote_num);
			voteOptionTv = (TextView) convertView.findViewById(R.id.vote_option);
			actionIconIv = (ImageView) convertView.findViewById(R.id.action_icon);
			actionTitleTv = (TextView) convertView.findViewById(R.id.action_title);
			actionNumTv = (TextView) convertView.findViewById(R.id.action_num);
			actionTimeTv = (TextView) convertView.findViewById(R.id.action_time);
			donationIconIv = (ImageView) convertView.findViewById(R.id.donation_icon);
			donationTitleTv = (TextView) convertView.findViewById(R.id.donation_title);
			donationNumTv = (TextView) convertView.findViewById(R.id.donation_num);
			donationLoveTv = (TextView) convertView.findViewById(R.id.donation_love);
			appealIconIv = (ImageView) convertView.findViewById(R.id.appeal_icon);
			appealTitleTv = (TextView) convertView.findViewById(R.id.appeal_title);
			appealApproverTv = (TextView) convertView.findViewById(R.id.appeal_approver);
			appealOwnerTv = (TextView) convertView.findViewById(R.id.appeal_owner);
		}
	}
}
