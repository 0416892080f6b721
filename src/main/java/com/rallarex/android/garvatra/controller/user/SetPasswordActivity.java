/*
 * Final step of two flows that arrive with MOBILENO and CHECKCODE extras. With TYPE
 * "user.pwd.forgot" it resets the password through forgetPassword; otherwise it registers the
 * number with the new password. Either success finishes every activity except LoginActivity and
 * shows a toast, and a wait dialog covers each request.
 */
package com.rallarex.android.garvatra.controller.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

public class SetPasswordActivity extends BaseActivity {

	@ViewInject(id = R.id.login)
	private View loginBtn;
	@ViewInject(id = R.id.newpassword)
	private EditText newPasswordEt;
	@ViewInject(id = R.id.confirmpassword)
	private EditText confirmpasswordEt;
	private WaitDialog waitDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		loginBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login:
				register();
				break;
			default:
				break;
			}
		}
	};

	private void register() {
		// These extras come from VerificationActivity, which forwards its own incoming intent with
		// CHECKCODE added, so MOBILENO and any TYPE originate with the screen before it.
		final String loginName = getIntent().getStringExtra("MOBILENO");
		String newpassword = newPasswordEt.getText().toString().trim();
		String confirmpassword = confirmpasswordEt.getText().toString().trim();
		String captcha = getIntent().getStringExtra("CHECKCODE");

		// If either validator returns true, nothing is sent and no dialog appears.
		if (Validate.isSamePassword(newpassword, confirmpassword)
				|| Validate.isCheckCode(captcha)) {
			return;
		}

		// Only an intent carrying exactly "user.pwd.forgot" takes this branch; a missing TYPE, as
		// on the registration path, falls to the else branch.
		if ("user.pwd.forgot".equals(getIntent().getStringExtra("TYPE"))) {
			// 忘记密码
			waitDlg = WaitDialog.show(mActivity);
			UserBo.forgetPassword(loginName, confirmpassword, captcha,
					new ResultCallBack() {
						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								// The screen stack is cut back to LoginActivity before the toast,
								// so the user lands on login.
								ActivityManager.getInstance().finishExceptOne(
										LoginActivity.class);
								PrintUtil.ToastMakeText("密码设置成功，请重新登录");
							} else {
								result.printError();
							}
							// Dismissed after either outcome so the dialog never stays up.
							waitDlg.dismiss();
						}
					});
		} else {
			waitDlg = WaitDialog.show(mActivity);
			UserBo.register(loginName, newpassword, captcha,
					new ResultCallBack() {
						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								ActivityManager.getInstance().finishExceptOne(
										LoginActivity.class);
								PrintUtil.ToastMakeText("注册成功，请登录");
							} else {
								result.printError();
							}
							waitDlg.dismiss();
						}
					});
		}
	}
}
