/*
 * Centered popup showing the sponsor menu layout, whose four choices report taps to one listener
 * supplied by the caller.
 */
package com.rallarex.android.garvatra.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;

/**
 * 发起
 *
 */
public class SponsorDialog extends BaseDialog {
    public SponsorDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_sponsor, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    /**
     * The same listener is set on all four views, so it must tell them apart by view id; the views
     * come from the layout set in onCreate, so this must run after it.
     */
    public void setOnSponsorClickListener(View.OnClickListener clickListener) {
        findViewById(R.id.action).setOnClickListener(clickListener);
        findViewById(R.id.vote).setOnClickListener(clickListener);
        findViewById(R.id.appeal).setOnClickListener(clickListener);
        findViewById(R.id.share).setOnClickListener(clickListener);
    }
}
