/*
 * A thanks card shown after a payment loads its contents from ProjectBo.userProjectThanksCard and
 * lets the user share the card or open the community it belongs to. getData must run first: it
 * stores the community id and, when the request succeeds, fills the views and the data map that
 * the share button reads. The community button closes the dialog, looks the group up, and opens
 * the group's home screen if the user already follows it, otherwise its info screen.
 */
package com.rallarex.android.garvatra.dialog;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.ProjectBo;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;

import java.util.Map;

public class PaySuccessDialog extends BaseDialog {

	private TextView amountTv;
	private TextView userTv;
	private TextView contentTv;
	private TextView groupTv;
	private TextView projectTv;
	private TextView donateDateTv;
	private Map<String, String> data;
	private Button communtityBtn;
	private Button shareBtn;
	private String commintityId;
	private PaySuccessCallback callback;
	/**
	 * The dialog's own reference to the activity, used to start the community screens.
	 */
	private BaseActivity mActivity;

	public PaySuccessDialog(BaseActivity activity) {
		super(activity);
		this.mActivity = activity;
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.dialog_pay_success, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.CENTER);
		communtityBtn = (Button) findViewById(R.id.communtity);
		shareBtn = (Button) findViewById(R.id.share);
		amountTv = (TextView) findViewById(R.id.amount);
		userTv = (TextView) findViewById(R.id.donor);
		contentTv = (TextView) findViewById(R.id.content);
		groupTv = (TextView) findViewById(R.id.group);
		projectTv = (TextView) findViewById(R.id.project);
		donateDateTv = (TextView) findViewById(R.id.donateDate);
		communtityBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the lookup starts, so a failed lookup only prints the
				// error.
				dismiss();
				toCommuntity();
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				// The title is the project line as displayed, so it carries the surrounding thanks
				// wording, not only the project name.
				if (!TextUtils.isEmpty(projectTv.getText().toString())) {
					title = projectTv.getText().toString();
				}
				String content = "";
				if (!TextUtils.isEmpty(contentTv.getText().toString())) {
					content = contentTv.getText().toString();
				}
				if (callback != null) {
					// data stays null until getData succeeds; a card not loaded yet shares no url.
					callback.share(title, content, data == null ? null : data.get("shareUrl"));
				}
				dismiss();
			}
		});
	}

	/**
	 * id selects the thanks card; communtityId is kept for toCommuntity.
	 */
	public void getData(String id, String communtityId) {
		this.commintityId = communtityId;
		ProjectBo.userProjectThanksCard(id, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					data = result.getMap();
					// The amount gets a yuan suffix, so 50 shows as 50元.
					amountTv.setText(data.get("amount") + "元");
					userTv.setText(data.get("donor"));
					contentTv.setText(data.get("content"));
					groupTv.setText(data.get("ngoName"));
					donateDateTv.setText(data.get("donatedDate"));
					projectTv.setText(Html.fromHtml("<font size=\"3\" color=\"#b3b3b3\">谢谢您参与\"</font>" + "<font size=\"3\" color=\"#55c8ce\">" + data.get("project") + "</font>"
							+ "<font size=\"3\" color=\"#b3b3b3\">\"涓助</font>"));
				} else {
					result.printError();
				}
			}
		});
	}

	private void toCommuntity() {
		// commintityId must be a decimal number, since Integer.parseInt throws for anything else,
		// including null before getData has run.
		CommuntityBo.groupInfo(Integer.parseInt(commintityId), new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					// 判断该社区是否已关注,根据isFollowed判断.
					if ("true".equals(result.getMap().get("isFollowed"))) {
						// This branch runs only when isFollowed is exactly the text true; a
						// missing or false value takes the else branch.
						Intent intent = new Intent(mActivity, CommuntiyHomeActivity.class);
						// Only the home screen gets the numeric id, while both screens receive the
						// raw response data under DATA.
						intent.putExtra("id", Integer.parseInt(commintityId));
						intent.putExtra("DATA", result.getData());
						mActivity.startActivity(intent);
					} else {
						Intent intent = new Intent(mActivity, CommuntityActivity.class);
						intent.putExtra("DATA", result.getData());
						mActivity.startActivity(intent);
					}
				} else {
					result.printError();
				}
			}
		});
	}

	public interface PaySuccessCallback {
		void share(String title,String content,String url);
	}

	public void setPaySuccessCallback(PaySuccessCallback paySuccessCallback) {
		this.callback = paySuccessCallback;
	}
}
