/*
 * Centered, wrap-content popup that only displays the sign-up success layout; it adds no listeners
 * or data, so showing and dismissing are left to the caller.
 */
package com.rallarex.android.garvatra.dialog;

import android.view.Gravity;
import android.view.WindowManager;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;

/**
 * 报名成功
 *
 */
public class SignUpSuccessDialog extends BaseDialog {
    public SignUpSuccessDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_signup_success, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }
}
