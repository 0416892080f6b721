/*
 * A centered confirm dialog either signs the user up for an action or cancels the sign-up, chosen
 * by the type passed to setData, with an optional remark. The join button sends the request
 * through ProjectBo. Once the request answers, the dialog notifies the callback on success and
 * closes either way.
 */
package com.rallarex.android.garvatra.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;

/**
 * 
 * 活动报名加入、取消报名的确认弹框
 */
public class MessageDialog extends BaseDialog {

	private Button joinBtn;
	private EditText remarkEt;
	private TextView titleTv;
	private TextView groupTv;
	private String id;
	/**
	 * Type 0 means sign up; any other value means cancel.
	 */
	private int type;
	private MessageDialogCallback callback;
	private LinearLayout groupLl;

	public MessageDialog(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.dialog_message, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.CENTER);
		joinBtn = (Button) findViewById(R.id.join);
		remarkEt = (EditText) findViewById(R.id.remark);
		titleTv = (TextView) findViewById(R.id.title);
		groupTv = (TextView) findViewById(R.id.groupName);
		groupLl = (LinearLayout) findViewById(R.id.groupLl);
		joinBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				join();
				// join reads the remark text as a call argument before this line clears the field,
				// so the request still carries it.
				remarkEt.setText("");
			}
		});
	}

	private void join() {
		
		if (type == 0) {
			ProjectBo.actionApply(id, remarkEt.getText().toString(), new ResultCallBack() {
				
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						if (callback != null) {
							callback.join();
						}
					} else {
						result.printError();
					}
					dismiss();
				}
			});
		} else {
			ProjectBo.actionLeave(id, remarkEt.getText().toString(), new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						// Only cancelling shows a success toast; signing up leaves the feedback to
						// the callback.
						PrintUtil.ToastMakeText("取消报名成功");
						if (callback != null) {
							callback.cancelJoin();
						}
					} else {
						result.printError();
					}
					dismiss();
				}
			});
		}
	}

	/**
	 * Replaces the listener set in onCreate, so the button no longer calls join. Call this only
	 * after onCreate has run.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		joinBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Touches the views found in onCreate, so it must run after that. For type 0 the group row is
	 * shown; otherwise it is hidden.
	 */
	public void setData(String id, String title, String group, int type) {
		this.id = id;
		this.type = type;
		if (type == 0) {
			titleTv.setText("您确定要参加“" + title + "“行动吗？");
			joinBtn.setText("确认，我一定准时参加");
			groupTv.setText(group);
			groupLl.setVisibility(View.VISIBLE);
		} else {
			titleTv.setText("您确定要参加取消报名“" + title + "“行动吗？");
			joinBtn.setText("确认取消");
			groupLl.setVisibility(View.GONE);
		}

	}

	public interface MessageDialogCallback {
		void join();

		void cancelJoin();
	}

	public void setMessageDialogCallback(MessageDialogCallback messageDialogCallback) {
		this.callback = messageDialogCallback;
	}
}
