/*
 * A bottom-anchored, animated sheet offers end-time options in a radio group, and the caller reads
 * the choice through its own check-change listener.
 */
package com.rallarex.android.garvatra.dialog;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;

/**
 * 
 * 修改结束时间的弹框
 *
 */
public class EndDateDialog extends BaseDialog{

	private String type = "提前24小时结束";
	private Runnable itemClickRun;

	public EndDateDialog(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.dialog_end_date, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setAnimations(R.style.DialogAnimBottom);
		setGravity(Gravity.BOTTOM);
	}

	/**
	 * 设置选项切换监听, 默认选中第三项
	 * */
	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener){
		// The layout's option group must hold at least three children, with a RadioButton third.
		// Checking that button before the listener is set keeps this default from reaching the new
		// listener.
		RadioGroup rg = (RadioGroup) findViewById(R.id.option);
		((RadioButton) rg.getChildAt(2)).setChecked(true);
		rg.setOnCheckedChangeListener(onCheckedChangeListener);
	}

}
