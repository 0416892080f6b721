/*
 * A drop-down panel that inflates its own layout and shows community entries in a grid, sliding in
 * or out with an animation. setDataList swaps in a list of string maps and refreshes the inner
 * adapter, which reads that same field on every call, so the list passed in is used directly
 * rather than copied. The hide button and showOrHideView both load an animation before changing
 * visibility. Grid taps go to whatever listener setCommuntityClickListener installs, and that
 * listener gets only a position to look up in its own list.
 */
package com.rallarex.android.garvatra.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.utils.IMGUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommuntityListView extends LinearLayout {
	private BaseAdapter adapter;
	private List<Map<String, String>> communtityList;
	private GridView gridView;
	/**
	 * Kept so the inner adapter can inflate item views with it.
	 */
	private Context context;

	public CommuntityListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public CommuntityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public CommuntityListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// With attachToRoot true this LinearLayout becomes the parent, so the hide button and grid
		// lookups below search inside it; this must run before them.
		LayoutInflater.from(context).inflate(R.layout.popup_communtity, this,true);
		findViewById(R.id.hide).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommuntityListView.this.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_out));
				CommuntityListView.this.setVisibility(View.GONE);
			}
		});
		// Starts empty so getCount returns 0 until setDataList is called.
		communtityList = new ArrayList<Map<String, String>>();
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new listAdapter();
		gridView.setAdapter(adapter);
	}

	public void setCommuntityClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The list is held by reference and must not be null, since getCount calls size() on it; later
	 * edits to it show only after another refresh.
	 */
	public void setDataList(List<Map<String, String>> communtityList) {
		this.communtityList = communtityList;
		adapter.notifyDataSetChanged();
	}

	public void showOrHideView() {
		// isShown() is also false when an ancestor is hidden, so in that case this branch shows
		// the panel.
		if (!isShown()) {
			setAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.top_in));
			setVisibility(View.VISIBLE);
		} else {
			setAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.top_out));
			setVisibility(View.GONE);
		}
	}

	private class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return communtityList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the map; callers index the list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler handler;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_communtity_list, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			// Every map needs "name"; other entries also need a non-null "newsCount", e.g. "3"
			// shows the dot and "0" hides it.
			Map<String, String> data = communtityList.get(position);
			String name = data.get("name");
			// The "SEARCH" entry is rendered as a search button instead of a community
			if (name.equals("SEARCH")) {
				handler.iconTv.setImageResource(R.drawable.ic_communyiyu_search);
				handler.iconTv.setScaleType(ImageView.ScaleType.CENTER);
				handler.communtityNameTv.setText("搜索");
				handler.peopleNumTv.setVisibility(View.INVISIBLE);
				handler.poistionV.setVisibility(View.GONE);
			} else {
				// A view recycled from the search cell gets the layout's scale and count back.
				handler.iconTv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				String aboveUrl = data.get("aboveUrl");
				if (!TextUtils.isEmpty(aboveUrl)) {
					IMGUtil.getUtils().displayImage(aboveUrl, handler.iconTv);
				} else {
					// Without a URL a color resource replaces any image left over from a recycled
					// cell.
					handler.iconTv.setImageResource(R.color.wrihte);
				}
				handler.communtityNameTv.setText(name);
				handler.peopleNumTv.setText("共"+data.get("countFollowed")+"人");
				handler.peopleNumTv.setVisibility(View.VISIBLE);
				if (!data.get("newsCount").equals("0")) {
					handler.poistionV.setVisibility(View.VISIBLE);
				} else {
					handler.poistionV.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * Caches the child views on the cell's tag so recycled cells skip findViewById.
		 */
		private class ViewHandler {
			ImageView iconTv;
			TextView communtityNameTv;
			TextView peopleNumTv;
			View poistionV;
			
			public ViewHandler(View convertView) {
				iconTv = (ImageView) convertView.findViewById(R.id.icon);
				communtityNameTv = (TextView) convertView.findViewById(R.id.communtity_name);
				peopleNumTv = (TextView) convertView.findViewById(R.id.people_num);
				poistionV = convertView.findViewById(R.id.poistion);
			}
		}
	}

}
