/*
 * Lets the user pick a point on a Baidu map, or just view one. In pick mode a LocationClient sends
 * a fix every second to locListener. The listener draws the user's position, and on the first fix
 * only it centres the map and stores the city. The search box runs a POI search limited to that
 * city and recentres on the first hit. Confirm takes the map point under the screen centre,
 * reverse-geocodes it over HTTP and returns the coordinates and address parts as the activity
 * result. In SHOW mode, set by an intent extra, the pick controls are hidden and a marker is
 * placed at the passed coordinates.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.HttpUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 基于百度地图实现的地图定位
 */
public class BaiduMapActivity extends BaseActivity {

	/**
	 * Request code that callers pass to startActivityForResult; HelpActivity matches the returned
	 * result against it.
	 */
	public static final int REQUESTCODE=810;

	@ViewInject(id = R.id.bmap_view)
	private MapView bmapView;

	private BaiduMap baiduMap;

	@ViewInject(id = R.id.back)
	private View backBtn;
	@ViewInject(id = R.id.location)
	private View locationV;
	@ViewInject(id = R.id.confirm)
	private View confirmBtn;
	@ViewInject(id = R.id.search)
	private View searchBtn;
	@ViewInject(id = R.id.searchLl)
	private View searchLl;
	@ViewInject(id = R.id.content)
	private EditText contentEt;

	/**
	 * City from the first location fix, used as the POI search scope; it is null until that fix
	 * arrives and is never set in SHOW mode.
	 */
	private String cityStr;

