/*
 * Shows the user's center screen. For guests it shows placeholder text; for signed-in users it
 * fetches donation, action, vote and message counts from the server. One click listener routes
 * every entry: scan and mutual aid open for anyone, other entries send guests to login, and
 * signed-in users go to the matching screen. A scan returns under request 91 and is parsed into
 * the type, id and parameters fields. It is then dispatched by capture() at once, or after a login
 * that returns under SCAN_LOGIN. An actionsign code instead starts a one-shot location fix, and
 * its listener posts the sign-in with those parameters and coordinates before releasing the
 * location client.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garvatra.garvatra.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.account.AboutHelpActivity;
import com.rallarex.android.garvatra.controller.account.FeedbackActivity;
import com.rallarex.android.garvatra.controller.account.MessageActivity;
import com.rallarex.android.garvatra.controller.account.UserDatumActivity;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.donation.FeedBackWebActivity;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.view.BackView;
import com.zbar.lib.CaptureActivity;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserActivity extends BaseActivity {
	// 更改用户头像
	public final static String EDIT_ICON = "EDIT_ICON";
	// 修改用户昵称
	public final static String EDIT_NAME = "EDIT_NAME";

	/**
	 * Request codes matched in onActivityResult. The scanner is started with the literal 91, which
	 * must stay distinct from these three values.
	 */
	private static final int SCAN_LOGIN = 11;
	private static final int LOGIN = 12;
	private static final int USER_INFO = 13;
	/**
	 * Set by captureQrCode and read later by capture(), so a scan's target survives the login
	 * round trip under SCAN_LOGIN.
	 */
	private String type, id;
	/**
	 * Created anew by each getLocation call and set back to null by the location listener once the
	 * sign-in reply arrives.
	 */
	private LocationClient locClient = null;
	/**
	 * Assigned from the scanned URI only when type is actionsign, and passed unchanged to
	 * CenterBo.signIn.
	 */
	private String parameters;
	private WaitDialog waitDialog;

	@ViewInject(id = R.id.back_view)
	private BackView backView;

	// 扫一扫二维码
	@ViewInject(id = R.id.scan)
	private View scanBtn;

	// 登录或注册
	@ViewInject(id = R.id.login)
	private View loginBtn;

	@ViewInject(id = R.id.avatar)
	private RoundedImageView avatarIv;

	// 用户昵称
	@ViewInject(id = R.id.user_name)
	private TextView userName;

	// 动态
	@ViewInject(id = R.id.welcomes)
	private TextView welcomesTv;

	// 我的社区
	@ViewInject(id = R.id.circle)
	private View circleLayout;

	// 我的关注
	@ViewInject(id = R.id.attention)
	private View attentionLayout;

	// 我的求助
	@ViewInject(id = R.id.help)
	private View helpLayout;

	// 我的互助
	@ViewInject(id = R.id.mutual_aid)
	private View mutualAidLayout;

	// 我的捐赠
	@ViewInject(id = R.id.donation)
	private TextView donationTv;

	// 点击进入我的捐赠
	@ViewInject(id = R.id.donation_layout)
	private View donationLayout;

	@ViewInject(id = R.id.action)
	private TextView actionTv;
	// 点击进入我的行动
	@ViewInject(id = R.id.action_layout)
	private View actionLayout;

	@ViewInject(id = R.id.vote)
	private TextView voteTv;
	// 点击进入我的投票
	@ViewInject(id = R.id.vote_layout)
	private View voteLayout;

	@ViewInject(id = R.id.message)
	private TextView messageTv;
	// 点击进入我的消息
	@ViewInject(id = R.id.message_layout)
	private View messageLayout;

	// 意见反馈
	@ViewInject(id = R.id.feedback)
	private View feedbackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		// Built here because capture() shows and dismisses this dialog around the group lookup.
		waitDialog = new WaitDialog(mActivity);
		scanBtn.setOnClickListener(clickListener);
		loginBtn.setOnClickListener(clickListener);
		circleLayout.setOnClickListener(clickListener);
		attentionLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		donationLayout.setOnClickListener(clickListener);
		actionLayout.setOnClickListener(clickListener);
		voteLayout.setOnClickListener(clickListener);
		messageLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		mutualAidLayout.setOnClickListener(clickListener);

		// Guests get fixed placeholder text and no request is sent. Signed-in users have these
		// same views filled by the getUserCenter callback.
		if (UserCache.isLoggedOut()) {
			userName.setText("登录/注册");
			welcomesTv.setText("欢迎来到涓涓互助的大家庭");
			donationTv.setText("");
			actionTv.setText("");
			voteTv.setText("");
			messageTv.setText("");
		} else {
			getUserCenter();
		}

		// The on-screen back arrow and the hardware back key both go through onBack, so both play
		// the same exit animation.
		backView.setClickRun(new Runnable() {
			@Override
			public void run() {
				onBack();
			}
		});
	}

	/**
	 * Order of checks matters. Scan and mutual_aid are tested before the login check, so they work
	 * for guests. Every other view, the login view included, sends a guest to LoginActivity under
	 * LOGIN, and only signed-in users reach the switch.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.scan) {
				Intent intent = new Intent(mActivity, CaptureActivity.class);
				startActivityForResult(intent, 91);
			} else if (v.getId() == R.id.mutual_aid) {
				Intent aboutIntent = new Intent(mActivity, AboutHelpActivity.class);
				startActivity(aboutIntent);
			} else if (UserCache.isLoggedOut()) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(intent, LOGIN);
			} else {
				switch (v.getId()) {
				// For a signed-in user, the login view opens the profile editor. Its USER_INFO
				// result updates the avatar or name in place without refetching the center.
				case R.id.login:
					Intent accountIntent = new Intent(mActivity, UserDatumActivity.class);
					startActivityForResult(accountIntent, USER_INFO);
					break;
				case R.id.circle:
					Intent communtityIntent = new Intent(mActivity, MyCommuntityActity.class);
					startActivity(communtityIntent);
					break;
				case R.id.attention:
					Intent gazeIntent = new Intent(mActivity, MyGazeActivity.class);
					startActivity(gazeIntent);
					break;
				case R.id.help:
					Intent helpIntent = new Intent(mActivity, MyHelpActivity.class);
					startActivity(helpIntent);
					break;
				case R.id.donation_layout:
					Intent donaIntent = new Intent(mActivity, DonationActivity.class);
					// Passes the donation summary currently on screen as the title, for example
					// "共3份爱心 50元" after a fetch, or an empty string if none has filled it.
					donaIntent.putExtra("title", donationTv.getText().toString());
					startActivity(donaIntent);
					break;
				case R.id.action_layout:
					Intent actionIntent = new Intent(mActivity, MyActionActivity.class);
					startActivity(actionIntent);
					break;
				case R.id.vote_layout:
					Intent voteIntent = new Intent(mActivity, MyVoteAcivity.class);
					startActivity(voteIntent);
					break;
				case R.id.message_layout:
					Intent messageIntent = new Intent(mActivity, MessageActivity.class);
					startActivity(messageIntent);
					break;
				case R.id.feedback:
					Intent feedbackIntent = new Intent(mActivity, FeedbackActivity.class);
					startActivity(feedbackIntent);
					break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, such as a cancelled scan or login. A guest who
		// cancels the SCAN_LOGIN login keeps the stored type and id, but nothing opens.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 91:
				captureQrCode(data);
				break;
			// Refreshes the center for the newly signed-in user, then dispatches the scan target
			// saved before the login.
			case SCAN_LOGIN:
				getUserCenter();
				capture();
				break;
			case LOGIN:
				getUserCenter();
				break;
			case USER_INFO:
				// This local shadows the type field, so editing the profile leaves a pending scan
				// target untouched.
				String type = data.getStringExtra("type");
				if (EDIT_ICON.equals(type)) {
					IMGUtil.getUtils().displayImage(data.getStringExtra("data"), avatarIv);
				} else if (EDIT_NAME.equals(type)) {
					userName.setText(data.getStringExtra("data"));
				}
				break;
			}
		}
	}

	/**
	 * 获取个人中心
	 */
	private void getUserCenter() {
		// On success the data is parsed into a string map and each figure is written into its
		// view. Map.get returns null for an absent key, and string concatenation then prints
		// "null" in the text.
		CenterBo.userCenter(new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> userinfo = JSONUtil.getMapStr(result.getData());
					IMGUtil.getUtils().displayImage(userinfo.get("avatar"), avatarIv);
					userName.setText(userinfo.get("name"));
					welcomesTv.setText("积善:" + userinfo.get("points"));
					// Example: donateTimes "3" and donateAmount "50" give "共3份爱心 50元".
					donationTv.setText("共" + userinfo.get("donateTimes") + "份爱心 " + userinfo.get("donateAmount") + "元");
					actionTv.setText("共参与" + userinfo.get("actionTimes") + "个行动 发起" + userinfo.get("actionCreateTimes") + "个行动");
					voteTv.setText("共参与" + userinfo.get("voteTimes") + "个投票 发起" + userinfo.get("voteCreateTimes") + "个投票");
					messageTv.setText(userinfo.get("countInfos") + "条");
				} else {
					result.printError();
				}
			}
		});
	}

	/**
	 * 返回上一层
	 */
	private void onBack() {
		finish();
		// Runs after finish so the right-in, left-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true and routed through onBack. Every other key
		// gets the default handling.
		boolean returnVal = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBack();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

	/**
	 * 解析二维码并跳转页面
	 * 
	 * @param data
	 */
	private void captureQrCode(Intent data) {
		// The scanner returns the decoded text under the "RESULT" extra.
		String result = data.getStringExtra("RESULT");
		// The scanned text is read as a URI. Its type and id query values, plus parameters for
		// actionsign, pick the target. A code with no query part (tel:, mailto:) opens nothing.
		Uri uri = Uri.parse(result);
		// Uri.getQueryParameter throws on opaque URIs, so this check must come before any query
		// lookup.
		if (!uri.isHierarchical()) {
			return;
		}
		type = uri.getQueryParameter("type");
		if ("actionsign".equals(type)) {
			parameters = uri.getQueryParameter("parameters");
		}
		// The type and id fields are overwritten on every hierarchical scan, and are null when the
		// URI lacks those keys.
		id = uri.getQueryParameter("id");
		// Guests log in first; capture() then runs from onActivityResult under SCAN_LOGIN.
		if (UserCache.isLoggedOut()) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivityForResult(intent, SCAN_LOGIN);
		} else {
			capture();
		}
	}

	/**
	 * 客户端判定定位
	 */

	private void getLocation() {
		locClient = new LocationClient(mActivity);
		locClient.registerLocationListener(locListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Span 0 asks for one fix, so one sign-in is sent; the listener stops the client once
		// the sign-in response arrives.
		option.setScanSpan(0);
		locClient.setLocOption(option);
		// Locating starts here; the fix is delivered to locListener.onReceiveLocation.
		locClient.start();
	}

	/**
	 * 启动对应模块
	 */
	private void capture() {
		Intent intent = new Intent();
		// The group branch runs a network lookup and returns early, because its callback starts
		// its own screen. The shared intent serves only the later branches.
		if ("group".equals(type)) {
			waitDialog.show();
			// The id must parse as a decimal integer here. Other types pass it on as a string.
			CommuntityBo.groupInfo(Integer.parseInt(id), new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					// Dismissed before the success check, so the dialog also closes on a failed
					// lookup.
					waitDialog.dismiss();
					if (result.isSuccess()) {
						Map<String, String> data = result.getMap();
						// If the user already follows the group, the group data is broadcast as
						// JSON under UPDATA_COMMUNTITY and every activity except MainActivity is
						// closed. Otherwise CommuntityActivity opens with the raw data.
						if ("true".equals(data.get("isFollowed"))) {
							Intent intentCommuntity = new Intent();
							intentCommuntity.putExtra("DATA", JSONUtil.toString(data));
							intentCommuntity.setAction("UPDATA_COMMUNTITY");
							sendBroadcast(intentCommuntity);
							ActivityManager.getInstance().finishExceptOne(MainActivity.class);
						} else {
							Intent intent = new Intent(mActivity, CommuntityActivity.class);
							intent.putExtra("DATA", result.getData());
							startActivity(intent);
						}
					} else {
						result.printError();
					}
				}
			});
			return;
		} else if ("feedback".equals(type)) {
			// The scanned id is appended as-is to the feedback page URL's query.
			intent.putExtra("URL", "http://mutualaid.example/?phone/feedback?id=" + id);
			intent.setClass(mActivity, FeedBackWebActivity.class);
		} else if ("action".equals(type)) {
			intent.setClass(mActivity, ActionDetailActivity.class);
		} else if ("project".equals(type)) {
			intent.setClass(mActivity, DonationDetailActivity.class);
		} else if ("vote".equals(type)) {
			intent.setClass(mActivity, VoteDetailActivity.class);
		} else if ("actionsign".equals(type)) {
			// Sign-in needs coordinates, so dispatch continues in locListener once a fix arrives
			// rather than here.
			getLocation();
			return;
		} else {
			// No screen answers any other type.
			return;
		}
		// Shared tail for the feedback, action, project and vote types: the id goes as the string
		// extra "id" to the chosen screen.
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * 定位监听器
	 */
	private BDLocationListener locListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Latitude goes in locationX and longitude in locationY, in that argument order to
				// signIn.
				String locationX = String.valueOf(location.getLatitude());
				String locationY = String.valueOf(location.getLongitude());
				CenterBo.signIn(parameters, locationX, locationY, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							// A success shows a toast and a failure prints the server error. In
							// both cases the client is stopped afterwards.
							PrintUtil.ToastMakeText("签到成功");
						} else {
							result.printError();
						}
						// Stopping and clearing the client releases it once the sign-in is
						// answered.
						if (locClient != null) {
							locClient.stop();
							locClient = null;
						}
					}
				});
			}
		}
	};

}
