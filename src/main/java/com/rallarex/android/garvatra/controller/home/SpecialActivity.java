/*
 * Screen listing the entries of one group, whose id and title come from the starting intent's "ID"
 * and "NAME" extras. onCreate binds an empty list to the adapter. getHomeProup then requests the
 * group's items through HomeBo and swaps in the parsed list. Tapping a row opens either the
 * donation detail or the action detail screen, passing along the row's "id".
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.HomeBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.view.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 专题活动界面
 * 
 */
public class SpecialActivity extends BaseActivity {

	@ViewInject(id = R.id.special_list)
	private ListView listView;

	@ViewInject(id = R.id.swiperefresh_layout)
	private PullToRefreshLayout swipeRefreshLayout;

	@ViewInject(id = R.id.title)
	private TextView titleTv;

	private List<Map<String, String>> dataList;
	private ListAdapter adapter;
	/**
	 * Reads dataList at click time, so after a load it sees the list the callback stored, not the
	 * one created in onCreate.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A position equal to the list size, such as 5 with five rows, matches no row and is
			// ignored.
			if (position != dataList.size()) {
				Map<String, String> data = dataList.get(position);
				// Rows whose "type" equals this fixed string open the donation detail; every other
				// type opens the action detail.
				if (data.get("type").equals("涓助")) {
					// 跳转到捐助
					Intent intent = new Intent(mActivity,
							DonationDetailActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
				} else {
					// 跳转到活动.
					Intent intent = new Intent(mActivity,
							ActionDetailActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
				}
			}
		}
	};
	private int communtityId;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		dataList = new ArrayList<Map<String, String>>();
		adapter = new ListAdapter(mActivity, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		Intent intent = getIntent();
		// -1 is used when the extra is absent and is passed to HomeBo unchanged.
		communtityId = intent.getIntExtra("ID", -1);
		name = intent.getStringExtra("NAME");
		// The title is set right after the request starts; the list itself is filled later in the
		// callback.
		getHomeProup();
		titleTv.setText(name);

	}

	/**
	 * 获取分类.
	 */
	private void getHomeProup() {
		HomeBo.homeProjectGroup(communtityId, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					String items = result.getMap().get("items");
					// The field is replaced rather than the original list being filled, so the new
					// list is handed to the adapter explicitly.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged(dataList);
				} else {
					// On failure the list keeps whatever it showed before.
					result.printError();
				}

			}
		});
	}
}
