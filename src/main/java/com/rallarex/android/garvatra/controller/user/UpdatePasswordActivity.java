/*
 * Changes the logged-in user's password from the old, new and confirmation fields. On success it
 * copies the privateKey and partner values from the reply into the cached user and closes the
 * screen.
 */
package com.rallarex.android.garvatra.controller.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.entity.User;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdatePasswordActivity extends BaseActivity {

	@ViewInject(id = R.id.password)
	private EditText passwordEt;
	@ViewInject(id = R.id.newpassword)
	private EditText newpwdEt;
	@ViewInject(id = R.id.confirmpassword)
	private EditText confirmPwdEt;
	@ViewInject(id = R.id.update)
	private Button updateBtn;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		updateBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.update:
				updatePwd();
				break;
			default:
				break;
			}
		}
	};

	private void updatePwd() {
		String oldpwd = passwordEt.getText().toString().trim();
		String newpwd = newpwdEt.getText().toString().trim();
		String confirmPwd = confirmPwdEt.getText().toString().trim();
		// The request goes out only when both Validate checks return false; otherwise the click
		// does nothing further here.
		if (!Validate.isOldSameNewPass(oldpwd, newpwd)
				&& !Validate.isSamePassword(newpwd, confirmPwd)) {
			waitDialog = WaitDialog.show(mActivity);
			UserBo.userUpdatePwd(oldpwd, newpwd, new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						PrintUtil.ToastMakeText("密码修改成功");
						// The cached User is updated with the reply's privateKey and partner, then
						// written back with putUser so the cache holds the new values.
						User user = UserCache.getUser();
						Map<String, String> data = result.getMap();
						user.setPrivateKey(data.get("privateKey"));
						user.setPartner(data.get("partner"));
						UserCache.putUser(user);
						// Only success closes the screen; on failure the fields stay filled for
						// another try.
						finish();
					} else {
						result.printError();
					}
					// Dismissed after both outcomes.
					waitDialog.dismiss();
				}
			});
		}
	}
}
