/*
 * Shows the mobile number passed as MOBILENO and, once the typed code passes Validate.isCheckCode,
 * forwards to SetPasswordActivity and closes itself.
 */
package com.rallarex.android.garvatra.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.utils.Validate;

import net.tsz.afinal.annotation.view.ViewInject;

public class VerificationActivity extends BaseActivity {

	@ViewInject(id = R.id.check_code)
	private EditText checkCodeEt;
	@ViewInject(id = R.id.verification)
	private View verificationBtn;
	@ViewInject(id = R.id.mobile_no)
	private TextView mobileNoTv;
	String mobileNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);

		mobileNo = getIntent().getStringExtra("MOBILENO");
		// append adds the number after any text the layout already gives this view.
		mobileNoTv.append(mobileNo);
		verificationBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.verification:
				toSetPassword();
				break;
			default:
				break;
			}
		}
	};

	private void toSetPassword() {
		String checkCode = checkCodeEt.getText().toString().trim();
		// Continues only when isCheckCode returns false.
		if (!Validate.isCheckCode(checkCode)) {
			// Reuses the incoming intent, so MOBILENO and any TYPE extra carry over to
			// SetPasswordActivity along with the new CHECKCODE.
			Intent intent = getIntent();
			intent.setClass(mActivity, SetPasswordActivity.class);
			intent.putExtra("CHECKCODE", checkCode);
			startActivity(intent);
			// Finishing here means going back from SetPasswordActivity skips this screen.
			mActivity.finish();
		}
	}
}
