/*
 * About and help screen whose views are bound through afinal ViewInject fields. Only the statement
 * and guide views get the shared click listener. The statement opens the user agreement in
 * WebViewActivity with URL and TITLE extras, and the guide opens GuideActivity. The email, mailbox
 * and WeChat fields are bound but given no behaviour here.
 */
package com.rallarex.android.garvatra.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.garvatra.controller.home.GuideActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于与帮助
 *
 */
public class AboutHelpActivity extends BaseActivity {

	@ViewInject(id = R.id.email)
	private TextView emailTv;
	@ViewInject(id = R.id.mailbox)
	private View mailBoxBtn;
	@ViewInject(id = R.id.guide)
	private View guideBtn;
	@ViewInject(id = R.id.statement)
	private View statementBtn;
	@ViewInject(id = R.id.wechat)
	private View weChatBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_help);
		
		statementBtn.setOnClickListener(clickListener);
		guideBtn.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatch is by view id, so a view that is registered without a matching case falls
			// to default and does nothing.
			switch (v.getId()) {
			case R.id.statement:
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("URL", "http://service.example/res/file/agreement.html");
				intent.putExtra("TITLE", "用户协议");
				startActivity(intent);
				break;
				
			case R.id.guide:
				Intent guideIntent = new Intent(mActivity, GuideActivity.class);
				startActivity(guideIntent);
				break;
				
			default:
				break;
			}
		}
	};
}
