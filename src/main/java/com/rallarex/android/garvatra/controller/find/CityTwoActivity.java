/*
 * Lets the user drill down through regions, starting with those under parent code "0" and loading
 * the children of each tapped region into the same list. Each tap records the region's name and
 * code and appends the name to the address text, so the address builds up the path picked so far.
 * Confirm returns the last picked name and code, plus the address with spaces removed, to the
 * caller with RESULT_OK. If nothing was picked, it shows a toast instead.
 */
package com.rallarex.android.garvatra.controller.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.LoadBo;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 城市选择
 */
public class CityTwoActivity extends BaseActivity {

	@ViewInject(id = R.id.city_list)
	private ListView listView;
	@ViewInject(id = R.id.address)
	private TextView addressTv;
	@ViewInject(id = R.id.city)
	private TextView cityTv;
	@ViewInject(id = R.id.confirm)
	private TextView confirmTv;
	private listAdapter adapter;
	private List<Map<String, String>> cityList;
	private WaitDialog waitDialog;
	private String cityName;
	private String cityCode;

	public static final int TAG = 44;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_two);
		String city = getIntent().getStringExtra("CITY");
		if (!TextUtils.isEmpty(city)) {
			cityTv.setText(city);
		}
		addressTv.setTag(0);
		cityList = new ArrayList<Map<String, String>>();
		adapter = new listAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cityName stays empty until the first list tap, so confirming before any pick is
				// refused.
				if (TextUtils.isEmpty(cityName)) {
					PrintUtil.ToastMakeText("请选择地区");
				} else {
					String address = addressTv.getText().toString();
					// The launching Intent is reused as the result, so its own extras, such as
					// CITY, travel back as well.
					Intent data = getIntent();
					data.putExtra("CITY_NAME", cityName);
					// Each name was appended with a trailing space, so stripping spaces turns "A B
					// " into "AB".
					data.putExtra("ADDRESS", address.replaceAll(" ", ""));
					data.putExtra("CITY_CODE", cityCode);
					setResult(RESULT_OK, data);
					mActivity.finish();
				}
			}

		});
		regionSelect("0");
	}

	/**
	 * 获取城市
	 */
	private void regionSelect(String parentCode) {
		// Each request shows a wait dialog, and the callback dismisses it after either success or
		// failure.
		waitDialog = WaitDialog.show(mActivity);
		LoadBo.regionSelect(parentCode, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					// The returned children replace the list, so the previous level is no longer
					// shown.
					cityList = JSONUtil.getListMapStr(result.getMap().get("items"));
					adapter.notifyDataSetChanged();
				} else {
					result.printError();
				}
				waitDialog.dismiss();
			}

		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int tag = Integer.parseInt(addressTv.getTag().toString());
			Map<String, String> map = cityList.get(position);
			cityName = map.get("name");
			cityCode = map.get("code");
			// The tapped region's code becomes the parent code for the next level. The row's map
			// is read before the asynchronous reload replaces cityList.
			regionSelect(cityCode);
			addressTv.append(cityName + " ");
			addressTv.setTag(tag);
		}
	};

	private class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityList.size();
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_city, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> city = cityList.get(position);
			handler.cityTv.setText(city.get("name"));
			return convertView;
		}

		private class ViewHandler {
			TextView cityTv;

			public ViewHandler(View convertView) {
				cityTv = (TextView) convertView.findViewById(R.id.city);
			}
		}
	}

}
