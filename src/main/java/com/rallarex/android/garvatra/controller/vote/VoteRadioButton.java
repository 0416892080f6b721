package com.rallarex.android.garvatra.controller.vote;

import android.content.Context;
import android.widget.RadioButton;

/**
 * One vote option in VoteHead's option group.
 */
public class VoteRadioButton extends RadioButton {

	public VoteRadioButton(Context context) {
		super(context);
	}
}
