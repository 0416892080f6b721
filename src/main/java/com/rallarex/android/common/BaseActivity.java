package com.rallarex.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;

import com.rallarex.android.common.manager.ActivityManager;

import net.tsz.afinal.FinalActivity;

/**
 * activity 父类
 */
public class BaseActivity extends FragmentActivity {
    public BaseActivity mActivity;
    public LayoutInflater mInflater;
    public FragmentManager manager;

    /**
     * The fields are set before subclass code runs, so subclasses (and dialogs built in their
     * onCreate) can use them right after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = getLayoutInflater();
        manager = getSupportFragmentManager();
        ActivityManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
    }

    /**
     * 设置布局, then inject the @ViewInject fields.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        FinalActivity.initInjectedView(this);//注解注入
    }

    /**
     * Returns the transaction uncommitted; the caller commits it.
     */
    public FragmentTransaction replaceFragment(int containerViewId, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        return transaction;
    }
}
