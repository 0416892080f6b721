/*
 * Builds the header for the community feed: a swipeable grid of recommended circles with one dot
 * per page. On construction it inflates its layout and asks CommuntityBo.groupIndexRecommend for
 * the circles. When the reply has at least one, addPageView splits them into pages of eight tiles
 * in two rows of four and links the ViewPager to the dot RadioGroup. Tapping a circle tile sends a
 * logged-in user through groupInfo, which opens the circle home if the reply marks it followed and
 * the circle intro screen otherwise; the "more" tile opens the full circle list.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityListActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommuntityHead extends LinearLayout{
	public LayoutInflater mInflater;
	public BaseActivity mActivity;
	private RadioGroup stateRg;
	/**
	 * Cleared when the first empty slot gets the "more" tile and never set back, so only one such
	 * tile is shown and every later empty slot is blanked.
	 */
	private boolean isMore = true; //判断是否是最后一条更多数据
	/**
	 * Filled by groupIndexRecommend; initPage reads it by global index and treats slots past its
	 * size as empty.
	 */
	private List<Map<String, String>> communtityList;
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tags hold a circle id string or "-1" for the more tile, so a negative value means
			// open the circle list.
			int communtityId = Integer.parseInt(v.getTag().toString());
			if(communtityId>=0){
				// When UserCache.isLoggedOut() returns true, the login screen opens and the circle info
				// is not fetched.
				if(UserCache.isLoggedOut()){
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
				}else{
					groupInfo(communtityId);
				}
			}else{
				Intent intent = new Intent(mActivity, CommuntityListActivity.class);
				mActivity.startActivity(intent);
			}
			
		}
	};
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			((RadioButton)stateRg.getChildAt(position)).setChecked(true);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	public CommuntityHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public CommuntityHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public CommuntityHead(BaseActivity mActivity) {
		super(mActivity);
		// mActivity and mInflater are set before initView, because page building inflates with
		// mInflater and clicks start activities from mActivity.
		this.mActivity = mActivity;
		this.mInflater = mActivity.mInflater;
		initView(mActivity);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.head_communtity, this, true);
		// The request is sent at construction, and tiles appear only when its callback arrives.
		groupIndexRecommend();
	}
	
	/**
	 * 查询推荐展示的圈子如果有圈子则添加圈子信息
	 */
	private void groupIndexRecommend() {
		CommuntityBo.groupIndexRecommend(new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					String items = result.getMap().get("items");
					communtityList = JSONUtil.getListMapStr(items);
					// With a null or empty list, no pages or dots are added.
					if(communtityList!=null&&communtityList.size()>0){
						addPageView();
					}
				}else{
					result.printError();
				}
					
			}
		});
	}
	private void addPageView(){
		// The remainder test holds for any size, so count is size/8 plus one; 10 circles give two
		// pages, the second holding two circles, the more tile and six blanks.
		int count = (communtityList.size()/8)+(communtityList.size()%8>=0?1:0);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		stateRg = (RadioGroup) findViewById(R.id.state_layout);
		List<View> views = new ArrayList<View>();
		for(int i=0;i<count;i++){
			views.add(initPage(i));
			//添加圆点
			RadioButton radioBtn = (RadioButton) mInflater.inflate(R.layout.head_communtity_state, null);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(Window.toPx(6), Window.toPx(6));
			layoutParams.rightMargin = Window.toPx(10);
			radioBtn.setLayoutParams(layoutParams);
			stateRg.addView(radioBtn);
		}
		viewPager.setAdapter(new MyAdapter(views));
		viewPager.setOnPageChangeListener(pageChangeListener);
		((RadioButton)stateRg.getChildAt(0)).setChecked(true);
	}
	
	private View initPage(int index){
		TableLayout pageView = (TableLayout) mInflater.inflate(R.layout.head_communtity_page, null);
		TableRow pageTr = (TableRow) pageView.getChildAt(0);
		// Tiles sit in rows 0 and 2 of the page layout; child 1 holds no tiles.
		TableRow pageTr2 = (TableRow) pageView.getChildAt(2);
		int inx;
		Map<String, String> communtity;
		View itemView;
		for (int i=0;i<8;i++) {
			// Global index into communtityList; for example, page 1, slot 3 reads item 11.
			inx = index*8+i;
			communtity = communtityList.size()>inx?communtityList.get(inx):null;
			// Slots 0 to 3 fill the first row, and slots 4 to 7 fill the second at column i-4.
			itemView = i<4?pageTr.getChildAt(i):pageTr2.getChildAt(i-4);
			
			ImageView logoIv = (ImageView) itemView.findViewById(R.id.icon);
			TextView communtityNameTv = (TextView) itemView.findViewById(R.id.communtity_name);
			TextView peopleNumTv = (TextView) itemView.findViewById(R.id.people_num);
			if(communtity != null){
				IMGUtil.getUtils().displayImage(communtity.get("aboveUrl"), logoIv);
				communtityNameTv.setText(communtity.get("name"));
				peopleNumTv.setText("共"+communtity.get("circleTopicsize")+"人");
				itemView.setTag(communtity.get("id"));
				itemView.setOnClickListener(clickListener);
			}else{
				if(isMore){
					isMore = false;
					logoIv.setImageResource(R.drawable.ic_communtity_more);
					communtityNameTv.setText("更多圈子");
					itemView.setTag("-1");
					itemView.setOnClickListener(clickListener);
				}else{
					logoIv.setVisibility(INVISIBLE);
					communtityNameTv.setVisibility(INVISIBLE);
				}
				// No empty slot shows a people count, the more tile included.
				peopleNumTv.setVisibility(INVISIBLE);
			}
			
		}
		return pageView;
	}
	/**
	 * Serves prebuilt page views, which stay in the list and are only attached to or detached from
	 * the container as the pager asks.
	 */
	private class MyAdapter extends PagerAdapter{
		private List<View> views;
		public MyAdapter(List<View> views){
			this.views = views;
		}
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// A page's key object is its own view, since instantiateItem returns that view.
			return view==obj;
		}
		@Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position),0);
            return views.get(position);  
        }  	

		@Override
	    public void destroyItem(ViewGroup container, int position, Object object)  
	    {   
	        container.removeView(views.get(position));  
	    }  
		
	}
	
	private void groupInfo(final int communtiyId) {
		CommuntityBo.groupInfo(communtiyId, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					// isFollowed must equal the exact string "true"; a missing key counts as not
					// followed.
					if("true".equals(result.getMap().get("isFollowed"))){
						Intent intent = new Intent(mActivity, CommuntiyHomeActivity.class);
						// Both screens receive the circle id and the reply's raw data under
						// "DATA".
						intent.putExtra("id", communtiyId);
						intent.putExtra("DATA", result.getData());
						mActivity.startActivity(intent);
					}else{
						Intent intent = new Intent(mActivity, CommuntityActivity.class);
						intent.putExtra("DATA", result.getData());
						intent.putExtra("id", communtiyId);
						mActivity.startActivity(intent);
					}
				}else{
					result.printError();
				}
					
			}
		});
	}

}
