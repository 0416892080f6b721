/*
 * Login screen: it takes a mobile number or e-mail and a password, calls the server, caches the
 * returned user, then decides where to go. If the server's map has groupsChose equal to "true",
 * the user is sent to PerfectInfoActivity. Otherwise a group id is taken from the GROUPID string
 * cache or fetched from the server. That id is broadcast with action UPDATA_COMMUNTITY, and the
 * screen finishes with RESULT_OK. One WaitDialog stays up across the chained requests, and every
 * branch of the shown callbacks dismisses it. Pressing back twice within two seconds closes every
 * activity through ActivityManager.
 */
package com.rallarex.android.garvatra.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.entity.User;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 *登录
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(id = R.id.mobile_no)
	private EditText mobileNoEt;	

	@ViewInject(id = R.id.password)
	private EditText passwordEt;

	@ViewInject(id=R.id.forget_password)
	private View forgetPasswordTv;
	
	@ViewInject(id=R.id.register)
	private View quickregisterTv;
	
	@ViewInject(id=R.id.login)
	private View loginBtn;

	/**
	 * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
	 * while it is true exits the app.
	 */
	private boolean isExit;
	
	private WaitDialog waitDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginBtn.setOnClickListener(clickListener);
		quickregisterTv.setOnClickListener(clickListener);
		forgetPasswordTv.setOnClickListener(clickListener);
		passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					login();
					break;
				default:
					break;
				}
				// Returning false lets the editor still run its default handling of the Done
				// action after login has been started.
				return false;
			}
		});

	}
	
	/** 按键click事件集合 */
	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login:
				login();
				break;
			case R.id.forget_password:
				Intent intent=new Intent(mActivity, ForgetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.register:
				Intent intent2=new Intent(mActivity, RegisterActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
			
		}
	};
	
	 /**
    * 登录系统
    */
   private void login() {
		String mobileNo = mobileNoEt.getText().toString().trim();
		String password = passwordEt.getText().toString().trim();
			
		// The request is sent only when both Validate calls return false; the first field may hold
		// either a mobile number or an e-mail address.
		if (!Validate.isMobileNoOrEMail(mobileNo) && !Validate.isUserNewPwd(password) ) {		
			waitDlg=WaitDialog.show(mActivity);
			UserBo.login(mobileNo, password, new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						//缓存用户对象
						User user = JSONUtil.getObj(result.getData(), User.class);
						UserCache.putUser(user);
						
						//判断是否已经选择群组
						String groupsChose=result.getMap().get("groupsChose");
						
						// This branch leaves LoginActivity open and sets no result, so pressing
						// back in PerfectInfoActivity returns here.
						if ("true".equals(groupsChose)) {
							waitDlg.dismiss();
							Intent intentUpdate=new Intent(mActivity, PerfectInfoActivity.class);
							startActivity(intentUpdate);
						}
						else {
							//缓存的groupId
							String groupId=StringCache.get("GROUPID");
							//未缓存groupId时从服务端获取
							if (TextUtils.isEmpty(groupId)) {
								getGroupId(groupsChose);
							}else {
								Intent intentCommuntity=new Intent();
								// Integer.parseInt throws NumberFormatException if the cached
								// value is not a plain integer.
								intentCommuntity.putExtra("ID", Integer.parseInt(groupId));
								intentCommuntity.setAction("UPDATA_COMMUNTITY");
								sendBroadcast(intentCommuntity);
								waitDlg.dismiss();
								setResult(RESULT_OK);
								finish();
							}
							
						}
					} else {
						waitDlg.dismiss();
						result.printError();
					}
					
				}
			});
		}
	}
   
   
   private void getGroupId(String groupsChose) {

	   UserBo.getGroupId(new ResultCallBack() {
		
		@Override
		public void onSuccess(Result result) {
			// Dismissed before the result is checked, so the dialog closes on both success and
			// failure.
			waitDlg.dismiss();
			if (result.isSuccess()) {
				
				//群组id
				int communtiyId =Integer.parseInt(result.getMap().get("groupId"));
				Intent intentCommuntity=new Intent();
				intentCommuntity.putExtra("ID", communtiyId);
				intentCommuntity.setAction("UPDATA_COMMUNTITY");
				sendBroadcast(intentCommuntity);
				setResult(RESULT_OK);
				finish();
			}
			else {
				result.printError();
			}
		}
	});
}

	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		// getRepeatCount() == 0 ignores auto-repeat events from a held key, so holding back does
		// not count as the second press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (isExit) {
				ActivityManager.getInstance().finishAll();
			} else {
				isExit = true;
				PrintUtil.ToastMakeText(mActivity,"再按一次,退出应用");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
			// Back is always consumed here, so the default back behaviour never closes this
			// activity.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
