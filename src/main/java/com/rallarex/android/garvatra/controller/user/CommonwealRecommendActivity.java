/*
 * Shows a grid of charity-organisation groups that the user can tick and then follow in one
 * request. The default list comes from UserBo.searchNgo and is paged in as the grid scrolls.
 * Typing in the search box switches to keyword results from CommuntityBo.search in the "公益组织"
 * category, and type records which list is on screen. Ticked ids live in idList, apart from both
 * lists, and getView reads idList to draw check marks. The confirm button sends every ticked id to
 * CommuntityBo.groupFollow and, on success, opens CommunityRecommendActivity.
 */
package com.rallarex.android.garvatra.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.controller.home.Listener.GridViewLoadMoreListener;
import com.rallarex.android.garvatra.view.HeaderGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommonwealRecommendActivity extends BaseActivity{
	
	private listAdapter adapter;

	private List<Map<String,String>> communyiyyList; //数据源
	private List<Map<String,String>> dataList;		//要显示的列表
	/**
	 * Ticked ids, each held as a one-entry map under "id". Searching never clears it, so ticks
	 * survive a switch between the search and default lists.
	 */
	private List<Map<String,String>> idList;
	
	/**
	 * In default mode page counts pages already loaded, and total is the default list's item count
	 * from the first searchNgo reply. Both feed the stop test in loadMore.
	 */
	private int pageSize = 21,total=0,page = 1,type=0;//type ：区分是搜索出来的列表还是默认的列表
	
	@ViewInject(id=R.id.gridView)
	private HeaderGridView gridView;
	
	@ViewInject(id=R.id.search)
	private EditText searchEt;
	
	@ViewInject(id=R.id.title)
	private TextView titleTv;
	
	@ViewInject(id=R.id.des)
	private TextView desTv;
	
	@ViewInject(id=R.id.confirm)
	private Button confirmBtn;
	
	
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(idList.size() != 0){
				// Each id string goes through Integer.parseInt, so a non-numeric id throws before
				// any request is sent.
				int[] id = new int[idList.size()];
				for(int i = 0;i<idList.size();i++){
					id[i] = Integer.parseInt(idList.get(i).get("id"));
				}
				CommuntityBo.groupFollow(id, new ResultCallBack() {
					
					@Override
					public void onSuccess(Result result) {
						if(result.isSuccess()){
							PrintUtil.ToastMakeText("加入圈子成功");
							Intent intent = new Intent(mActivity,CommunityRecommendActivity.class);
							startActivity(intent);
						}else{
							result.printError();
						}
					}
				});
		
			}else{
				PrintUtil.ToastMakeText("至少选择一个圈子");
			}
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ImageView checkedIv = (ImageView) view.findViewById(R.id.checked);
			// The visible check mark is the toggle state: a shown mark means selected, so the
			// click hides it and drops the id, otherwise it shows the mark and appends the id.
			if(checkedIv.isShown()){
				checkedIv.setVisibility(View.GONE);
				for(int i = 0;i<idList.size();i++){
					if(idList.get(i).get("id").equals(dataList.get(position).get("id"))){
						idList.remove(i);
					}
				}
					
			}else{
				checkedIv.setVisibility(View.VISIBLE);
				Map<String,String> idMap = new HashMap<String, String>();
				idMap.put("id", dataList.get(position).get("id"));
				idList.add(idMap);
			}
		}
	};
	
	private TextWatcher watcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires on every edit, so each keystroke restarts the search from page one.
			search();
		}
	};
	
	private GridViewLoadMoreListener.GridViewLoadMoreCallBack loadMoreCallBack = new GridViewLoadMoreListener.GridViewLoadMoreCallBack() {
		
		@Override
		public void loadMore(final View footerView) {
			// Default mode fetches page + 1 only while fewer than total items are covered. With
			// total 50, page 2 covers 42, so page 3 is fetched; at page 3, 63 >= 50 and the footer
			// is just hidden.
			if(type==0){
				if(total<=pageSize*page){
					if(footerView!=null)
						footerView.setVisibility(View.GONE);
				}else{
					UserBo.searchNgo(page + 1, pageSize, new ResultCallBack() {
						
						@Override
						public void onSuccess(Result result) {
							if(result.isSuccess()){
								String items = result.getMap().get("items");
								List<Map<String,String>> moreCommuntitylist = JSONUtil.getListMapStr(items);
								if(moreCommuntitylist.size()>0){
									// New default items are kept even if a search started
									// meanwhile, so the default list is complete when the box is
									// cleared.
									communyiyyList.addAll(moreCommuntitylist);
									if(type == 0){//搜索中到达的默认页不替换搜索结果
										dataList = communyiyyList;
										page++;
									}
									adapter.notifyDataSetChanged();
								}else{
									PrintUtil.ToastMakeText("没有更多数据");
								}
							}else{
								result.printError();
							}
							// The footer is hidden whatever the outcome, so a later scroll to the
							// bottom can load again.
							if(footerView!=null)
								footerView.setVisibility(View.GONE);
						}
						
					});
				}
			}else{
				// In search mode page already holds the next page to ask for: search() requests
				// page 1, then advances page to 2 on a non-empty reply.
				final String keyword = searchEt.getText().toString().trim();
				CommuntityBo.search(keyword, page, pageSize, "公益组织", new ResultCallBack() {
					
					@Override
					public void onSuccess(Result result) {
						if(result.isSuccess()){
							String items = result.getMap().get("items");
							List<Map<String,String>> moreComList = JSONUtil.getListMapStr(items);
							if(moreComList.size()>0){
								dataList.addAll(moreComList);
								page++;
								adapter.notifyDataSetChanged();
							}else{
								PrintUtil.ToastMakeText("没有更多数据");
							}
						}else{
							result.printError();
						}
						if(footerView!=null)
							footerView.setVisibility(View.GONE);
					}
				});
				
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		titleTv.setText("推荐公益圈子");
		desTv.setText("涓涓为您推荐国内口碑较好的公益组织，您也可以自行搜索自己希望的公益.");
		// The lists are created before the adapter is attached, because getCount reads dataList as
		// soon as the grid has an adapter.
		idList = new ArrayList<Map<String,String>>();
		communyiyyList = new ArrayList<Map<String,String>>();
		dataList = new ArrayList<Map<String,String>>();
		GridViewLoadMoreListener loadMoreListener = new GridViewLoadMoreListener(gridView,mInflater,loadMoreCallBack);
		gridView.setOnScrollListener(loadMoreListener);
		adapter = new listAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(onItemClickListener);
		searchEt.addTextChangedListener(watcher);
		confirmBtn.setOnClickListener(clickListener);
		searchNgo();
	}
	
	private void searchNgo() {
		type = 0;
		UserBo.searchNgo( 1, pageSize, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					total = Integer.parseInt(result.getMap().get("total"));
					communyiyyList = JSONUtil.getListMapStr(result.getMap().get("items"));
					// dataList becomes the same object as communyiyyList, so appends to the
					// default list are what the grid shows.
					dataList = communyiyyList;
					adapter.notifyDataSetChanged();
				}else{
					result.printError();
				}
			}
		});
		
	}

	private void search() {
		type = 1;
		page = 1;
		String keyword = searchEt.getText().toString().trim();
		if(TextUtils.isEmpty(keyword)){
			dataList = communyiyyList;
			adapter.notifyDataSetChanged();
			type = 0;
			// For example, 42 loaded items give (42 + 20) / 21 = 2 and 43 give 3, so loadMore
			// resumes the default list at the right page.
			page = (communyiyyList.size() + pageSize - 1) / pageSize;//默认列表已有的页数
		}else{
			CommuntityBo.search(keyword, page, pageSize, "公益组织", new ResultCallBack() {
				
				@Override
				public void onSuccess(Result result) {
					if(!keyword.equals(searchEt.getText().toString().trim()))
						return;//旧关键字的回复
					if(result.isSuccess()){
						String items = result.getMap().get("items");
						// A reply to page one replaces the shown list instead of appending to it.
						dataList = JSONUtil.getListMapStr(items);
						adapter.notifyDataSetChanged();
						if(dataList.size()!=0)
							page++;
					}else{
						result.printError();
					}
				}
			});
		}
	}

	/**
	 * Adapter over dataList. Since dataList is reassigned between the default and search lists,
	 * every change is followed by notifyDataSetChanged.
	 */
	private class listAdapter extends BaseAdapter{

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
			ViewHandler handler;
			// Rows are recycled through the ViewHandler tag, so each inflated row looks up its
			// child views only once.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_communtity_list, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			}else{
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String,String> data = dataList.get(position);
			String name = data.get("name");
			String aboveUrl = data.get("aboveUrl");
			if(!TextUtils.isEmpty(aboveUrl)){
				IMGUtil.getUtils().displayImage(aboveUrl, handler.iconTv);
			}else{
				// Without an image URL the icon is set to a plain colour, so a recycled row drops
				// the previous item's picture.
				handler.iconTv.setImageResource(R.color.wrihte);
			}
			
			handler.communtityNameTv.setText(name);
			handler.peopleNumTv.setText("共"+data.get("circleTopicsize")+"人");
			boolean chosen = false;//选中状态跟随idList，不跟随复用的视图
			for(Map<String,String> idMap : idList){
				chosen |= idMap.get("id").equals(data.get("id"));
			}
			convertView.findViewById(R.id.checked).setVisibility(chosen ? View.VISIBLE : View.GONE);
			return convertView;
			
		}
		
		private class ViewHandler{
			ImageView iconTv;
			TextView  communtityNameTv,peopleNumTv;
			public ViewHandler(View convertView){
				iconTv = (ImageView) convertView.findViewById(R.id.icon);
				communtityNameTv = (TextView) convertView.findViewById(R.id.communtity_name);
				peopleNumTv = (TextView) convertView.findViewById(R.id.people_num);
			}
		}
		
	}
	
}
