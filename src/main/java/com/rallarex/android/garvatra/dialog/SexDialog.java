/*
 * Bottom sheet that lets the user pick one of two sex values and hands the choice to a callback
 * supplied by the caller. onCreate wires the three buttons, and setSelectCallback may come before
 * or after it, since the listeners read the field only when tapped.
 */
package com.rallarex.android.garvatra.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;

/**
 * 性别选择对话框
 *
 */
public class SexDialog extends BaseDialog {
    private View sexManBtn;
    private View sexWomanBtn;
    private View cancelBtn;
    private SexSelectCallback selectCallback;

    public SexDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_sex, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimations(R.style.DialogAnimBottom);
        setGravity(Gravity.BOTTOM);

        sexManBtn = findViewById(R.id.sex_man);
        sexWomanBtn = findViewById(R.id.sex_woman);
        cancelBtn = findViewById(R.id.cancel);
        sexManBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback a choice tap does nothing and the dialog stays open; only the
                // cancel button closes it in every case.
                if (selectCallback != null) {
                    // The callback receives a fixed Chinese string rather than an index or enum,
                    // so callers compare against that exact text.
                    selectCallback.sexSelect("男");
                    dismiss();
                }
            }
        });
        sexWomanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCallback != null) {
                    selectCallback.sexSelect("女");
                    dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public void setSelectCallback(SexSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Implemented by the caller to receive the selected value, once per choice tap and before the
     * dialog dismisses.
     */
    public interface SexSelectCallback {
        void sexSelect(String sex);
    }
}
