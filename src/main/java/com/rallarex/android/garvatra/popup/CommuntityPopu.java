/*
 * Popup that fills the screen width, wraps its height and shows a grid of item cells. The inner
 * adapter always reports 16 cells. It inflates each cell from an item layout and reuses recycled
 * cells through a holder stored in the view tag. The holder looks up each cell's icon, name and
 * count views once per inflated cell.
 */
package com.rallarex.android.garvatra.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BasePopupWindow;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommuntityPopu extends BasePopupWindow {

	@ViewInject(id = R.id.gridView)
	private GridView gridView;
	
	private BaseAdapter adapter;
	
	public CommuntityPopu(BaseActivity mActivity){
		super(mActivity);
		
		setContentView(R.layout.popup_communtity, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		// The grid is looked up only after setContentView, because it lives in the
		// popup_communtity layout set just above.
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new listAdapter();
		gridView.setAdapter(adapter);
	}
	
	private class listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count is fixed and does not depend on any data, so the grid always has 16 cells.
			return 16;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler vh = null;
			// A new cell is inflated and its holder stored in the tag. A recycled cell gets its
			// holder back from the tag, so the child lookups are not repeated.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_communtity_list, null);
				vh = new ViewHandler(convertView);
				convertView.setTag(vh);
			}else{
				vh = (ViewHandler) convertView.getTag();
			}
			
			return convertView;
		}
		
		/**
		 * Caches the three child views of one cell, found by id in the item layout.
		 */
		private class ViewHandler{
			ImageView iconTv;
			TextView communtityNameTv;
			TextView peopleNumTv;
			
			public ViewHandler(View convertView){
				iconTv = (ImageView) convertView.findViewById(R.id.icon);
				communtityNameTv = (TextView) convertView.findViewById(R.id.communtity_name);
				peopleNumTv = (TextView) convertView.findViewById(R.id.people_num);
			}
		}
		
	}
}
