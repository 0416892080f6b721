/*
 * Shows a list of items of two kinds for the device's current location, with a radio group
 * choosing the kind. Selecting an option sets isProject. Until the first location fix arrives, the
 * selection starts the Baidu location client, and the listener stores that first fix and fetches
 * page 1. Later selections and pull-to-refresh fetch page 1 again and replace dataList, while
 * scrolling to the end appends the next page through loadMoreCallBack. The inner adapter draws
 * each row from dataList, and a tap opens a detail screen keyed by the row's id.
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garvatra.garvatra.R;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.FindBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 附近
 *
 */
public class NearbyActiivty extends BaseActivity {

	@ViewInject(id = R.id.communtity)
	private TextView communtityTv;
    @ViewInject(id = R.id.newest_list)
    private ListView listView;// 附近ListView
	private listAdapter adapter;// 附近ListAdapter
    @ViewInject(id = R.id.swiperefresh_layout)
    private PullToRefreshLayout swipeRefreshLayout;
    @ViewInject(id = R.id.option)
    private RadioGroup optionRg;
    /**
     * Replaced wholesale by getFindData and extended by loadMoreCallBack; the adapter reads this
     * field on every call, so reassigning it is enough for the list to follow.
     */
    private List<Map<String, String>> dataList;// 附近数据
    /**
     * Holds the last page-1 response parsed into a string map; only its "items" entry is read.
     */
    private Map<String, String> data;
    
    /**
     * Set by whether the first radio child is checked; picks homeNearAppeal or homeNearAction in
     * both fetch paths.
     */
    private boolean isProject;// true:项目 false:行动
    
    /**
     * Holds the latitude while locationY holds the longitude, both as strings from the first fix;
     * both stay null until that fix arrives.
     */
    private String locationX;// 定位X轴
    private String locationY;// 定位Y轴
    
