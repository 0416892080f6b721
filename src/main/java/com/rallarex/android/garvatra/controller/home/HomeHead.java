/*
 * Builds the home-screen header: it inflates head_home into itself, wires three text links to the
 * newest, hot and nearby screens, and requests booth data through HomeBo.homeBooth. When a
 * non-empty list arrives, initPage makes one image page and one indicator radio button per entry,
 * then shows the first entry's name. boothList is the state shared by the pager, the page-change
 * listener, addText and the tap handler, which maps a page back to its entry through the page's
 * index tag. A tap opens a screen chosen by the entry's "type" field.
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.HomeBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeHead extends LinearLayout {

	private RadioGroup stateRg;
	private TextView titleTv;
	/**
	 * Set only by the HomeHead(BaseActivity) constructor; the links, pages and banner taps start
	 * activities through it, and initPage inflates indicators with mInflater.
	 */
	public BaseActivity mActivity;
	public LayoutInflater mInflater;
	
	public HomeHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The only constructor that fills mActivity and mInflater, so the header stays fully usable
	 * only when built this way.
	 */
	public HomeHead(BaseActivity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
		this.mInflater = mActivity.mInflater;
		initView(mActivity);
	}
	
	public HomeHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Entries of the booth response, one map per banner page; replaced whenever a successful
	 * response arrives.
	 */
	private List<Map<String, String>> boothList;
	
	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this header and
	 * findViewById on this finds them later in initPage.
	 */
	private void initView(Context context) {
		View headView = LayoutInflater.from(context).inflate(R.layout.head_home, this, true);
		initheadview(headView);
		HomeBo.homeBooth(new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					String items = result.getMap().get("items");
					boothList = JSONUtil.getListMapStr(items);
					// An empty or missing list builds no pages, so initPage, which checks
					// indicator 0, never runs without data.
					if (boothList!=null && boothList.size()>0 ) {
						initPage();
						PrintUtil.log("--------boothList---------"+boothList);
					}
				} else {
					result.printError();
				}
			}
		});
	}
	
	/**
	 * Each link only starts its activity; no data is passed.
	 */
	private void initheadview(View headView) {
		TextView newestTv = (TextView) headView.findViewById(R.id.newest);
		TextView hotTv = (TextView) headView.findViewById(R.id.hot);
		TextView nearbyTv = (TextView) headView.findViewById(R.id.nearby);
		
		newestTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, NewestActivity.class);
				mActivity.startActivity(intent);
			}
		});
		
		hotTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, HotActivity.class);
				mActivity.startActivity(intent);
			}
		});
		
		nearbyTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, NearbyActiivty.class);
				mActivity.startActivity(intent);
			}
		});
	}

	private String url = "";
	
	/**
	 * Builds the banner pages and their indicator dots.
	 */
	private void initPage() {
		// Runs once per successful booth response, after the head_home layout was attached in
		// initView.
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		stateRg = (RadioGroup) findViewById(R.id.state_layout);
		titleTv = (TextView) findViewById(R.id.title);
		List<View> views = new ArrayList<View>();
		int size = boothList.size();
		for (int i = 0; i < size; i++) {
			ImageView pageIv = new ImageView(mActivity);
			// Pages and indicators are built in the same loop, so child i of stateRg always
			// belongs to page i.
			IMGUtil.getUtils().displayImage(boothList.get(i).get("imgBig"), pageIv);
			pageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageIv.setOnClickListener(clickListener);
			// The index tag lets clickListener find this page's entry in boothList; with 3 entries
			// the tags are 0, 1 and 2.
			pageIv.setTag(i);
			views.add(pageIv);

			// The indicator is sized and spaced through Window.toPx so the dots stay uniform.
			RadioButton radioBtn = (RadioButton) mInflater.inflate(R.layout.head_communtity_state, null);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(Window.toPx(6), Window.toPx(6));
			layoutParams.rightMargin = Window.toPx(10);
			radioBtn.setLayoutParams(layoutParams);
			stateRg.addView(radioBtn);
		}
		MyAdapter adapter = new MyAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		((RadioButton) stateRg.getChildAt(0)).setChecked(true);
		// Shows the first entry's name to match page 0, which the pager displays first.
		addText(0);
	}

	/**
	 * Opens the target of the tapped banner according to its type.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer set in initPage, read back through its string form.
			int index = Integer.parseInt(v.getTag().toString());
			final Map<String, String> booth = boothList.get(index);
			PrintUtil.log("--------booth---------"+booth);
			// Types other than the four checked here are ignored, so the tap does nothing.
			if ("project".equals(booth.get("type"))) {
				Intent intent = new Intent(mActivity, DonationDetailActivity.class);
				intent.putExtra("id", booth.get("id"));
				mActivity.startActivity(intent);
			} else if ("group".equals(booth.get("type"))) {
				// A logged-out user is sent to login instead of the group request.
				if (UserCache.isLoggedOut()) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
				} else {
					// Only group and topic read the id as a number; project and outweb never parse it.
					final int communtityId = Integer.parseInt(booth.get("id"));
					// Held in a field so the async callback can dismiss it; it is dismissed after
					// both success and error responses.
					waitDialog = WaitDialog.show(mActivity);
					CommuntityBo.groupInfo(communtityId, new ResultCallBack() {
						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								// The flag arrives as a string, so only the exact text "true"
								// opens the group home screen; any other value opens the group
								// screen.
								if ("true".equals(result.getMap().get("isFollowed"))) {
									Intent intent = new Intent(mActivity, CommuntiyHomeActivity.class);
									intent.putExtra("id", communtityId);
									intent.putExtra("DATA", result.getData());
									mActivity.startActivity(intent);
								} else {
									Intent intent = new Intent(mActivity, CommuntityActivity.class);
									intent.putExtra("DATA", result.getData());
									intent.putExtra("id", communtityId);
									mActivity.startActivity(intent);
								}
							} else {
								result.printError();
							}
							waitDialog.dismiss();
						}
					});
				}
			} else if ("topic".equals(booth.get("type"))) {
				Intent intent = new Intent(mActivity, SpecialActivity.class);
				intent.putExtra("ID", Integer.parseInt(booth.get("id")));
				intent.putExtra("NAME", booth.get("name"));
				mActivity.startActivity(intent);
			} else if ("outweb".equals(booth.get("type"))) {
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("URL", booth.get("url"));
				mActivity.startActivity(intent);
			}
		}
	};
	private WaitDialog waitDialog;
	/**
	 * Keeps the checked dot and the title on the page being shown; with 3 pages, selecting page 2
	 * checks stateRg child 2 and shows boothList entry 2's name.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			((RadioButton) stateRg.getChildAt(position)).setChecked(true);
			addText(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Reads the "name" of the entry at this position, so position must be within boothList.
	 */
	private void addText(int position) {
		String name = boothList.get(position).get("name");
		titleTv.setText(name);
	}

	/**
	 * Holds every page view built up front; instantiateItem adds the stored view at the given
	 * position and returns that same object, so isViewFromObject can compare by identity.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<View> views;

		public MyAdapter(List<View> views) {
			this.views = views;
		}

		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}
	private List<Map<String, String>> dataList;
	
}
