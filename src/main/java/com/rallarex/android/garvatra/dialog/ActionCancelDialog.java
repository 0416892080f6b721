/*
 * A centered dialog collects a cancellation reason. The cancel button hands the reason to the
 * registered callback together with the action id and list position set earlier by setActionId.
 * The keep button only closes the dialog, while the cancel button checks the reason before calling
 * back.
 */
package com.rallarex.android.garvatra.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.common.utils.PrintUtil;

/**
 * 取消活动弹框
 */
public class ActionCancelDialog extends BaseDialog {

    private EditText contentEt;
    private TextView cancelTv;
    private TextView keepTv;
    private String content;
    private int actionId;
    private int position;
    private CancelActionCallback cancelActionCallback;

    public ActionCancelDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_action_cancel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        contentEt = (EditText) findViewById(R.id.content);
        cancelTv = (TextView) findViewById(R.id.cancel);
        keepTv = (TextView) findViewById(R.id.keep);
        
        keepTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                content = contentEt.getText().toString();
                // An empty reason shows a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(content))
                    PrintUtil.ToastMakeText("原因是空的，请重新输入");
                else {
                    // Without a callback, a non-empty reason does nothing and the dialog stays
                    // open.
                    if (cancelActionCallback != null) {
                        cancelActionCallback.cancelAction(content, actionId, position);
                        dismiss();
                    }
                }
            }
        });

    }

    /**
     * Call this before the user confirms. Both values are passed back to the callback unchanged,
     * so the caller can find the action and its list row.
     */
    public void setActionId(int actionId, int position) {
        this.actionId = actionId;
        this.position = position;
    }

    public void setCancelActionCallback(CancelActionCallback cancelActionCallback) {
        this.cancelActionCallback = cancelActionCallback;
    }

    /**
     * Receives the reason text exactly as typed, plus the two values given to setActionId.
     */
    public interface CancelActionCallback {
        void cancelAction(String content, int actionId, int position);
    }
}
