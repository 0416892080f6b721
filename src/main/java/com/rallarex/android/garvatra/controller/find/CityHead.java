/*
 * Header view that lists the cities from CityDao in rows of three and reports a tapped city
 * through CityCallback. Construction inflates head_city, loads cityList once and builds the rows.
 * Each city's TextView is tagged with its index in cityList, and the click listener parses that
 * index back to look up the City.
 */
package com.rallarex.android.garvatra.controller.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.garvatra.dao.CityDao;
import com.rallarex.android.garvatra.entity.City;

import java.util.List;

public class CityHead extends LinearLayout {

	public LayoutInflater mInflater;
	/** Host Activity */
	public BaseActivity mActivity;

	private LinearLayout historyCityLayout;
	private List<City> cityList;
	private CityCallback cityCallback;

	public CityHead(BaseActivity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
		// Set before initView, which builds the rows through mInflater. Only this constructor sets
		// mActivity; the other two leave it null.
		mInflater = mActivity.mInflater;
		initView(mActivity);
	}

	public CityHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		initView(context);
	}

	public CityHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.head_city, this, true);
		historyCityLayout = (LinearLayout) view.findViewById(R.id.history_city_layout);
		cityList = CityDao.findAll();
		initHistoryCityLayout();
	}

	private void initHistoryCityLayout() {
		if (cityList != null) {
			if (historyCityLayout.getChildCount() > 0) {
				historyCityLayout.removeAllViews();
			}
			int size = cityList.size();
			// Index of the last row, which is ceil(size/3) - 1. For 7 cities, (7+2)/3 - 1 = 2,
			// giving rows 0 to 2 that hold indexes 0-2, 3-5 and 6. For 0 cities it is -1, so no
			// rows are built.
			int count = (size + 2) / 3 - 1;
			// Rows are built last to first and each is inserted at position 0, so they end up top
			// to bottom in cityList order.
			for (int i = count; i >= 0; i--) {
				LinearLayout itemType = (LinearLayout) mInflater.inflate(R.layout.item_type, null);
				LinearLayout itemLayout = (LinearLayout) itemType.getChildAt(0);
				for (int j = 0; j < 3; j++) {
					int inx = i * 3 + j;
					City city = null;
					if (size > inx) {
						city = cityList.get(inx);
					}
					if (city != null) {
						// City labels sit at child positions 0, 2 and 4 of the row layout. Slots
						// past the end of cityList keep the layout's own content.
						TextView typeTv = (TextView) itemLayout.getChildAt(j * 2);
						typeTv.setText(city.getName());
						typeTv.setTag(inx);
						typeTv.setOnClickListener(clickListener);
					}
				}
				historyCityLayout.addView(itemType, 0);
			}
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				int index = Integer.parseInt(v.getTag().toString());
				City city = cityList.get(index);
				if (cityCallback != null) {
					cityCallback.getCity(city);
				}
			}
		}
	};

	public interface CityCallback {
		public void getCity(City city);
	}

	public void setCityCallback(CityCallback cityCallback) {
		this.cityCallback = cityCallback;
	}

}
