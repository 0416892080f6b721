/*
 * Plain wait indicator with the default content size; the static show helper builds and shows one
 * in a single call and returns it so the caller can dismiss it later.
 */
package com.rallarex.android.garvatra.dialog;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;

/**
 * 等待
 *
 */
public class WaitDialog extends BaseDialog {

    public WaitDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_wait);
    }

    public static WaitDialog show(BaseActivity activity) {
        WaitDialog dialog = new WaitDialog(activity);
        dialog.show();
        return dialog;
    }
}
