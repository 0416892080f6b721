/*
 * Takes a mobile number and requests a registration verification code for it. On success it opens
 * VerificationActivity with the number as MOBILENO. A second link opens the user agreement in
 * WebViewActivity.
 */
package com.rallarex.android.garvatra.controller.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterActivity extends BaseActivity {

	@ViewInject(id = R.id.get_checkcode)
	private View getCheckcodeBtn;
	@ViewInject(id = R.id.agreement)
	private View userAgreementBtn;
	@ViewInject(id = R.id.mobile_no)
	private EditText mobileNoEt;
	/**
	 * Injected from the same id as userAgreementBtn, so both fields refer to one view: one
	 * receives the click listener, the other the underline.
	 */
	@ViewInject(id = R.id.agreement)
	private TextView agreementTv;
	private WaitDialog waitDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		getCheckcodeBtn.setOnClickListener(clickListener);
		userAgreementBtn.setOnClickListener(clickListener);
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		agreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_checkcode:
				getCheckCode();
				break;
			case R.id.agreement:
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("URL",
						"http://app-host.example/res/file/agreement.html");
				intent.putExtra("TITLE", "涓涓互助用户协议");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void getCheckCode() {
		final String mobileNo = mobileNoEt.getText().toString().trim();
		// A true result from Validate.isMobileNo ends here, before any dialog is shown or request
		// sent.
		if (Validate.isMobileNo(mobileNo)) {
			return;
		}
		// The wait dialog covers the request and is dismissed in the callback whether it succeeds
		// or fails.
		waitDlg = WaitDialog.show(mActivity);
		UserBo.captcha(mobileNo, "用户注册", new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Intent intent = new Intent(mActivity,
							VerificationActivity.class);
					// No TYPE extra is added here, so SetPasswordActivity later takes its
					// registration branch.
					intent.putExtra("MOBILENO", mobileNo);
					startActivity(intent);
				} else {
					result.printError();
				}
				waitDlg.dismiss();
			}
		});
	}
}
