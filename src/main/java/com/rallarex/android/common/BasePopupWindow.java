package com.rallarex.android.common;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * popupWindow 父类
 */
public class BasePopupWindow extends PopupWindow {

    public BaseActivity mActivity;
    public LayoutInflater mInflater;

    public BasePopupWindow(BaseActivity activity) {
        super(activity);
        this.mActivity = activity;
        this.mInflater = mActivity.mInflater;
    }

    /**
     * Sized to its content; like BaseDialog's short overloads it closes on an outside touch.
     */
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * With cancelable true the popup takes focus and closes on an outside touch or Back. The transparent
     * background replaces the theme's popup panel, so the layout shows as drawn.
     */
    public void setContentView(int layoutResID, int width, int height, boolean cancelable) {
        setContentView(mInflater.inflate(layoutResID, null));
        setWidth(width);
        setHeight(height);
        setFocusable(cancelable);
        setOutsideTouchable(cancelable);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Looks in the content view; only valid after setContentView.
     */
    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
