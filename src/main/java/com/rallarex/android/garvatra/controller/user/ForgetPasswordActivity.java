/*
 * First step of password recovery: the user types a mobile number, asks the server to send a code,
 * then enters that code to move on to SetPasswordActivity. Requesting a code stores the number in
 * mobileNo and, when the server reports success, starts a 90 second countdown that blocks the
 * request button. The verify button later forwards that stored number, so a code must be requested
 * before verifying for any number to be passed. onDestroy cancels the countdown.
 */
package com.rallarex.android.garvatra.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.UserBo;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码第一步 输入校验码
 */
public class ForgetPasswordActivity extends BaseActivity {
	
	@ViewInject(id = R.id.send_mobile_no)
	private EditText mobileNoEt;
	@ViewInject(id = R.id.get_verification_code)
	private Button getVerificationCodeBtn;
	@ViewInject(id = R.id.verification_code)
	private EditText verificationCodeEt;
	@ViewInject(id=R.id.verification)
	private View verificationBtn;
	
	/** 倒计时器 */
	private CountDownTimer countDownTimer;
	
	/**
	 * Set only in getCheckCode, so it holds the number typed when a code was last requested, not
	 * the field's current text, and stays null until then.
	 */
	private String mobileNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		
		getVerificationCodeBtn.setOnClickListener(clickListener);
		verificationBtn.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_verification_code:
				getCheckCode();
				break;
			case R.id.verification:
				toSetPassword();
				break;
			default:
				break;
			}
			
		}
	};
	
	/** 获取验证码 */
	private void getCheckCode(){
		mobileNo = mobileNoEt.getText().toString().trim();
		
		if (!Validate.isMobileNo(mobileNo)) {
			UserBo.captcha(mobileNo, "密码找回", new ResultCallBack() {
				
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						countdown();
					} else {
						result.printError();
					}
				}
			});
		}
	}
	
	/** 校验码 倒计时 */
	private void countdown() {
		getVerificationCodeBtn.setClickable(false);
		// Runs 90000 ms in total and ticks every 1000 ms; integer division shows whole seconds, so
		// 45500 ms left displays "45s". onFinish restores the label and makes the button clickable
		// again.
		countDownTimer = new CountDownTimer(90000, 1000) {
			public void onTick(long millisUntilFinished) {
				getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "s");
			}
			public void onFinish() {
				getVerificationCodeBtn.setText("获取验证码");
				getVerificationCodeBtn.setClickable(true);
			}
		}.start();
	}
	
	/**
	 * 销毁页面时销毁倒计时器
	 */
	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick calls from writing to the button after the screen is
		// gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
	
	/** 进入下一级 */
	private void toSetPassword() {
		
		String checkCode = verificationCodeEt.getText().toString().trim();
		// Navigation happens only when Validate.isCheckCode returns false; the code is not checked
		// with the server here, only passed on in the intent.
		if (!Validate.isCheckCode(checkCode)) {
			Intent intent=new Intent(mActivity, SetPasswordActivity.class);
			intent.putExtra("MOBILENO", mobileNo);
			intent.putExtra("CHECKCODE", checkCode);
			intent.putExtra("TYPE", "user.pwd.forgot");
			startActivity(intent);
		}
	}

}