    /**
     * Next page to request on load more. Page 1 comes from getFindData, which resets this to 2,
     * and each non-empty appended page adds one: after a refresh and two full load-mores it is 4.
     */
    private int pageNum = 2;//分页索引
    /**
     * Stays true until a non-null fix arrives; while true, selecting an option requests location
     * instead of fetching.
     */
    private boolean isFirstLoc = true;// 是否第一次定位
    private LocationClient locClient;// 定位
	/**
	 * The client reports repeatedly, but only the first non-null report stores coordinates and
	 * triggers a fetch; later reports change nothing.
	 */
	private BDLocationListener locListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) return;

			if (isFirstLoc) {
				isFirstLoc = false;
				locationX = String.valueOf(location.getLatitude());
				locationY = String.valueOf(location.getLongitude());

				getFindData(null);
			}
		}
	};

    private RadioGroup.OnCheckedChangeListener optionChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getId()){
                case R.id.option:
                    // The first child means project mode; any other checked child means action
                    // mode.
                    isProject = checkedId == group.getChildAt(0).getId();
                    // Without a fix the coordinates are still null, so location is requested first
                    // and the listener does the fetch.
                    if(isFirstLoc) getLocation();
                    else getFindData(null);
                    break;
            }
        }
    };
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click at index dataList.size() has no data row behind it, so it is ignored.
            if(position == dataList.size()) return;

            Map<String, String> data = dataList.get(position);
            // Rows typed 求助 open DonationOriginalActivity, and every other type opens
            // ActionDetailActivity; both receive the row's id.
            if(data.get("type").equals("求助")){
                Intent intent = new Intent(mActivity, DonationOriginalActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            }else{
                Intent intent = new Intent(mActivity, ActionDetailActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);

        dataList = new ArrayList<Map<String, String>>();
        data = new HashMap<String, String>();

        // Scrolling to the list end calls loadMoreCallBack with a footer view to hide when the
        // request finishes.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);

        adapter = new listAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh reloads page 1 for the current mode, and the frame is passed on so the
        // callback can end the refresh animation.
        swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getFindData(frame);
            }
        });

        // The listener is attached before the first button is checked, so that check fires it and
        // starts the first location request.
        optionRg.setOnCheckedChangeListener(optionChangeListener);
        ((RadioButton)optionRg.getChildAt(0)).setChecked(true);
        
        // Tapping this text closes the screen.
        communtityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the client ends the repeating reports, so the listener no longer fires after
		// the screen is gone.
		if(locClient != null){
	        locClient.stop();
	        locClient = null;
		}
		super.onDestroy();
	}

    /**
     * 读取定位
     */
	private void getLocation() {
		// Each call stops the previous client, then builds, registers and starts a new one. bd09ll
		// requests Baidu latitude/longitude, and the 1000 ms scan span makes reports repeat until stop().
		if (locClient != null) {
			locClient.stop();
		}
		locClient = new LocationClient(mActivity);
		locClient.registerLocationListener(locListener);

        LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locClient.setLocOption(option);

        locClient.start();
	}

    /**
     * 通过上拉加载更多回调方法
     */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {
			if(isProject){
				// Requests page pageNum with 10 rows at the stored coordinates; the action branch
				// below handles its result the same way.
				FindBo.homeNearAppeal(locationX, locationY, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if(result.isSuccess()){
                            List<Map<String, String>> moreList = JSONUtil.getListMapStr(result.getMap().get("items"));
                            // Only a non-empty page advances pageNum; an empty page shows a toast
                            // and leaves it unchanged, so the next scroll asks for the same page.
                            if(moreList.size() > 0){
                                dataList.addAll(moreList);
                                adapter.notifyDataSetChanged();
                                pageNum++;
                            }else{
                                PrintUtil.ToastMakeText("没有更多了!");
                            }
                        }else{
                            result.printError();
                        }

                        // The footer is hidden whether the request succeeded or failed.
                        if(footerView != null){
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
			}else{
				FindBo.homeNearAction(locationX, locationY, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if(result.isSuccess()){
                            List<Map<String, String>> moreList = JSONUtil.getListMapStr(result.getMap().get("items"));
                            if(moreList.size() > 0){
                                dataList.addAll(moreList);
                                adapter.notifyDataSetChanged();
                                pageNum++;
                            }else{
                                PrintUtil.ToastMakeText("没有更多了!");
                            }
                        }else{
                            result.printError();
                        }

                        if(footerView != null){
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
			}
		}
	};

    /**
     * 获取查找数据
     */
    private void getFindData(final PtrFrameLayout refreshLayout){
        if(isProject){
            // Requests page 1 with 10 rows; on success the list is replaced, not appended, and
            // pageNum goes back to 2 so load more continues from page 2.
            FindBo.homeNearAppeal(locationX, locationY, 1, 10, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if(result.isSuccess()){
                        data = JSONUtil.getMapStr(result.getData());
                        String items = data.get("items");
                        dataList = JSONUtil.getListMapStr(items);
                        adapter.notifyDataSetChanged();
                        pageNum = 2;
                    }else{
                        result.printError();
                    }
                    // refreshLayout is null on the radio and location paths, and only
                    // pull-to-refresh has an animation to end; it is ended on failure too.
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
            });
        }else{
            FindBo.homeNearAction(locationX, locationY, 1, 10, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if(result.isSuccess()){
                        data = JSONUtil.getMapStr(result.getData());
                        String items = data.get("items");
                        dataList = JSONUtil.getListMapStr(items);
                        adapter.notifyDataSetChanged();
                        pageNum = 2;
                    }else{
                        result.printError();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
            });
        }
    }

    /**
	 * 适配器
	 * 
	 */
	private class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts data rows only.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map; row data is read from dataList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHandler handler = null;
			if(convertView == null){
				// A row view is inflated only when no recycled one is given, and its ViewHandler
				// is kept in the tag so the child lookups run once per view.
				convertView = mInflater.inflate(R.layout.item_nearby, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			}else{
				handler = (ViewHandler) convertView.getTag();
			}

            // Both sections are hidden first because a recycled view may still show the other
            // type's section; a row whose type matches neither stays blank.
            handler.actionLayout.setVisibility(View.GONE);
            handler.appealLayout.setVisibility(View.GONE);

			Map<String, String> data = dataList.get(position);
            // 行动 rows fill the action section, and the title puts the type in brackets before the
            // name: type 行动 and name X give 【行动】X.
            if(data.get("type").equals("行动")){
                handler.actionLayout.setVisibility(View.VISIBLE);
                IMGUtil.getUtils().displayImage(data.get("aboveUrl"), handler.actionIconIv);
                handler.actionTitleTv.setText("【" + data.get("type") + "】" + data.get("name"));
                handler.actionNumTv.setText("目标" + data.get("participation") + "人");
                handler.actionTimeTv.setText(data.get("time") + "行动");
                handler.actionDistanceTv.setText(data.get("distance"));
            }else if(data.get("type").equals("求助")){
                handler.appealLayout.setVisibility(View.VISIBLE);
                IMGUtil.getUtils().displayImage(data.get("aboveUrl"), handler.appealIconIv);
                handler.appealAproverTv.setText(data.get("time"));
                handler.appealTitleTv.setText("【" + data.get("type") + "】" + data.get("name"));
                handler.appealOwnerTv.setText(data.get("owner"));
                handler.appealDistanceTv.setText(data.get("distance"));
            }
			return convertView;
		}

		/**
		 * Caches the child views of one row so getView can fill them without searching again.
		 */
		private class ViewHandler {
            LinearLayout actionLayout;
            LinearLayout appealLayout;
            ImageView actionIconIv;
            TextView actionTitleTv;
            TextView actionNumTv;
            TextView actionTimeTv;
            TextView actionDistanceTv;
            ImageView appealIconIv;
            TextView appealTitleTv;
            TextView appealOwnerTv;
            TextView appealAproverTv;
            TextView appealDistanceTv;

            public ViewHandler(View convertView) {
                actionLayout = (LinearLayout) convertView.findViewById(R.id.action);
                appealLayout = (LinearLayout) convertView.findViewById(R.id.appeal);
                actionIconIv = (ImageView) convertView.findViewById(R.id.action_icon);
                actionTitleTv = (TextView) convertView.findViewById(R.id.action_title);
                actionNumTv = (TextView) convertView.findViewById(R.id.action_num);
                actionTimeTv = (TextView) convertView.findViewById(R.id.action_time);
                actionDistanceTv = (TextView) convertView.findViewById(R.id.action_distance);
                appealIconIv = (ImageView) convertView.findViewById(R.id.appeal_icon);
                appealTitleTv = (TextView) convertView.findViewById(R.id.appeal_title);
                appealOwnerTv = (TextView) convertView.findViewById(R.id.appeal_owner);
                appealAproverTv = (TextView) convertView.findViewById(R.id.appeal_approver);
                appealDistanceTv = (TextView) convertView.findViewById(R.id.appeal_distance);
            }
        }
	}
}
