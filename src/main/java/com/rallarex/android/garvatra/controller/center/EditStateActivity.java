/*
 * Shows a list under a head_edit_state header whose adapter always reports 20 rows. Each row is
 * inflated from item_edit_state or recycled, with a ViewHandler keeping references to its views,
 * but no row data is bound and the adapter never reads dataList.
 */
package com.rallarex.android.garvatra.controller.center;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 动态
 * 
 */
public class EditStateActivity extends BaseActivity {

	@ViewInject(id = R.id.state_list)
	private ListView listView;
	private List<Map<String, String>> dataList;
	private listAdapter adapter;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_state);

		View headView = mInflater.inflate(R.layout.head_edit_state, null);

		listView.addHeaderView(headView);

		dataList = new ArrayList<Map<String, String>>();
		adapter = new listAdapter();
		listView.setAdapter(adapter);
	};

	private class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is fixed and independent of dataList, so the list always shows 20
			// rows.
			return 20;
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

			// View-holder pattern: a new row is inflated and tagged only when convertView is null;
			// otherwise the holder stored in its tag is reused.
			ViewHandler viewHandler = null;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.item_edit_state, null);
				viewHandler = new ViewHandler(convertView);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}

			return convertView;
		}

		private class ViewHandler {

			View picState;
			TextView dateTv;
			TextView messageTv;
			TextView stateTv;

			public ViewHandler(View convertView) {
				picState = convertView.findViewById(R.id.pic_state);
				dateTv = (TextView) convertView.findViewById(R.id.date);
				messageTv = (TextView) convertView.findViewById(R.id.message);
				stateTv = (TextView) convertView.findViewById(R.id.state);
			}
		}

	}

}
