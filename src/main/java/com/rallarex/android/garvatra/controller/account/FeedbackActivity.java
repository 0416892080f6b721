/*
 * Feedback form that sends the trimmed content and contact text through CenterBo.feedback. The
 * submit button's listener calls feedback, which stops early on empty content or when
 * Validate.isContact returns true for the contact text, and otherwise posts the request. When the
 * reply arrives, both fields are cleared whether or not it succeeded, and a failure is reported
 * through printError.
 */
package com.rallarex.android.garvatra.controller.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.CenterBo;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 意见
 *
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(id = R.id.content)
	private EditText contentEt;
	@ViewInject(id = R.id.type)
	private EditText typeEt;
	@ViewInject(id = R.id.submit)
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feekback);

		submitBtn.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				feedback();
				break;

			default:
				break;
			}
		}
	};
	
	private void feedback() {
		String content = contentEt.getText().toString().trim();
		String type = typeEt.getText().toString().trim();
		// Content that is only spaces counts as empty because of the trim above, so "   " shows
		// the fill-in toast and sends nothing.
		if(TextUtils.isEmpty(content)) {
			PrintUtil.ToastMakeText("您的意见没有填写,请填写完全");
			return;
		} else if(Validate.isContact(type)) {
			return;
		}
		CenterBo.feedback(content, type, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					PrintUtil.ToastMakeText("反馈成功");
				} else {
					result.printError();
				}
				contentEt.setText("");
				typeEt.setText("");
			}
		});
	}
}
