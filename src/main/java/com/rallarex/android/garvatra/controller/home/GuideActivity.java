/*
 * Shows a short intro as swipeable pages, each built in code as a TextView. Each page's text comes
 * from PAGES and its background from COLORS, read at the same index. A page-change listener shows
 * the start button only on the last page, and tapping the button finishes the activity.
 */
package com.rallarex.android.garvatra.controller.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 引导页: a few swipeable intro pages; the start button on the last page returns to the caller.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * PAGES and COLORS are read with the same position, so both arrays must keep the same length.
	 */
	private static final String[] PAGES = { "加入圈子\n结识身边志同道合的人", "发起行动与募捐\n让爱心汇聚成力量",
			"投票与互助\n一起参与公益" };
	private static final int[] COLORS = { 0xFF55C8CE, 0xFFF39C4B, 0xFF7AB85A };

	@ViewInject(id = R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(id = R.id.start)
	private View startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		viewPager.setAdapter(new GuideAdapter());
		// The listener fires only on page changes, so until the first swipe the button keeps the
		// visibility set in the layout. With three pages, only position 2 shows it.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				startBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new TextView is built for each page the pager asks for. Nothing is reused, so a
			// page dropped and later revisited is rebuilt.
			TextView page = new TextView(mActivity);
			page.setText(PAGES[position]);
			page.setTextSize(22);
			page.setTextColor(0xFFFFFFFF);
			page.setGravity(Gravity.CENTER);
			page.setBackgroundColor(COLORS[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added once the pager drops that page.
			container.removeView((View) object);
		}
	}
}
