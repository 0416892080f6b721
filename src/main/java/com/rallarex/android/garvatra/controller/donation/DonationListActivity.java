/*
 * Lists the entries that ProjectBo.appealSolve returns for the id passed in the "ID" extra, and
 * opens DonationDetailActivity for the tapped entry. onCreate installs a ListAdapter over an empty
 * list and then starts the request. The callback hands the parsed items to the adapter.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;
import com.rallarex.android.garvatra.view.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DonationListActivity extends BaseActivity {

	@ViewInject(id = R.id.listView)
	private ListView listView;

	private ListAdapter adapter;
	private List<Map<String, String>> dataList;
	/**
	 * The list has no headers, so position indexes dataList directly. The entry's "id" becomes the
	 * detail screen's "id" extra.
	 */
	private AdapterView.OnItemClickListener itemclickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mActivity, DonationDetailActivity.class);
			intent.putExtra("id", dataList.get(position).get("id"));
			// DonationDetailActivity does not read the "FRON" extra.
			intent.putExtra("FRON", "LIST");
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donation_list);
		dataList = new ArrayList<Map<String, String>>();
		adapter = new ListAdapter(mActivity, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemclickListener);
		String id = mActivity.getIntent().getStringExtra("ID");
		getData(id);
	}

	private void getData(String id) {
		// Requests only page 1, with a page size of 10.
		ProjectBo.appealSolve(id, 1, 10, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				Map<String, String> map = result.getMap();
				dataList = JSONUtil.getListMapStr(map.get("items"));
				// The adapter was built with the earlier empty list object. The newly parsed list
				// is passed to it here because reassigning the field does not reach the adapter.
				adapter.notifyDataSetChanged(dataList);
			}
		});
	}
}
