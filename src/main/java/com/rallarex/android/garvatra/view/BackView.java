package com.rallarex.android.garvatra.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Title-bar back button. A tap finishes the host activity, or runs the Runnable given to
 * setClickRun instead. Its look (text, drawable) comes from the layout.
 */
public class BackView extends TextView {
	private Runnable clickRun;

	public BackView(Context context) {
		super(context);
		init();
	}

	public BackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickRun != null) {
					clickRun.run();
				} else {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void setClickRun(Runnable clickRun) {
		this.clickRun = clickRun;
	}
}
