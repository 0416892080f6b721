/*
 * Shows one project's donation records as a list, with a text hint in its place when there are
 * none. It reuses the fragment_donation_feedback layout for the list and hint views, so
 * onCreateView must run before getData. getData requests page 1 of ProjectBo.projectDetailDonatian
 * with Integer.MAX_VALUE as the page size. It parses the raw response data into a map and replaces
 * dataList with its "items". listAdapter reads that field on every call, so notifyDataSetChanged
 * picks up the new list.
 */
package com.rallarex.android.garvatra.controller.donation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseFragment;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DonationRecordFragment extends BaseFragment {
	public static final String TAG = "DONATIONRECORDFRAGMENT";

	@ViewInject(id = R.id.listview)
	private ListView listView;
	@ViewInject(id = R.id.hint)
	private TextView hintTv;
	private BaseAdapter adapter;
	private List<Map<String, String>> dataList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = setContentView(inflater,
				R.layout.fragment_donation_feedback, container);

		dataList = new ArrayList<Map<String, String>>();
		adapter = new listAdapter();
		listView.setAdapter(adapter);
		return viewRoot;
	}

	public void getData(String id) {
		ProjectBo.projectDetailDonatian(id,1,Integer.MAX_VALUE, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					Map<String, String> data = JSONUtil.getMapStr(result
							.getData());
					dataList = JSONUtil.getListMapStr(data.get("items"));
					adapter.notifyDataSetChanged();
					// The hint replaces the list only when "items" parses to an empty list.
					if (dataList.size() == 0) {
						listView.setVisibility(View.GONE);
						hintTv.setText("暂无记录");
					}
				} else {
					result.printError();
				}
			}
		});
	}

	/**
	 * getItem and getItemId return the position, so rows are read from dataList by index.
	 */
	private class listAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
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
			ViewHandler handler = null;
			// A recycled row keeps its five views in a ViewHandler tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_donation_record,
						null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);
			handler.ownerTv.setText(data.get("donor"));
			// Labels are built by concatenation: donorLv "3" gives "LV.3", and amount "50" gives
			// "涓助: 50". A missing key prints "null".
			handler.ownerLvTv.setText("LV." + data.get("donorLv"));
			handler.donateDateTv.setText(data.get("donatedDate"));
			handler.moneyTv.setText("涓助: " + data.get("amount"));
			IMGUtil.getUtils().displayImage(data.get("donorAvatar"),
					handler.ownerImgIv, R.drawable.user_icon);
			return convertView;
		}

		private class ViewHandler {
			TextView ownerTv;
			TextView ownerLvTv;
			ImageView ownerImgIv;
			TextView donateDateTv;
			TextView moneyTv;

			public ViewHandler(View convertView) {
				ownerTv = (TextView) convertView.findViewById(R.id.owner);
				ownerLvTv = (TextView) convertView.findViewById(R.id.ownerLv);
				ownerImgIv = (ImageView) convertView.findViewById(R.id.ownerImg);
				donateDateTv = (TextView) convertView
						.findViewById(R.id.donateDate);
				moneyTv = (TextView) convertView.findViewById(R.id.money);
			}
		}
	}
}
