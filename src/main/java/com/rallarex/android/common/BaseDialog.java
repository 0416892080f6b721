/*
 * Base for dialogs over a BaseActivity in the FullScreenDialog style. The constructor keeps the
 * activity and its inflater, then runs the subclass's onCreate. The setContentView overloads set
 * the content, whether an outside touch cancels, and the window size together.
 */
package com.rallarex.android.common;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.garvatra.garvatra.R;

/**
 * dialog 父类
 */
public abstract class BaseDialog extends Dialog {
	
	public BaseActivity mActivity;
	public LayoutInflater mInflater;
	
	/**
	 * onCreate runs inside this super constructor, before subclass field initializers, so an
	 * initializer overwrites anything onCreate assigns to that field.
	 */
	public BaseDialog(BaseActivity activity) {
		super(activity, R.style.FullScreenDialog);
		this.mActivity = activity;
		this.mInflater= mActivity.mInflater;
		onCreate();
	}
	
	/**
	 * 初始化创建
	 */
	protected abstract void onCreate();
	/**
	 * Activity跳Dialog返会数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityToDialogResult(int requestCode, int resultCode, Intent data){}
	
	/**
	 * Cancels on an outside touch by default; width and height go to Window.setLayout, so pixel
	 * sizes or LayoutParams constants both work.
	 */
	public void setContentView(int layoutResID, int width, int height){
		setContentView(layoutResID, width, height, true);
	}
	public void setContentView(int layoutResID, int width, int height, boolean cancelable){
		setCanceledOnTouchOutside(cancelable);
		setContentView(layoutResID);
		getWindow().setLayout(width, height);
	}
	
	public void setContentView(View view, int width, int height){
		setContentView(view, width, height, true);
	}
	public void setContentView(View view, int width, int height, boolean cancelable){
		setCanceledOnTouchOutside(cancelable);
		setContentView(view);
		getWindow().setLayout(width, height);
	}
	/**
	 * 动画
	 * @param anumStyleResID
	 */
	protected void setAnimations(int anumStyleResID){
		getWindow().setWindowAnimations(anumStyleResID);
	}
	
	/**
	 * 显示方式
	 * @param gravity
	 */
	protected void setGravity(int gravity){
		getWindow().setGravity(gravity);
	}
}
