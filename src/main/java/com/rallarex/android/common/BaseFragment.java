/*
 * Base fragment for screens hosted by a BaseActivity. onCreate copies the activity and its
 * fragment manager. onResume and onPause report page start and end to MobclickAgent under the
 * runtime class name. setContentView inflates a layout and runs afinal view injection on it.
 */
package com.rallarex.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalActivity;

public  class BaseFragment extends Fragment {
	public Fragment mFragment;
	public LayoutInflater mInflater;
	public BaseActivity mActivity;
	public FragmentManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity or this cast throws; manager and getFragment can only be
		// used after this runs.
		mActivity = (BaseActivity) getActivity();
		manager = mActivity.manager;
		mFragment = this;
	}
	
	/**
	 * 判断是否存在fragment时使用
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getFragment(String key){
		// Gives null when no fragment has the tag; a wrong T fails with ClassCastException where
		// the caller assigns the result.
		return (T) mActivity.manager.findFragmentByTag(key);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mFragment.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mFragment.getClass().getName());
	}
	
	/**
	 * 设置布局  默认不申明父节点
	 */
	public View setContentView(LayoutInflater inflater, int layoutResID, ViewGroup container){
		return setContentView(inflater, layoutResID, container, false);
	}
	
	public View setContentView(LayoutInflater inflater, int layoutResID, ViewGroup container, boolean attachToRoot){
		this.mInflater = inflater;
		View view = inflater.inflate(layoutResID, container, attachToRoot);
		FinalActivity.initInjectedView(this, view);//注解注入
		// Even a null listener makes the root clickable, so touches on empty areas stop here
		// instead of reaching views underneath.
		view.setOnClickListener(null);
		return view;
	}
	/**
	 * 按键处理，默认返回true
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return true;
	}
}
