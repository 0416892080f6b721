/*
 * Drop-down that shows the current city and its districts, three to a row, built from JSON stored
 * under "region.select" in StringCache. The chosen code is kept in district, which starts as the
 * cached city code. A district click reports TAG with the code. The replace-city view reports -1
 * and the city label reports -2, both with the city name, and the city label also resets district
 * to the city code. Every click dismisses the popup, and the dismiss listener then reports
 * onDismiss(TAG). The rows are rebuilt on each showAsDropDown so the highlight follows the current
 * choice.
 */
package com.rallarex.android.garvatra.popup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BasePopupWindow;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.utils.JSONUtil;

import java.util.List;
import java.util.Map;

public class DistrictPopu extends BasePopupWindow {

	/**
	 * Lets the shared listener tell callbacks from this popup apart from those of the other
	 * popups.
	 */
	public final static int TAG = 34;
	
	private List<Map<String, String>> districtList;
	
	/**
	 * Code of the current choice; getDistrict returns it.
	 */
	private String district;
	
	private LinearLayout districtLayout;
	private TextView cityTv;
	private View replaceCityBtn;
	
	private OnPopupWindownListener onPopupWindownListener;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only district cells get a tag in this class, so a click without a tag is routed by
			// view id instead.
			if(v.getTag() != null){
				district = v.getTag().toString();
				if(onPopupWindownListener != null){
					onPopupWindownListener.onItemClick(TAG, district,v);
				}
			}else{
				if(onPopupWindownListener != null){
					switch (v.getId()) {
					case R.id.replace_city:
						// The negative tags -1 and -2 keep these two actions apart from district
						// picks, which use TAG.
						onPopupWindownListener.onItemClick(-1, StringCache.get("CITY_NAME"),v);
						break;
					case R.id.city:
						district = StringCache.get("CITY_CODE");
						onPopupWindownListener.onItemClick(-2, StringCache.get("CITY_NAME"),v);
						break;
					}
					
				}
			}
			
			// Runs for every click, including a tagless view whose id matches neither case.
			dismiss();
		}
	};
	
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			if(onPopupWindownListener != null){
				onPopupWindownListener.onDismiss(TAG);
			}
		}
	};
	
	public DistrictPopu(BaseActivity mActivity){
		super(mActivity);
		
		setContentView(R.layout.popup_district, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		districtLayout = (LinearLayout) findViewById(R.id.district_layout);
		replaceCityBtn = findViewById(R.id.replace_city);
		cityTv = (TextView) findViewById(R.id.city);
		
		// Must run after cityTv is found, because it writes that view's text.
		initCityData();
		
		setOnDismissListener(dismissListener);
		
		replaceCityBtn.setOnClickListener(clickListener);
		cityTv.setOnClickListener(clickListener);
	}
	
	public void initCityData(){
		district = StringCache.get("CITY_CODE");
		
		cityTv.setText("当前城市：" + StringCache.get("CITY_NAME"));
		
		// If this yields null, initDistrictLayout returns early and no district rows are added.
		districtList = JSONUtil.getListMapStr(StringCache.get("region.select"));
	}
	
	@Override
	public void showAsDropDown(View anchor,int xoff, int yoff) {
		// Rows are rebuilt on every show so that the highlighted cell matches the current
		// district.
		initDistrictLayout(district);
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	private void initDistrictLayout(String defaultDistrict){
		if(districtList == null){
			return;
		}
		
		// Keeps child 0 and the last three children. Example: with 9 children, removeViews(1, 5)
		// drops indices 1 to 5 and leaves 4.
		if(districtLayout.getChildCount() > 4){
			districtLayout.removeViews(1, districtLayout.getChildCount() - 4);
		}
		
		int size = districtList.size();
		// Index of the last row. Example: 7 districts give (7+2)/3-1 = 2, so rows 0 to 2. An empty
		// list gives -1, so no rows are added.
		int rowNum = (size + 2) / 3 - 1;
		
		// Rows are built from last to first and each is inserted at index 1, so row 0 ends up
		// directly below child 0.
		for(int i = rowNum; i >= 0; i--){
			LinearLayout itemType = (LinearLayout) mInflater.inflate(R.layout.item_type, null);
			LinearLayout itemLayout = (LinearLayout) itemType.getChildAt(0);
			Map<String, String> map = null;
			for(int j = 0; j < 3; j++){
				map = null;
				int inx = i * 3 + j;
				// The last row may be short. Its missing cells keep whatever the item layout
				// shows.
				if(size > inx)
					map = districtList.get(inx);
				if(map != null){
					// The text cells sit at child indices 0, 2 and 4 of the row layout.
					TextView typeTv = (TextView) itemLayout.getChildAt(j * 2);
					typeTv.setText(map.get("name"));
					typeTv.setTag(map.get("code"));
					typeTv.setOnClickListener(clickListener);
					
					//默认选择
					if(map.get("code").equals(defaultDistrict)){
						typeTv.setTextColor(Color.parseColor("#55c8ce"));
					}
					
				}
				
			}
			districtLayout.addView(itemType,1);
		}
	}
	
	public void setOnPopupWindownListener(OnPopupWindownListener onPopupWindownListener){
		this.onPopupWindownListener = onPopupWindownListener;
	}
	
	public String getDistrict() {
		return district;
	}
}
