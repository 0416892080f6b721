/*
 * Popup with three buttons, each of which starts a different sponsor activity. Each launch passes
 * the group id set through setGroupId as the "ID" extra. Every click then dismisses the popup.
 */
package com.rallarex.android.garvatra.popup;

import android.content.Intent;
import android.view.View;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BasePopupWindow;
import com.rallarex.android.garvatra.controller.sponsor.ActionActivity;
import com.rallarex.android.garvatra.controller.sponsor.HelpActivity;
import com.rallarex.android.garvatra.controller.sponsor.VoteActivity;

public class SponsorPopu extends BasePopupWindow {

	/**
	 * Group id sent with each launch. It stays 0 until setGroupId is called.
	 */
	private int id;
	
	public SponsorPopu(BaseActivity mActivity){
		super(mActivity);
		
		setContentView(R.layout.popup_sponsor);
		
		View actionBtn = findViewById(R.id.action);
		View voteBtn = findViewById(R.id.vote);
		View helpBtn = findViewById(R.id.help);
		
		// clickListener is a field initializer, which runs before this constructor body, so it is
		// not null here even though it is declared further down.
		actionBtn.setOnClickListener(clickListener);
		voteBtn.setOnClickListener(clickListener);
		helpBtn.setOnClickListener(clickListener);
	}
	
	public void setGroupId(int id){
		this.id = id;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.action:
				Intent actionIntent = new Intent(mActivity,ActionActivity.class);
				// The id is read at click time, so a setGroupId call made after construction still
				// applies.
				actionIntent.putExtra("ID", id);
				mActivity.startActivity(actionIntent);
				break;
			case R.id.vote:
				Intent voteIntent = new Intent(mActivity,VoteActivity.class);
				voteIntent.putExtra("ID", id);
				mActivity.startActivity(voteIntent);
				break;
			case R.id.help:
				Intent helpIntent = new Intent(mActivity,HelpActivity.class);
				helpIntent.putExtra("ID", id);
				mActivity.startActivity(helpIntent);
				break;

			default:
				break;
			}
			
			// Dismisses after any click, including ids that match none of the cases.
			dismiss();
		}
	};
}
