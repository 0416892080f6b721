/*
 * Shows one appeal's detail, loaded through ProjectBo.appealDetail using the "id" extra. When the
 * request succeeds, the response map is kept in data and its "pictures" JSON becomes boothList.
 * initPage then builds one swipeable page per picture, and setData fills the text views. The map,
 * community and original views share one click listener, which acts only once data is set. The map
 * view opens BaiduMapActivity with the stored coordinates, the original view opens
 * DonationListActivity for this appeal's id, and the community view looks up the group through
 * toCommuntity.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.ProjectBo;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.sponsor.BaiduMapActivity;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DonationOriginalActivity extends BaseActivity {
	@ViewInject(id = R.id.owner)
	private TextView owerTv;
	@ViewInject(id = R.id.approver)
	private TextView approverTv;
	@ViewInject(id = R.id.approverDate)
	private TextView approverDateTv;
	@ViewInject(id = R.id.subject)
	private TextView subjectTv;
	@ViewInject(id = R.id.publishedDate)
	private TextView publishedDateTv;
	@ViewInject(id = R.id.location)
	private TextView locationTv;
	@ViewInject(id = R.id.photo)
	private ImageView photoIv;
	@ViewInject(id = R.id.content)
	private TextView contentTv;
	@ViewInject(id = R.id.ownerImg)
	private ImageView ownerImgIv;
	@ViewInject(id = R.id.ownerLv)
	private TextView ownerLvTv;
	@ViewInject(id = R.id.communtity)
	private TextView communtityTv;
	@ViewInject(id = R.id.map)
	private View mapV;
	@ViewInject(id = R.id.original)
	private TextView originalTv;

	private Map<String, String> data;
	private List<Map<String, String>> boothList;
	/**
	 * Shown while a community lookup runs and dismissed when its callback is called.
	 */
	private WaitDialog waitDialog;

	/**
	 * Every case reads data, which is set only after the detail request succeeds; until then a tap
	 * does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (data == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.map:
				Intent intent = new Intent(mActivity, BaiduMapActivity.class);
				intent.putExtra("SHOW", true);
				intent.putExtra("locationX", data.get("locationX"));
				intent.putExtra("locationY", data.get("locationY"));
				startActivity(intent);
				break;
			case R.id.original:
				Intent intentOriginal = new Intent(mActivity,
						DonationListActivity.class);
				intentOriginal.putExtra("ID", data.get("id"));
				startActivity(intentOriginal);
				break;
			case R.id.communtity:
				// groupId arrives as a string, and Integer.parseInt throws NumberFormatException
				// if it is absent or not a number.
				int communtiyId = Integer.parseInt(data.get("groupId"));
				toCommuntity(communtiyId);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation_original);
		waitDialog = new WaitDialog(mActivity);
		// Starts empty and is replaced by the parsed pictures in the detail callback.
		boothList = new ArrayList<Map<String, String>>();
		String id = mActivity.getIntent().getStringExtra("id");
		getDetail(id);
		// Listeners are attached right after the request starts, but the data guard in
		// clickListener makes taps do nothing until the response arrives.
		mapV.setOnClickListener(clickListener);
		communtityTv.setOnClickListener(clickListener);
		originalTv.setOnClickListener(clickListener);
	}

	private void toCommuntity(int id) {
		waitDialog.show();
		CommuntityBo.groupInfo(id, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				waitDialog.dismiss();
				if (result.isSuccess()) {
					Map<String, String> groupData = result.getMap();
					// Only the exact string "false" opens the community screen; any other value
					// takes the already-followed path.
					if (groupData.get("isFollowed").equals("false")) {
						Intent intent = new Intent(mActivity,
								CommuntityActivity.class);
						intent.putExtra("DATA", JSONUtil.toString(groupData));
						startActivity(intent);
					} else {
						// For an already-followed group, the group data is broadcast with the
						// UPDATA_COMMUNTITY action instead of opening a screen, and
						// ActivityManager.finishExceptOne is then called with MainActivity.class.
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
	 * Builds one ImageView per boothList entry, loads its "url" with center-crop scaling and tags
	 * the view with its index. All views are created up front and handed to MyAdapter, so an empty
	 * boothList gives a pager with zero pages.
	 */
	private void initPage() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		List<View> views = new ArrayList<View>();
		int size = boothList.size();
		for (int i = 0; i < size; i++) {
			ImageView pageIv = new ImageView(mActivity);
			IMGUtil.getUtils().displayImage(boothList.get(i).get("url"), pageIv);
			pageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageIv.setTag(i);
			views.add(pageIv);
		}
		viewPager.setAdapter(new MyAdapter(views));
	}

	private void getDetail(String id) {
		ProjectBo.appealDetail(id, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					data = result.getMap();
					// boothList must be set before initPage and setData, because both read it.
					boothList = JSONUtil.getListMapStr(data.get("pictures"));
					initPage();
					setData();
				} else {
					result.printError();
				}
			}
		});
	}

	private void setData() {
		owerTv.setText(data.get("owner"));
		approverTv.setText(data.get("approver"));
		approverDateTv.setText(data.get("approverDate") + " 审核");
		subjectTv.setText(data.get("subject"));
		publishedDateTv.setText(data.get("publishDate") + " 发布");
		locationTv.setText(data.get("location"));
		// The pictures JSON is parsed a second time here. Only the first entry's "url" goes to the
		// single photo view, and nothing is loaded when the list is empty.
		List<Map<String, String>> dataList = JSONUtil.getListMapStr(data
				.get("pictures"));
		if (!dataList.isEmpty()) {
			IMGUtil.getUtils().displayImage(dataList.get(0).get("url"), photoIv);
		}
		String content = data.get("content");
		// An empty or missing content leaves whatever text the view already holds, and the picture
		// descriptions below are appended to that text.
		if (!TextUtils.isEmpty(content)) {
			contentTv.setText(content);
		}
		// append each picture's description as an indented paragraph
		for (int i = 0; i < boothList.size(); i++) {
			// Example: content "A" with descriptions "x" and "" gives "A", a line break, eight
			// spaces and "x"; the empty description adds nothing.
			String text = boothList.get(i).get("description");
			if (!TextUtils.isEmpty(text)) {
				contentTv.setText(contentTv.getText().toString() + "\n        "
						+ text);
			}
		}
	}

	/**
	 * The pages are the prebuilt views themselves. instantiateItem adds the view for a position to
	 * the container and returns that same view as the page key. isViewFromObject compares by
	 * identity, and destroyItem removes the view again, so each view is attached only while its
	 * page is live.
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
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}
}
