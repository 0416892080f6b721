/*
 * Shows one action's detail screen. It loads the action named by the "id" extra and fills the
 * header texts, the participant progress, an image pager with matching dots, and a personnel or
 * feedback fragment under two tab groups. The loaded map in data drives later clicks: join or
 * cancel through MessageDialog, follow, share with a QR code, the map, the source appeal and the
 * group. A join or cancel reloads the detail and returns to the personnel tab. A join also fetches
 * action info for ActionInfoDialog, whose callbacks open the group, dial or share. The page tabs
 * and a floating copy, shown when the scroll container reveals its second view, stay in step
 * through one listener.
 */
package com.rallarex.android.garvatra.controller.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.ProjectBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.sponsor.BaiduMapActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.dialog.ActionInfoDialog;
import com.rallarex.android.garvatra.dialog.ActionInfoDialog.ActionInfoCallback;
import com.rallarex.android.garvatra.dialog.MessageDialog;
import com.rallarex.android.garvatra.dialog.MessageDialog.MessageDialogCallback;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog.QrCodeCallback;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.view.ScrollViewContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ActionDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.containerSv)
	private ScrollViewContainer containerSv;
	@ViewInject(id = R.id.ownerLv)
	private TextView ownerLvTv;
	@ViewInject(id = R.id.owner)
	private TextView ownerTv;
	@ViewInject(id = R.id.ownerImg)
	private ImageView ownerImg;
	@ViewInject(id = R.id.publishedDate)
	private TextView publishedDateTv;
	@ViewInject(id = R.id.isFollowed)
	private CheckBox isFollowedCb;
	@ViewInject(id = R.id.subject)
	private TextView subjectTv;
	@ViewInject(id = R.id.status)
	private CheckBox statusCb;
	@ViewInject(id = R.id.startDate)
	private TextView endDateTv;
	@ViewInject(id = R.id.location)
	private TextView locationTv;
	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(id = R.id.nowPeople)
	private TextView nowPeopleTv;
	@ViewInject(id = R.id.maxPeople)
	private TextView maxPeopleTv;
	@ViewInject(id = R.id.toPay)
	private Button toPayBtn;
	@ViewInject(id = R.id.show_menu)
	private RadioGroup showMenuRg;
	@ViewInject(id = R.id.state_layout)
	private RadioGroup stateRg;
	@ViewInject(id = R.id.info)
	private TextView infoTv;
	@ViewInject(id = R.id.communtity)
	private View communtityV;
	@ViewInject(id = R.id.original)
	private View originalV;
	@ViewInject(id = R.id.map)
	private View mapV;
	@ViewInject(id = R.id.suspend_menu)
	private RadioGroup suspendMenuRg;
	@ViewInject(id = R.id.suspend_Ll)
	private LinearLayout suspend_Ll;
	@ViewInject(id = R.id.share)
	private TextView shareBtn;

	private WaitDialog waitDialog;
	private MessageDialog messageDialog;
	private ActionInfoDialog actionInfoDialog;
	private ShareDialog shareDialog;
	private QrCodeDialog qrCodeDialog;
	/**
	 * Holds the last successful detail response and is replaced on every reload. It stays null
	 * until the first success, and the click listener checks for that before reading it.
	 */
	private Map<String, String> data;
	private String id;
	/**
	 * Follow state as the strings "true"/"false". followed() compares the checkbox with it to
	 * decide whether a request is needed, and restores it when a request fails.
	 */
	private String isFollowed;
	/**
	 * Group id stored by the latest setData. It is handed to ActionInfoDialog after a join, and
	 * when empty it disables the group link.
	 */
	private String communtiyId;
	private String from;
	/**
	 * Entries parsed from the detail's "files" field. Each gives a "url" for the pager and the
	 * share image, and may give a "description" appended to the info text. It starts empty so that
	 * setData and initPage handle zero entries.
	 */
	private List<Map<String, String>> boothList;

	/**
	 * Shows the floating tab bar once the container reports its second view. upPullHintListener
	 * hides it again.
	 */
	private ScrollViewContainer.OnSecondViewShowListener secondViewShowListener = new ScrollViewContainer.OnSecondViewShowListener() {

		@Override
		public void onSecondViewShow() {
			suspend_Ll.setVisibility(View.VISIBLE);
		}
	};

	private ScrollViewContainer.OnUpPullHintListener upPullHintListener = new ScrollViewContainer.OnUpPullHintListener() {

		@Override
		public void onUpPullHintListener(int state) {
			suspend_Ll.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_detail);
		boothList = new ArrayList<Map<String, String>>();
		messageDialog = new MessageDialog(mActivity);
		shareDialog = new ShareDialog(mActivity);
		qrCodeDialog = new QrCodeDialog(mActivity);
		actionInfoDialog = new ActionInfoDialog(mActivity);
		waitDialog = new WaitDialog(mActivity);
		// The "id" extra is later passed to Integer.parseInt, so it must be a decimal integer
		// string.
		Intent intent = mActivity.getIntent();
		id = intent.getStringExtra("id");
		from = intent.getStringExtra("FORM");
		PrintUtil.log(from);
		// Clicks that arrive before the detail result are dropped by the click listener's null
		// check on data.
		getActionDetail();
		setListener();
	}

	private void setListener() {
		communtityV.setOnClickListener(clickListener);
		originalV.setOnClickListener(clickListener);
		toPayBtn.setOnClickListener(clickListener);
		mapV.setOnClickListener(clickListener);
		shareBtn.setOnClickListener(clickListener);
		messageDialog.setMessageDialogCallback(messageDialogCallback);
		containerSv.setOnSecondViewShowListener(secondViewShowListener);
		containerSv.setOnUpPullHintListener(upPullHintListener);
		// The page's tabs and the floating ones share this listener. It must be registered before the
		// first tab is checked just below. That check fires the listener, and the listener is what
		// loads the initial personnel fragment.
		showMenuRg.setOnCheckedChangeListener(checkedChangeListener);
		suspendMenuRg.setOnCheckedChangeListener(checkedChangeListener);
		isFollowedCb.setOnClickListener(clickListener);

		((RadioButton) suspendMenuRg.getChildAt(0)).setChecked(true);
	}

	/**
	 * Fetches the detail for id. On success it stores the map, parses "files", then fills the
	 * texts and rebuilds the pager; both steps read boothList, so the parse comes first. On
	 * failure it only prints the error, and the earlier data and views stay as they were.
	 */
	private void getActionDetail() {
		ProjectBo.actionDetail(id, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					data = result.getMap();
					boothList = JSONUtil
							.getListMapStr(data.get("files"));
					setData();
					initPage();
				} else {
					result.printError();
				}
			}
		});
	}

	private void setData() {
		subjectTv.setText(data.get("subject"));
		endDateTv.setText(data.get("endDate"));
		locationTv.setText(data.get("location"));
		ownerLvTv.setText("LV." + data.get("ownerLv"));
		ownerTv.setText(data.get("owner"));
		IMGUtil.getUtils().displayImage(data.get("ownerImg"), ownerImg,
				R.drawable.user_icon);
		publishedDateTv.setText(data.get("startDate"));

		String content = data.get("content");
		if (!TextUtils.isEmpty(content)) {
			infoTv.setText(data.get("content"));
		} else {
			infoTv.setText("");
		}

		// Non-empty descriptions are appended on indented new lines. For example, content "A" with
		// descriptions "x" and "" gives "A\n        x".
		for (int i = 0; i < boothList.size(); i++) {
			String text = boothList.get(i).get("description");
			if (!TextUtils.isEmpty(text)) {
				infoTv.setText(infoTv.getText().toString() + "\n        " + text);
			}
		}

		String status = data.get("status");
		statusCb.setText("【" + status + "】");
		// The same "已结束" comparison disables the join button below.
		statusCb.setChecked("已结束".equals(status));

		String isJoined = data.get("isJoined");
		toPayBtn.setEnabled(!"已结束".equals(status));
		// The button text also records the join state. The click handler reads it to pick mode 0
		// (join) or 1 (cancel).
		toPayBtn.setText("true".equals(isJoined) ? "取消报名" : "我要行动");

		// Integer.parseInt throws NumberFormatException if "maxNum" or "nowNum" is missing or not
		// an integer.
		int maxPeople = Integer.parseInt(data.get("maxNum"));
		int nowPeople = Integer.parseInt(data.get("nowNum"));
		progressBar.setMax(maxPeople);
		progressBar.setProgress(nowPeople);
		double percent = 0;
		if (maxPeople == 0) {
			percent = 0;
		} else {
			// The division is done in int before widening, so 7 of 30 gives 700/30 = 23, shown as
			// "23.0%". A zero target shows "0.0%".
			percent = nowPeople * 100 / maxPeople;
		}
		nowPeopleTv.setText("已结束".equals(status) ? "共有" + nowPeople + "参加("
				+ percent + "%)" : "已有" + nowPeople + "人参加(" + percent + "%)");
		maxPeopleTv.setText("目标" + maxPeople + "人");

		isFollowed = data.get("isFollowed");
		isFollowedCb.setChecked("true".equals(isFollowed));

		String appealId = data.get("appealId");
		communtiyId = data.get("groupId");
		// Both links are enabled only when their id is present. The click handler relies on this
		// when it parses groupId.
		originalV.setEnabled(!TextUtils.isEmpty(appealId));
		communtityV.setEnabled(!TextUtils.isEmpty(communtiyId));
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Share, join, map and the links read data, which stays null until the detail has loaded.
			if (data == null && v.getId() != R.id.isFollowed) {
				return;
			}
			switch (v.getId()) {
			case R.id.isFollowed:
				followed(isFollowedCb.isChecked());
				break;
			case R.id.toPay:
				// When UserCache.isLoggedOut() returns true, the login screen opens and the join dialog
				// is not shown.
				if (UserCache.isLoggedOut()) {
					Intent intent_pay = new Intent(mActivity,
							LoginActivity.class);
					startActivity(intent_pay);
					break;
				}
				// Mode 0 asks to join and mode 1 asks to cancel. The dialog answers through
				// messageDialogCallback.
				if (toPayBtn.getText().toString().equals("我要行动")) {
					messageDialog.setData(id, data.get("subject"),
							data.get("group"), 0);
					messageDialog.show();
				} else {
					messageDialog.setData(id, data.get("subject"),
							data.get("group"), 1);
					messageDialog.show();
				}
				break;
			case R.id.share:
				// The dialog gets the QR code value for its QR button. The share image is the
				// first entry's url, or null when there are no entries.
				shareDialog.setQrCodeCallback(qrCodeCallback,
						data.get("qrcode"));
				shareDialog.setShareData(subjectTv.getText().toString(), infoTv
						.getText().toString(),
						boothList.isEmpty() ? null : boothList.get(0).get("url"),
						data.get("shareUrl"));
				shareDialog.show();
				break;
			case R.id.map:
				Intent intent_map = new Intent(mActivity,
						BaiduMapActivity.class);
				// The coordinates are passed as the raw strings from the detail, together with a
				// SHOW flag.
				intent_map.putExtra("SHOW", true);
				intent_map.putExtra("locationX", data.get("locationX"));
				intent_map.putExtra("locationY", data.get("locationY"));
				startActivity(intent_map);
				break;
			case R.id.original:
				String appealId = data.get("appealId");
				Intent intent_original = new Intent(mActivity,
						DonationOriginalActivity.class);
				intent_original.putExtra("id", appealId);
				startActivity(intent_original);
				break;
			case R.id.communtity:
				int communtiyId = Integer.parseInt(data.get("groupId"));
				toCommuntity(communtiyId);
				break;
			default:
				break;
			}
		}
	};

	private MessageDialogCallback messageDialogCallback = new MessageDialogCallback() {

		@Override
		public void join() {
			// Reloads the detail and switches to the personnel list, then fetches the action info
			// for the dialog. The communtiyId passed below is whatever the latest setData stored
			// when that response arrives.
			getActionDetail();
			gotoPersonnel();

			CenterBo.getActionInfo(Integer.parseInt(id), new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						Map<String, String> actionInfo = result.getMap();

						actionInfoDialog
								.setActionInfoCallback(actionInfoCallback);
						actionInfoDialog.setData(actionInfo, communtiyId);
						actionInfoDialog.show();
					} else {
						result.printError();
					}
				}
			});
		}

		@Override
		public void cancelJoin() {
			getActionDetail();
			gotoPersonnel();
		}

		// Checking a RadioButton that is already checked fires no change. So when tab 0 is already
		// selected, the personnel fragment is rebuilt here directly to refresh the list.
		// Otherwise, checking the tab runs checkedChangeListener, which does the same.
		private void gotoPersonnel() {
			RadioButton recordFRb = (RadioButton) suspendMenuRg.getChildAt(0);
			if (recordFRb.isChecked()) {
				ActionPersonnelFragment personnelFragment = new ActionPersonnelFragment();
				replaceFragment(R.id.content, personnelFragment,
						"DONATIONRECORDFRAGMENT", false).commit();
				personnelFragment.getData(id);
			} else {
				recordFRb.setChecked(true);
			}
		}
	};

	private ActionInfoCallback actionInfoCallback = new ActionInfoCallback() {

		@Override
		public void enterGroup(String groupId) {
			// groupId must parse as an int. The group home gets that id and the raw group
			// response.
			final int communtiyId = Integer.parseInt(groupId);
			CommuntityBo.groupInfo(communtiyId, new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						Intent intent = new Intent(mActivity,
								CommuntiyHomeActivity.class);
						intent.putExtra("id", communtiyId);
						intent.putExtra("DATA", result.getData());
						startActivity(intent);
					} else {
						result.printError();
					}
				}
			});
		}

		@Override
		public void call(String mobile) {
			// ACTION_CALL dials at once rather than opening the dialer, and needs the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mobile));
			startActivity(intent);
		}

		@Override
		public void share(String title, String content, String shareUrl,
				String qrcode) {
			shareDialog.setQrCodeCallback(qrCodeCallback, qrcode);
			// Shares the dialog's own title, content and link with no image.
			shareDialog.setShareData(title, content, null, shareUrl);
			shareDialog.show();
		}

	};

	/**
	 * Receives the checkbox state after the click has toggled it. When logged out, it undoes the
	 * toggle and opens login. Otherwise it sends a request only when the new state differs from
	 * isFollowed. Success updates isFollowed and shows a toast. Failure puts back both the
	 * checkbox and isFollowed.
	 */
	private void followed(boolean isChecked) {
		if (UserCache.isLoggedOut()) {
			isFollowedCb.setChecked(!isChecked);
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			if (isChecked) {
				if (!"true".equals(isFollowed)) {
					CenterBo.actionFollow(id, new ResultCallBack() {

						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								PrintUtil.ToastMakeText("关注成功");
								isFollowed = "true";
							} else {
								isFollowedCb.setChecked(false);
								isFollowed = "false";
								result.printError();
							}
						}
					});
				}
			} else {
				if ("true".equals(isFollowed)) {
					List<Integer> ids = new ArrayList<Integer>();
					// The unfollow call takes a list. Here it carries only this action's id.
					ids.add(Integer.parseInt(id));
					CenterBo.actionUnfollow(ids, new ResultCallBack() {

						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								PrintUtil.ToastMakeText("取消关注成功");
								isFollowed = "false";
							} else {
								isFollowedCb.setChecked(true);
								isFollowed = "true";
								result.printError();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Rebuilds the pager from boothList, adding one page and one dot per entry in the same loop. A
	 * page's position therefore equals its dot's index, which onPageSelected relies on. With zero
	 * entries the pager is empty and no dot is checked.
	 */
	private void initPage() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		ImageView imageView = null;
		List<View> views = new ArrayList<View>();
		// drop dots left from an earlier load
		stateRg.removeAllViews();
		int size = boothList.size();
		for (int i = 0; i < size; i++) {
			imageView = new ImageView(mActivity);
			IMGUtil.getUtils().displayImage(boothList.get(i).get("url"),
					imageView);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setTag(i);
			views.add(imageView);

			// 添加对应的小点
			RadioButton radioBtn = (RadioButton) mInflater.inflate(
					R.layout.head_communtity_state, null);
			// Each dot is Window.toPx(6) square with Window.toPx(10) of right margin.
			LayoutParams layoutParams = new LayoutParams(Window.toPx(6),
					Window.toPx(6));
			layoutParams.rightMargin = Window.toPx(10);
			radioBtn.setLayoutParams(layoutParams);
			stateRg.addView(radioBtn);
		}

		viewPager.setAdapter(new MyAdapter(views));
		viewPager.setOnPageChangeListener(pageChangeListener);

		if (stateRg.getChildCount() > 0) {
			((RadioButton) stateRg.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * Keeps the prepared ImageViews and adds or removes them as the pager asks. Each page's key
	 * object is the view itself.
	 */
	private class MyAdapter extends PagerAdapter {

		private List<View> views;

		public MyAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Identity comparison works because instantiateItem returns the very view it added.
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	/**
	 * A floating tab forwards its choice by index to the page group. A page tab loads personnel
	 * for index 0 and feedback otherwise, then checks the matching floating tab. That floating tab
	 * and the forwarded page tab are already checked, so the nested setChecked calls fire no
	 * further change and the exchange stops.
	 */
	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A floating tab checks the same tab in the page, whose change does the rest.
			if (group == suspendMenuRg) {
				((RadioButton) showMenuRg.getChildAt(group.indexOfChild(group
						.findViewById(checkedId)))).setChecked(true);
				return;
			}
			// Every tab other than the first loads the feedback fragment.
			if (group.getChildAt(0).getId() == checkedId) {
				ActionPersonnelFragment personnelFragment = new ActionPersonnelFragment();
				replaceFragment(R.id.content, personnelFragment,
						"DONATIONRECORDFRAGMENT", false).commit();
				personnelFragment.getData(id);

				RadioButton suspendRb = (RadioButton) suspendMenuRg
						.getChildAt(0);
				suspendRb.setChecked(true);
			} else {
				ActionFeedbackFragment feedbackFragment = new ActionFeedbackFragment();
				replaceFragment(R.id.content, feedbackFragment,
						"DONATIONFEEDBACKFRAGMENT", false).commit();
				feedbackFragment.getData(id);

				RadioButton suspendRb = (RadioButton) suspendMenuRg
						.getChildAt(1);
				suspendRb.setChecked(true);
			}
		}
	};

	/**
	 * Keeps the checked dot on the selected page. Only page selection is handled.
	 */
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			((RadioButton) stateRg.getChildAt(position)).setChecked(true);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Shows the wait dialog, which is dismissed on any response. If the user does not follow the
	 * group, it opens CommuntityActivity with the group as JSON. Otherwise it broadcasts
	 * "UPDATA_COMMUNTITY" with the same JSON and finishes every activity except MainActivity.
	 */
	private void toCommuntity(final int id) {
		waitDialog.show();
		CommuntityBo.groupInfo(id, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				waitDialog.dismiss();
				if (result.isSuccess()) {
					Map<String, String> groupData = result.getMap();
					// The response must contain "isFollowed"; if it is absent, equals is called on
					// null and throws a NullPointerException.
					if (groupData.get("isFollowed").equals("false")) {
						Intent intent = new Intent(mActivity,
								CommuntityActivity.class);
						intent.putExtra("DATA", JSONUtil.toString(groupData));
						startActivity(intent);
					} else {
						Intent intentCommuntity = new Intent();
						intentCommuntity.putExtra("DATA",
								JSONUtil.toString(groupData));
						intentCommuntity.setAction("UPDATA_COMMUNTITY");
						sendBroadcast(intentCommuntity);
						ActivityManager.getInstance().finishExceptOne(
								MainActivity.class);
					}
				} else {
					result.printError();
				}
			}
		});
	}

	/**
	 * The share dialog calls this with the QR code value it was given, which opens QrCodeDialog on
	 * that url.
	 */
	private QrCodeCallback qrCodeCallback = new QrCodeCallback() {

		@Override
		public void showQrCodeDialog(String url) {
			qrCodeDialog.setUrl(url);
			qrCodeDialog.show();
		}
	};

}
