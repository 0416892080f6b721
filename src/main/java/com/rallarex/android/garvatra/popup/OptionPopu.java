/*
 * Popup holding a radio group of options. Each change of the checked button reports TAG with that
 * button's text, then dismisses the popup. The dismiss listener then reports onDismiss(TAG).
 */
package com.rallarex.android.garvatra.popup;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BasePopupWindow;

public class OptionPopu extends BasePopupWindow {

	public final static int TAG = 32;
	
	private RadioGroup optionRg;
	
	private OnPopupWindownListener onPopupWindownListener;
	
	private RadioGroup.OnCheckedChangeListener optionChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(onPopupWindownListener != null){
				// Looks up the checked button by its id so its text can be reported.
				RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
				onPopupWindownListener.onItemClick(TAG,radioBtn.getText().toString(),radioBtn);
			}
			// Dismisses on every check change, even when no listener is set.
			dismiss();
		}
	};
	
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			if(onPopupWindownListener != null){
				onPopupWindownListener.onDismiss(TAG);
			}
		}
	};
	
	public OptionPopu(BaseActivity mActivity){
		super(mActivity);
		
		setContentView(R.layout.popup_option, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		// Registered in the constructor, so dismissals caused by a check change also reach the
		// listener.
		setOnDismissListener(dismissListener);
		
		optionRg = (RadioGroup) findViewById(R.id.option);
		optionRg.setOnCheckedChangeListener(optionChangeListener);
	}
	
	/**
	 * 初始化日期数据
	 */
	public void initDate(){
		((RadioButton)optionRg.getChildAt(0)).setChecked(true);
	}
	
	/**
	 * Only delegates, so the popup shows the options as they currently are.
	 */
	@Override
	public void showAsDropDown(View anchor,int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	public void setOnPopupWindownListener(OnPopupWindownListener onPopupWindownListener){
		this.onPopupWindownListener = onPopupWindownListener;
	}
}