	/**
	 * Shared by the geocode request and the POI search; each new request replaces the previous
	 * dialog reference.
	 */
	private WaitDialog waitDialog;
	private PoiSearch poiSearch;
	private LocationClient locClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialised before a layout containing a MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_baidu_map);
		Intent intent = mActivity.getIntent();
		bmapView.showZoomControls(false);
		baiduMap = bmapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		// SHOW mode is display-only: no location client is created, so locClient stays null and
		// onResume and onPause skip it.
		if (intent.getBooleanExtra("SHOW", false)) {
			confirmBtn.setVisibility(View.GONE);
			locationV.setVisibility(View.GONE);
			searchLl.setVisibility(View.GONE);
			String locationX = intent.getStringExtra("locationX");
			String locationY = intent.getStringExtra("locationY");
			if (!TextUtils.isEmpty(locationX) && !TextUtils.isEmpty(locationY)) {
				// locationY is passed as latitude and locationX as longitude, and both must parse
				// as doubles.
				addLoction(Double.parseDouble(locationY),
						Double.parseDouble(locationX));
			}
		} else {
			// 声明LocationClient类
			locClient = new LocationClient(mActivity);
			// 注册监听函数
			locClient.registerLocationListener(locListener);

			LocationClientOption option = new LocationClientOption();
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			// 设置坐标类型
			option.setCoorType("bd09ll");
			// Asks for a new fix every 1000 ms; only the first one moves the map, and later ones
			// just update the position dot.
			option.setScanSpan(1000);
			locClient.setLocOption(option);
			locClient.start();
		}

		backBtn.setOnClickListener(clickListener);
		confirmBtn.setOnClickListener(clickListener);
		searchBtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				mActivity.finish();
				break;
			case R.id.confirm:
				// The pixel at the map's centre is the picked point: for a 1080×1600 view it is
				// (540, 800), which is projected back to a LatLng.
				int width = bmapView.getWidth();
				int height = bmapView.getHeight();
				Point point = new Point(width / 2, height / 2);
				LatLng latLng = baiduMap.getProjection().fromScreenLocation(
						point);
				geocoder(latLng);
				break;
			case R.id.search:
				toPoiSearch();
				break;
			default:
				break;
			}
		}
	};

	private void geocoder(final LatLng latLng) {
		AjaxParams params = new AjaxParams();
		params.put("ak", "YOUR_BAIDU_AK");
		// The reply comes as JSONP wrapped in this callback name, which onSuccess strips before
		// parsing.
		params.put("callback", "renderReverse");
		params.put("location", latLng.latitude + "," + latLng.longitude);
		params.put("output", "json");
		waitDialog = WaitDialog.show(mActivity);
		HttpUtil.getHttp().getFinalHttp()
				.get("http://api.map.baidu.com/geocoder/v2/", params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						// Removes the wrapper prefix here and the closing parenthesis through the
						// substring below, leaving the bare JSON object.
						result = result.replace("renderReverse&&renderReverse(", "");
						Map<String, String> resultMap = JSONUtil.getMapStr(result
								.substring(0, result.length() - 1));
						// Only a status of "0" counts as success; any other status, or a body that
						// does not parse to a map, shows the retry toast.
						if (null != resultMap
								&& "0".equals(resultMap.get("status"))) {
							Map<String, String> content = JSONUtil
									.getMapStr(resultMap.get("result"));
							Map<String, String> addr = JSONUtil
									.getMapStr(content.get("addressComponent"));
							// The launching intent is reused as the result data; HelpActivity
							// reads LATITUDE, LONGITUDE, ADDRESS and CITY from it.
							Intent data = getIntent();
							data.putExtra("LATITUDE", latLng.latitude);
							data.putExtra("LONGITUDE", latLng.longitude);
							data.putExtra("ADDRESS",
									content.get("formatted_address"));
							data.putExtra("CITY", addr.get("city"));
							data.putExtra("COUNTRY", addr.get("country"));
							data.putExtra("DISTRICT", addr.get("district"));
							data.putExtra("PROVINCE", addr.get("province"));
							data.putExtra("STREET", addr.get("street"));
							setResult(RESULT_OK, data);
							mActivity.finish();
						} else {
							PrintUtil.ToastMakeText("获取地址失败,请重新获取");
						}
						// Still dismissed after finish(), since finish only schedules the
						// activity's teardown.
						waitDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						PrintUtil.ToastMakeText("获取地址失败,请重新获取");
						waitDialog.dismiss();
					}
				});
	}

	/**
	 * 开始搜索
	 */
	private void toPoiSearch() {
		// An empty keyword shows a toast and sends nothing; otherwise a new PoiSearch is created
		// for each query and destroyed in the result callback.
		String conten = contentEt.getText().toString().trim();
		if (TextUtils.isEmpty(conten)) {
			PrintUtil.ToastMakeText("请输入搜索内容");
		} else {
			// 创建PoiSearch搜索对象
			poiSearch = PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(poiListener);
			waitDialog = WaitDialog.show(mActivity);
			// Only page 1 is requested, scoped to the city taken from the first location fix.
			poiSearch.searchInCity((new PoiCitySearchOption()).city(cityStr)
					 // 设置城市
					.keyword(conten) // 设置查询关键字
					.pageNum(1)); // 设置页码
		}
	}

	/**
	 * POI搜索回调接口
	 */
	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		// 获取POI搜索结果回调接口
		@Override
		public void onGetPoiResult(PoiResult result) {
			waitDialog.dismiss();
			// 如果搜索成功
			if (null != result
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				// 获取poi列表
				PoiInfo poi = result.getAllPoi().get(0);
				// 地图跳转到改点
				locationToMapShow(poi.location.latitude, poi.location.longitude);
				poiSearch.destroy();
			} else {
				PrintUtil.ToastMakeText("没有搜索到地点");
				poiSearch.destroy();
			}

		}

		// 获取POI详细信息回调接口
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		}
	};

	
	private boolean isFirstLoc = true;// 是否首次定位

	private BDLocationListener locListener = new BDLocationListener()
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// map view 销毁后不在处理新接收的位置
			if (location == null || bmapView == null)
				return;
			// Accuracy is the radius of the fix, and direction is a constant 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			// The flag stops the updates that arrive every second from pulling the map back after
			// the user pans. It is never reset, so the recentring and the city capture happen once
			// per activity instance.
			if (isFirstLoc)
			{
				isFirstLoc = false;
				locationToMapShow(location.getLatitude(),
						location.getLongitude());
				cityStr = location.getCity();
			}
		}
	};

	// 地图跳转到指定位置
	private void locationToMapShow(double latitude, double longitude) {
		// Shared by the first location fix, the POI hit and the SHOW-mode marker; the move is
		// animated rather than instant.
		LatLng latLng = new LatLng(latitude, longitude);
		// 地图状态的管理
		MapStatus mapStatus = (new MapStatus.Builder(baiduMap.getMapStatus()))
				.zoom(14).target(latLng).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	// 地图上添加标示
	private void addLoction(double latitude, double longitude) {
		// Used only in SHOW mode: places a marker with the ic_map_poi drawable, then centres the
		// map on it.
		LatLng point = new LatLng(latitude, longitude);
		// 构造图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_poi);
		// 加入覆盖物选项
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// 在地图上添加覆盖物
		baiduMap.addOverlay(option);
		// 改变点到中间
		locationToMapShow(latitude, longitude);
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed with the activity so that its map resources are released.
		bmapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Restarts what onPause stopped: locClient is null in SHOW mode.
		if (locClient != null)
			locClient.start();
		baiduMap.setMyLocationEnabled(true);
		bmapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (locClient != null)
			locClient.stop();
		// Turns off the location layer while paused; onResume turns it back on before resuming the
		// view.
		baiduMap.setMyLocationEnabled(false);
		bmapView.onPause();
		super.onPause();
	}
}
