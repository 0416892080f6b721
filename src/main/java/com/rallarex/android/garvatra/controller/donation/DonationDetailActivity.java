/*
 * Shows the detail screen of one crowdfunding project, picked by the "id" extra of the launching
 * intent. onCreate builds the dialogs, starts the async detail request and wires the listeners. On
 * success the response map is kept in data and its "files" list in boothList: setData fills the
 * text, progress and state widgets from them, and initPage builds one banner page and one dot per
 * file. Most clicks read data, so they are ignored until the first load. Two radio groups, the
 * in-page menu and a floating copy shown at the bottom of the scroll container, stay in step and
 * swap record, feedback and report fragments into R.id.content, while a RESULT_OK return from the
 * pay screen reloads the detail and the record tab.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.sponsor.BaiduMapActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.dialog.PaySuccessDialog;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.view.ScrollViewContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: DonationDetailActivity
 * @Description:众筹活动详情页
 */
public class DonationDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.map)
	private View mapV;
	@ViewInject(id = R.id.communtity)
	private View communtityV;
	@ViewInject(id = R.id.original)
	private View originalV;

	@ViewInject(id = R.id.subject)
	private TextView subjectTv;
	@ViewInject(id = R.id.jugeTimes)
	private TextView jugeTimesTv;
	@ViewInject(id = R.id.totalRaiseTimes)
	private TextView totalRaiseTimesTv;
	@ViewInject(id = R.id.publishedDate)
	private TextView publishedDateTv;
	@ViewInject(id = R.id.ownerLv)
	private TextView ownerLvTv;
	@ViewInject(id = R.id.owner)
	private TextView ownerTv;
	@ViewInject(id = R.id.location)
	private TextView locationTv;
	@ViewInject(id = R.id.expireDate)
	private TextView expireDateTv;
	@ViewInject(id = R.id.totalRaiseAmount)
	private TextView totalRaiseAmountTv;
	@ViewInject(id = R.id.expectedAmount)
	private TextView expectedAmountTv;
	@ViewInject(id = R.id.text)
	private TextView textTv;
	@ViewInject(id = R.id.juge)
	private TextView jugeTv;
	@ViewInject(id = R.id.ratingBar)
	private RatingBar ratingBar;

	@ViewInject(id = R.id.review)
	private LinearLayout reviewLl;

	@ViewInject(id = R.id.isFollowed)
	private CheckBox isFollowedCb;
	@ViewInject(id = R.id.status)
	private CheckBox statusCb;

	@ViewInject(id = R.id.state_layout)
	private RadioGroup stateRg;

	@ViewInject(id = R.id.ownerImg)
	private ImageView ownerImg;
	@ViewInject(id = R.id.toPay)
	private Button toPayBtn;

	@ViewInject(id = R.id.share)
	private TextView shareBtn;

	@ViewInject(id = R.id.suspend_Ll)
	private LinearLayout suspend_Ll;

	@ViewInject(id = R.id.containerSv)
	private ScrollViewContainer containerSv;

	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressBar;

	@ViewInject(id = R.id.show_menu)
	private RadioGroup showMenuRg;
	@ViewInject(id = R.id.suspend_menu)
	private RadioGroup suspendMenuRg;

	/**
	 * Shown after a payment returns; its share callback reuses shareDialog with the payment's own
	 * share data.
	 */
	private PaySuccessDialog successDialog;
	private WaitDialog waitDialog;
	private ShareDialog shareDialog;
	private QrCodeDialog qrCodeDialog;

	/**
	 * Maps parsed from the response's "files" field, replaced on every successful load. Each
	 * entry's "url" is a banner image, and its "subject" and "description" feed the body text.
	 */
	private List<Map<String, String>> boothList;
	/**
	 * Response map of the last successful detail load; it stays null until then, which the click
	 * handler checks before touching it.
	 */
	private Map<String, String> data;

	/**
	 * Project id from the intent. It is sent with every request and fragment load, and parsed to
	 * an int when unfollowing.
	 */
	private String id;
	/**
	 * Last confirmed follow state as the text "true" or "false". followed() compares against it so
	 * a request is only sent when the state really changes.
	 */
	private String isFollowed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation_detail);
		// Starts empty so the isEmpty checks in the click handler work before the first load.
		boothList = new ArrayList<Map<String, String>>();
		successDialog = new PaySuccessDialog(mActivity);
		successDialog.setPaySuccessCallback(successCallback);
		qrCodeDialog = new QrCodeDialog(mActivity);
		waitDialog = new WaitDialog(mActivity);
		shareDialog = new ShareDialog(mActivity);
		// Read before setListener runs, because checking the first tab there loads the record
		// fragment with this id.
		id = mActivity.getIntent().getStringExtra("id");
		// Asynchronous, so the listeners below are in place long before data arrives.
		getProjectDetail();
		setListener();
	}

	/**
	 * @Title: setListener
	 * @Description:为相应的事件添加监听
	 */
	private void setListener() {
		mapV.setOnClickListener(clickListener);
		communtityV.setOnClickListener(clickListener);
		originalV.setOnClickListener(clickListener);
		reviewLl.setOnClickListener(clickListener);
		toPayBtn.setOnClickListener(clickListener);
		isFollowedCb.setOnClickListener(clickListener);
		shareBtn.setOnClickListener(clickListener);

		containerSv.setOnSecondViewShowListener(secondViewShowListener);
		containerSv.setOnUpPullHintListener(upPullHintListener);

		// Both menus share the listener. It must be set before the first button is checked. Checking
		// it fires the listener, which loads the donation record fragment as the initial tab.
		showMenuRg.setOnCheckedChangeListener(checkedChangeListener);
		suspendMenuRg.setOnCheckedChangeListener(checkedChangeListener);
		// Checking the floating group first goes through its redirect branch, which then checks
		// the in-page tab that loads the fragment.
		RadioButton suspendRb = (RadioButton) suspendMenuRg.getChildAt(0);
		suspendRb.setChecked(true);
	}

	/**
	 * @Title: getProjectDetail
	 * @Description: 获取项目详情
	 */
	private void getProjectDetail() {
		// Only onSuccess is handled. A failed result prints its error and leaves data and the
		// widgets as they were.
		ProjectBo.projectDetail(id, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					data = result.getMap();
					boothList = JSONUtil.getListMapStr(data.get("files"));
					Map<String, String> titleMap = JSONUtil.getMapStr(data
							.get("titles"));
					// setData and initPage both read boothList, so it must be replaced first.
					setData(titleMap);
					initPage();
				} else {
					result.printError();
				}
			}
		});
	}

	/**
	 * @Title: setData
	 * @Description: 项目基本信息的设置
	 * @param @param titleMap 标题Map
	 * @return void
	 */
	private void setData(Map<String, String> titleMap) {
		String expectedAmount = data.get("expectedAmount");// 目标
		double expectedAmountDouble;
		// A target may end in the unit character compared below, which multiplies by 10000: "5万"
		// gives 50000, while "3000" parses as 3000.
		String expectedAmountLast = expectedAmount.substring(
				expectedAmount.length() - 1, expectedAmount.length());
		if (expectedAmountLast.equals("万")) {
			expectedAmountDouble = Double.parseDouble(expectedAmount.substring(
					0, expectedAmount.length() - 1)) * 10000;
		} else {
			expectedAmountDouble = Double.parseDouble(expectedAmount);
		}
		double totalRaiseAmount = Double.parseDouble(data
				.get("totalRaiseAmount"));
		// Shown as sent; the bar below works out its own ratio instead of parsing this text.
		String percent = data.get("percentage");

		expectedAmountTv.setText("目标" + expectedAmount + "元");
		// The raised amount is concatenated as a double, so "1000" shows as "1000.0".
		totalRaiseAmountTv.setText("已涓募" + totalRaiseAmount + "元(" + percent
				+ ")");

		// The bar works on ints, so it runs from 0 to 10000 over the target: 1000 yuan raised of a
		// target of "5万" gives 200 of 10000. Any target fits, however large.
		double max = 10000;
		// The cast truncates: 2500 raised of 3000 gives 8333.33, shown as 8333.
		double progress = totalRaiseAmount * 10000 / expectedAmountDouble;
		progressBar.setMax((int) max);
		progressBar.setProgress((int) progress);

		subjectTv.setText(data.get("subject"));
		totalRaiseTimesTv.setText("共" + data.get("totalRaiseTimes") + "份爱心");
		expireDateTv.setText(data.get("expireDate"));
		locationTv.setText(data.get("location"));
		ownerLvTv.setText("LV." + data.get("ownerLv"));
		ownerTv.setText(data.get("owner"));
		IMGUtil.getUtils().displayImage(data.get("ownerImg"), ownerImg);
		publishedDateTv.setText(data.get("publishedDate"));
		// 正文
		if (!TextUtils.isEmpty(data.get("content"))) {
			textTv.setText(data.get("content"));
		} else {
			textTv.setText("");
		}
		// 板块正文
		boolean isFirstTitle = true;
		for (int i = 0; i < boothList.size(); i++) {
			Map<String, String> boothMap = boothList.get(i);
			String subject = boothMap.get("subject");
			String text = boothMap.get("description");
			if (!TextUtils.isEmpty(subject)) {
				textTv.setText(isFirstTitle ? "【" + subject + "】" : textTv
						.getText().toString()
						+ "\n\n" + "【" + subject + "】");
				textTv.setText(textTv.getText().toString() + "\n        " + text);
				isFirstTitle = false;
			} else {
				// Files without a subject only append their indented description to the current
				// text.
				textTv.setText(textTv.getText().toString() + "\n        " + text);
			}
		}

		isFollowed = data.get("isFollowed");
		// Only the exact text "true" checks the box; anything else, null included, leaves it
		// unchecked.
		isFollowedCb.setChecked("true".equals(isFollowed));

		String status = data.get("status");
		statusCb.setText("【" + status + "】");
		// Checked only when the status equals the literal compared here; the text is shown in
		// brackets either way.
		statusCb.setChecked("涓助反馈期".equals(status));

		String isDonate = data.get("isDonate");
		// Donating is allowed only when isDonate is exactly "true".
		toPayBtn.setEnabled("true".equals(isDonate));

		jugeTimesTv.setText("共" + data.get("jugeTimes") + "个评论");

		String juge = data.get("juge");
		// With no rating the score text and bar keep their layout defaults.
		if (!TextUtils.isEmpty(juge)) {
			jugeTv.setText(juge + "分");
			ratingBar.setRating(Float.parseFloat(juge));
		}

		String appealId = data.get("appealId");
		String communtiyId = data.get("groupId");
		// The links stay disabled without ids, so the click handler can parse and pass them.
		originalV.setEnabled(!TextUtils.isEmpty(appealId));
		communtityV.setEnabled(!TextUtils.isEmpty(communtiyId));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pay screen is started for a result in this class, so the request code is not
		// checked.
		if (resultCode == RESULT_OK) {
			String donateId = data.getStringExtra("donateId");
			// this.data is the project map, not the result intent passed in.
			successDialog.getData(donateId, this.data.get("groupId"));
			successDialog.show();
			// Reloads so the raised amount, count and progress include the new donation.
			getProjectDetail();
			DonationRecordFragment givenFragment = new DonationRecordFragment();
			replaceFragment(R.id.content, givenFragment,
					DonationRecordFragment.TAG, false).commit();
			// getData is called on the new instance right after its commit is queued.
			givenFragment.getData(id);
		}
	}

	/**
	 * @Title: initPage
	 * @Description: viewPager初始化
	 */
	private void initPage() {
		// Runs after each successful load, so the pages, the adapter and the dots are rebuilt from
		// scratch.
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		List<View> views = new ArrayList<View>();

		// 重新加载时清除旧的小圆点
		stateRg.removeAllViews();
		int size = boothList.size();
		for (int i = 0; i < size; i++) {
			ImageView pageIv = new ImageView(mActivity);
			IMGUtil.getUtils().displayImage(boothList.get(i).get("url"), pageIv);
			pageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag holds the page's index in boothList.
			pageIv.setTag(i);
			views.add(pageIv);
			RadioButton radioBtn = (RadioButton) mInflater.inflate(
					R.layout.head_communtity_state, null);
			// Each dot is 6 by 6 with a right margin of 10, all sizes passed through Window.toPx.
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					Window.toPx(6), Window.toPx(6));
			layoutParams.rightMargin = Window.toPx(10);
			radioBtn.setLayoutParams(layoutParams);
			stateRg.addView(radioBtn);
		}
		viewPager.setAdapter(new MyAdapter(views));
		// Page changes check the dot at the same index, since there is one dot per page.
		viewPager.setOnPageChangeListener(pageChangeListener);
		// With an empty file list there is no dot, so nothing is checked.
		if (stateRg.getChildCount() > 0) {
			RadioButton radioBtn = (RadioButton) stateRg.getChildAt(0);
			radioBtn.setChecked(true);
		}
	}

	/**
	 * @Title: toCommuntity
	 * @Description: 跳转至社群页面
	 * @param @param id 社群ID
	 */
	private void toCommuntity(int id) {
		// Kept open until the group reply arrives, then dismissed before the result is checked.
		waitDialog.show();
		CommuntityBo.groupInfo(id, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				waitDialog.dismiss();
				if (result.isSuccess()) {
					Map<String, String> groupData = result.getMap();
					// If the group is not followed, its community page opens with the group JSON
					// as "DATA". Otherwise the same JSON goes out in an "UPDATA_COMMUNTITY"
					// broadcast and finishExceptOne is called with MainActivity.
					if (groupData.get("isFollowed").equals("false")) {
						Intent intent = new Intent(mActivity,
								CommuntityActivity.class);
						intent.putExtra("DATA", JSONUtil.toString(groupData));
						startActivity(intent);
					} else {
						Intent intentCommuntity = new Intent();// 创建Intent对象
						intentCommuntity.putExtra("DATA",
								JSONUtil.toString(groupData));
						intentCommuntity.setAction("UPDATA_COMMUNTITY");
						DonationDetailActivity.this
								.sendBroadcast(intentCommuntity);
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
	 * @Title: followed
	 * @Description: 关注、取消关注点击事件
	 * @param @param isChecked 是否选中
	 */
	private void followed(boolean isChecked) {
		// When isLoggedOut() returns false, the follow request goes ahead. When it returns true, the
		// checkbox change is undone and the login page opens instead.
		if (!UserCache.isLoggedOut()) {
			// The click fires after the toggle, so isChecked is the new state. Checking while
			// isFollowed is already "true" sends nothing.
			if (isChecked) {
				if (!"true".equals(isFollowed))
				{
					CenterBo.projectFollow(id, new ResultCallBack() {

						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								PrintUtil.ToastMakeText("关注成功");
								// Success records the new state. Failure restores isFollowed and
								// the checkbox, so both always match the server's last answer.
								isFollowed = "true";
							} else {
								isFollowed = "false";
								isFollowedCb.setChecked(false);
								result.printError();
							}
						}
					});
				}
			} else if ("true".equals(isFollowed)) {
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(Integer.parseInt(id));
				CenterBo.projectUnfollow(ids, new ResultCallBack() {

					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							PrintUtil.ToastMakeText("取消关注成功");
							isFollowed = "false";
						} else {
							isFollowed = "true";
							isFollowedCb.setChecked(true);
							result.printError();
						}
					}
				});
			}
		} else {
			// Undoes the toggle the click has just made, so the box keeps its state until the user
			// logs in.
			isFollowedCb.setChecked(!isChecked);
			Intent intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Serves the pre-built image views and adds each one only when the pager asks for it.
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
			// The stored view itself is the page key, which isViewFromObject compares by identity.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager but keeps it in the list, so it can be added again
			// later.
			container.removeView(views.get(position));
		}
	}

	/**
	 * @Fields checkedChangeListener : 页内菜单与悬浮菜单切换监听事件
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A floating tab checks the same tab in the page, whose change does the rest.
			if (group == suspendMenuRg) {
				((RadioButton) showMenuRg.getChildAt(group.indexOfChild(group
						.findViewById(checkedId)))).setChecked(true);
				return;
			}
			// Tab 0 loads the record fragment, tab 1 the feedback fragment, and any other tab the
			// report fragment.
			if (group.getChildAt(0).getId() == checkedId) {
				DonationRecordFragment givenFragment = new DonationRecordFragment();
				replaceFragment(R.id.content, givenFragment,
						DonationRecordFragment.TAG, false).commit();
				givenFragment.getData(id);
				RadioButton suspendRb = (RadioButton) suspendMenuRg
						.getChildAt(0);
				// This fires the listener again for the floating group, which re-checks the
				// in-page tab. That tab is already checked, so nothing changes and the cycle stops
				// there.
				suspendRb.setChecked(true);

			} else if (group.getChildAt(1).getId() == checkedId) {
				DonationFeedbackFragment feedbackFragment = new DonationFeedbackFragment();
				replaceFragment(R.id.content, feedbackFragment,
						DonationFeedbackFragment.TAG, false).commit();
				feedbackFragment.getData(id);
				RadioButton suspendRb = (RadioButton) suspendMenuRg
						.getChildAt(1);
				suspendRb.setChecked(true);
			} else {
				DonationReportFragment reportFragment = new DonationReportFragment();
				replaceFragment(R.id.content, reportFragment,
						DonationReportFragment.TAG, false).commit();
				reportFragment.getData(id);
				RadioButton suspendRb = (RadioButton) suspendMenuRg
						.getChildAt(2);
				suspendRb.setChecked(true);
			}
		}
	};

	/**
	 * @Fields pageChangeListener : 显示banner位置的小圆点
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Pages and dots share indices, so position always names an existing dot.
			RadioButton radioBtn = (RadioButton) stateRg.getChildAt(position);
			radioBtn.setChecked(true);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * @Fields clickListener :页面控件事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Donating, share, map and the links read data, which stays null until the detail has loaded.
			if (data == null && v.getId() != R.id.isFollowed && v.getId() != R.id.review) {
				return;
			}
			switch (v.getId()) {
			case R.id.isFollowed:
				// The checkbox has already toggled, so its state is the one the user asked for.
				followed(isFollowedCb.isChecked());
				break;
			case R.id.toPay:
				if (!UserCache.isLoggedOut()) {
					Intent intent_pay = new Intent(mActivity, PayActivity.class);
					intent_pay.putExtra("subject", data.get("subject"));
					intent_pay.putExtra("expectedAmount",
							data.get("expectedAmount"));
					intent_pay.putExtra("totalRaiseTimes",
							data.get("totalRaiseTimes"));
					// The cover image cannot be null-checked on the pay screen's side, so null is
					// passed when no files came back.
					intent_pay.putExtra("group", data.get("group"));
					// The cover url is taken from the first file, if any. The same holds for sharing
					// below.
					intent_pay.putExtra("url", boothList.isEmpty() ? null : boothList.get(0).get("url"));
					intent_pay.putExtra("id", id);
					// Request code 1; the result comes back through onActivityResult.
					startActivityForResult(intent_pay, 1);
				} else {
					Intent intent_pay = new Intent(mActivity,
							LoginActivity.class);
					startActivity(intent_pay);
				}
				break;
			case R.id.share:
				// The share dialog gets the project's QR content and shows qrCodeDialog through
				// the callback.
				shareDialog.setQrCodeCallback(qrCodeCallback,
						data.get("qrcode"));
				shareDialog.setShareData(subjectTv.getText().toString(),
						textTv.getText().toString(), boothList.isEmpty() ? null
								: boothList.get(0).get("url"), data.get("shareUrl"));
				shareDialog.show();
				break;
			case R.id.map:
				Intent intent_map = new Intent(mActivity,
						BaiduMapActivity.class);
				// The map page gets SHOW as true together with the project's coordinates as sent.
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
				String communtiyIdStr = data.get("groupId");
				// The button is enabled only when groupId is not empty; the text is parsed as a
				// decimal int.
				int communtiyId = Integer.parseInt(communtiyIdStr);
				toCommuntity(communtiyId);
				break;
			case R.id.review:
				Intent intent_review = new Intent(mActivity,
						DonationReviewActivity.class);
				intent_review.putExtra("id", id);
				startActivity(intent_review);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * @Fields secondViewShowListener : 滑到最底部时显示悬浮菜单监听
	 */
	private ScrollViewContainer.OnSecondViewShowListener secondViewShowListener = new ScrollViewContainer.OnSecondViewShowListener() {

		@Override
		public void onSecondViewShow() {
			// The floating menu appears once the container shows its second view.
			suspend_Ll.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * @Fields upPullHintListener : 向上拉的时候隐藏悬浮菜单
	 */
	private ScrollViewContainer.OnUpPullHintListener upPullHintListener = new ScrollViewContainer.OnUpPullHintListener() {

		@Override
		public void onUpPullHintListener(int state) {
			// Any upward pull hides the floating menu again, whatever the state value is.
			suspend_Ll.setVisibility(View.GONE);
		}
	};

	private ShareDialog.QrCodeCallback qrCodeCallback = new ShareDialog.QrCodeCallback() {

		@Override
		public void showQrCodeDialog(String url) {
			// Receives the QR content chosen in the share dialog and shows it in its own dialog.
			qrCodeDialog.setUrl(url);
			qrCodeDialog.show();
		}
	};

	private PaySuccessDialog.PaySuccessCallback successCallback = new PaySuccessDialog.PaySuccessCallback() {

		@Override
		public void share(String title, String content, String url) {
			// After a payment the share uses the dialog's url both as the QR content and as the
			// link, with no image.
			shareDialog.setQrCodeCallback(qrCodeCallback, url);
			shareDialog.setShareData(title, content, null, url);
			shareDialog.show();
		}
	};
}
