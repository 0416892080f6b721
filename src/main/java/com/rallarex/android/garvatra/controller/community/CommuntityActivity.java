/*
 * Shows the details of one circle from a JSON string passed in the "DATA" intent extra, and lets
 * the user join it, leave it or share it. onCreate parses that extra into the shared data map
 * before anything reads it. The map's isFollowed value decides which of the join and leave buttons
 * is shown, and the click handlers read the name, description, image, share URL, QR code and id
 * from the same map. Join and leave each show a wait dialog and call the server. On success they
 * send an "UPDATA_COMMUNTITY" broadcast and call ActivityManager.finishExceptOne with
 * MainActivity.
 */
package com.rallarex.android.garvatra.controller.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommuntityActivity extends BaseActivity{

	private String follow;
	// 分享按钮
	@ViewInject(id = R.id.share)
	private TextView shareTv;
	
	@ViewInject(id = R.id.icon)
	private ImageView iconIv;
	@ViewInject(id = R.id.title)
	private TextView titleTv;
	@ViewInject(id = R.id.people_num)
	private TextView peopleNumTv;
	@ViewInject(id = R.id.organization)
	private TextView organizationTv;
	@ViewInject(id = R.id.circle_introduce)
	private TextView circleIntroduceTv;
	@ViewInject(id = R.id.project_num)
	private TextView projectNumTv;
	@ViewInject(id = R.id.action)
	private TextView actionTv;
	@ViewInject(id = R.id.vote)
	private TextView voteTv;
	@ViewInject(id = R.id.apply_join)
	private Button applyJoinBtn;
	@ViewInject(id = R.id.apply_out)
	private Button applyOutBtn;
	private ShareDialog shareDialog;
	/**
	 * Circle fields parsed from the "DATA" extra, all held as strings; CommuntityDetails fills it
	 * and the buttons read it, so it must be set before any click is handled.
	 */
	private Map<String, String> data;
	private WaitDialog waitDialog;
	
	// 二维码dialog
	private QrCodeDialog qrCodeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communtity);
		applyJoinBtn.setOnClickListener(clickListener);
		applyOutBtn.setOnClickListener(clickListener);
		
		// Must run before the isFollowed check below because it is what assigns data; any value
		// other than the exact string "false", including a missing key, shows the leave button
		// instead of join.
		CommuntityDetails();
		if ("false".equals(data.get("isFollowed"))) {
			applyJoinBtn.setVisibility(View.VISIBLE);
		} else {
			applyOutBtn.setVisibility(View.VISIBLE);
		}
		shareDialog = new ShareDialog(mActivity);
		shareTv.setOnClickListener(clickListener);
		qrCodeDialog = new QrCodeDialog(mActivity);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share:
				// Every share field is read straight from data, so a key missing from the extra
				// reaches the dialog as null.
				shareDialog.setShareData(data.get("name"),data.get("des"),data.get("imgAvatar"), data.get("shareUrl"));
				shareDialog.setQrCodeCallback(qrCodeCallback, data.get("qrcode"));
				shareDialog.show();
				break;
			case R.id.apply_join:
				GroupFollow();
				break;
			case R.id.apply_out:
				GroupExit();
				break;
			}
		}
	};
	/**
	 * Given to the share dialog so that it can open the QR code dialog with whatever URL it passes
	 * back.
	 */
	private ShareDialog.QrCodeCallback qrCodeCallback = new ShareDialog.QrCodeCallback() {

		@Override
		public void showQrCodeDialog(String url) {
			qrCodeDialog.setUrl(url);
			qrCodeDialog.show();
		}
	};

	/**
	 * 加入圈子提交
	 */
	private void GroupFollow() {
		waitDialog = WaitDialog.show(mActivity);
		// Parsed after the wait dialog is already showing; a missing or non-numeric id makes
		// Integer.parseInt throw before any request is sent.
		final int id=Integer.parseInt(data.get("id"));
		CommuntityBo.groupFollow(id, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Intent intentCommuntity=new Intent();
					// The join broadcast carries the circle's id under "ID", while the leave path
					// instead sends a list under "DATALIST".
					intentCommuntity.putExtra("ID", id);
					intentCommuntity.setAction("UPDATA_COMMUNTITY");
					sendBroadcast(intentCommuntity);
					PrintUtil.ToastMakeText("加入圈子成功");
					ActivityManager.getInstance().finishExceptOne(MainActivity.class);
				} else {
					result.printError();
				}
				waitDialog.dismiss();
			}

		});
	}

	/**
	 * 圈子 信息
	 */
	private void groupInfo(final int communtiyId) {
		// Fetches the circle, then opens CommuntiyHomeActivity if the response marks it as
		// followed, or a new instance of this screen if not. Both intents get the raw response
		// data and the id, and this instance finishes afterwards.
		CommuntityBo.groupInfo(communtiyId, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					if ("true".equals(result.getMap().get("isFollowed"))) {
						Intent intent = new Intent(mActivity, CommuntiyHomeActivity.class);
						intent.putExtra("id", communtiyId);
						intent.putExtra("DATA", result.getData());
						startActivity(intent);
					} else {
						Intent intent = new Intent(mActivity, CommuntityActivity.class);
						intent.putExtra("DATA", result.getData());
						intent.putExtra("id", communtiyId);
						startActivity(intent);
					}
					mActivity.finish();
				} else {
					result.printError();
				}
			}

		});
	}

	/**
	 * 圈子详情
	 */
	private void CommuntityDetails() {
		 // Fills the header views from the parsed map; each count missing from the map shows as
		 // "0", so with no countFollowers key the line reads 共0人, while name, owner and
		 // description are set as they are.
		 data = JSONUtil.getMapStr(this.getIntent().getStringExtra("DATA"));
		String countFollowers=data.get("countFollowers");
		if (countFollowers==null) {
			countFollowers="0";
		}
		String countProjects=data.get("countProjects");
		if (countProjects==null) {
			countProjects="0";
		}
		String amountProject=data.get("amountProject");
		if (amountProject==null) {
			amountProject="0";
		}
		String countActions=data.get("countActions");
		if (countActions==null) {
			countActions="0";
		}
		String countVotes=data.get("countVotes");
		if (countVotes==null) {
			countVotes="0";
		}
		IMGUtil.getUtils().displayImage(data.get("imgAvatar"), iconIv);
		titleTv.setText(data.get("name"));
		peopleNumTv.setText("共" + countFollowers + "人");
		organizationTv.setText("负责组织：" + data.get("owner"));
		circleIntroduceTv.setText("圈子简介：" + data.get("des"));
		projectNumTv.setText("圈子内涓助项目：" + countProjects + "次   " + "共" + amountProject + "元");
		actionTv.setText("圈子内志愿行动：" + countActions + "次");
		voteTv.setText("圈子内投票：" + countVotes + "次");
	}

	/**
	 * 退出圈子
	 */
	private void GroupExit() {
		waitDialog = WaitDialog.show(mActivity);
		final int id=Integer.parseInt(data.get("id"));
		// Before leaving, fetches a list through UserBo.GroupFous; if its items hold exactly one
		// entry, leaving is refused with a toast and no exit request is sent.
		UserBo.GroupFous(1, 300, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				 if (result.isSuccess()) {
					 String items = result.getMap().get("items");
					final List<Map<String, String>> communtityList = JSONUtil.getListMapStr(items);
					if (communtityList.size()==1) {
						waitDialog.dismiss();
						PrintUtil.ToastMakeText("不能退出了");
						return;
					}
					CommuntityBo.groupExit(id, new ResultCallBack() {
						
						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								Intent intentCommuntity=new Intent();
								// This list was fetched before the exit request, so it still
								// contains the circle that was just left.
								intentCommuntity.putExtra("DATALIST", JSONUtil.toString(communtityList));
								intentCommuntity.setAction("UPDATA_COMMUNTITY");
								sendBroadcast(intentCommuntity);
								ActivityManager.getInstance().finishExceptOne(MainActivity.class);
							} else {
								result.printError();
							}
							waitDialog.dismiss();
						}
						
					});
				} else {
					// Each of the three branches shown ends by dismissing the wait dialog: the
					// early return, the exit callback and this failure path.
					waitDialog.dismiss();
					result.printError();
				}
			}
		});
	}
}
