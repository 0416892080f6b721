/*
 * Shows a paged grid of poverty-relief circles, lets the user tick circles, follows the ticked
 * ones, and then returns to the main screen. searchCpad loads the first recommended page into
 * communyiyyList. Each change to the search box runs search, which fetches keyword results into a
 * separate list. The grid's scroll listener calls loadMoreCallBack, which pages whichever list the
 * type field selects. The adapter always draws dataList, which points at one of those lists, and
 * reads idList for tick marks. Confirm sends the ticked ids to groupFollow first, then getGroupId
 * broadcasts the circle and closes activities down to MainActivity.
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
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.controller.home.Listener.GridViewLoadMoreListener;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.view.HeaderGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class PoollRecommendActivity extends BaseActivity {

	@ViewInject(id = R.id.confirm)
	private Button confirmBtn;
	@ViewInject(id = R.id.title)
	private TextView titleTv;
	@ViewInject(id = R.id.des)
	private TextView desTv;
	@ViewInject(id = R.id.gridView)
	private HeaderGridView gridView;
	@ViewInject(id = R.id.search)
	private EditText searchEt;

	private listAdapter adapter;
	private int pageSize = 21;
	/**
	 * Its meaning depends on type: in type 0 it counts the recommended pages already held, so the
	 * next request asks for page + 1; in type 1 it is the next search page to request.
	 */
	private int page = 1;
	private int type = 0; // 0,查询所有。1,查询部分
	/**
	 * Comes from the server's "total" field. loadMore keeps fetching only while total > pageSize *
	 * page; for example, total 50 at page 2 gives 50 > 42, so page 3 is requested, while at page 3
	 * it gives 50 > 63, which is false, so loading stops.
	 */
	private int total = 0;
	private List<Map<String, String>> communyiyyList; // 通过查询获得的圈子列表
	/**
	 * Often the same object as communyiyyList (set in searchCpad, search and loadMore), so growing
	 * one grows the other.
	 */
	private List<Map<String, String>> dataList; // 传递给适配器的数据集
	/**
	 * Each entry is a one-key map holding a ticked circle's "id"; the adapter reads it to redraw
	 * ticks and confirm turns it into the id array.
	 */
	private List<Map<String, String>> idList; // 需要保存的圈子

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		titleTv.setText("推荐扶贫圈子");
		desTv.setText("遥远的家乡是否依然贫穷？加入家乡扶贫圈，帮助父老乡亲们过上好日子。");
		idList = new ArrayList<Map<String, String>>();
		communyiyyList = new ArrayList<Map<String, String>>();
		dataList = new ArrayList<Map<String, String>>();
		GridViewLoadMoreListener loadMoreListener = new GridViewLoadMoreListener(
				gridView, mInflater, loadMoreCallBack);
		gridView.setOnScrollListener(loadMoreListener);
		adapter = new listAdapter();
		gridView.setAdapter(adapter);
		confirmBtn.setOnClickListener(clickListener);
		gridView.setOnItemClickListener(onItemClickListener);
		searchEt.addTextChangedListener(watcher);
		// Runs after the adapter and listeners are in place, so the reply can notify the adapter.
		searchCpad();
	}

	// 获取推荐扶贫圈子
	private void searchCpad() {
		// Resets to recommended mode so loadMore pages communyiyyList; page itself is left at its
		// current value.
		type = 0;
		UserBo.searchCpad(1, pageSize, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					// parseInt needs a numeric "total" string; any other value throws
					// NumberFormatException inside the callback.
					total = Integer.parseInt(result.getMap()
							.get("total"));
					communyiyyList = JSONUtil.getListMapStr(result
							.getMap().get("items"));
					// On an empty reply dataList keeps its old object, so the grid does not
					// change.
					if (communyiyyList.size() > 0) {
						// Makes dataList the same object as communyiyyList, so loadMore's addAll
						// on communyiyyList also grows what the grid shows.
						dataList = communyiyyList;
						adapter.notifyDataSetChanged();
					}
				} else {
					result.printError();
				}
			}
		});
	}

	// 获取圈子ID，通知主页刷新并返回主页
	private void getGroupId() {
		UserBo.getGroupId(new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					int communtiyId = Integer.parseInt(result.getMap()
							.get("groupId"));
					Intent intentCommuntity = new Intent();
					// The parsed groupId travels as the "ID" extra on an UPDATA_COMMUNTITY
					// broadcast and, when a new MainActivity is started, on its intent as well.
					intentCommuntity.putExtra("ID", communtiyId);
					intentCommuntity.setAction("UPDATA_COMMUNTITY");
					sendBroadcast(intentCommuntity);

					// If a MainActivity exists, every other activity is finished so it stays to
					// receive the broadcast; otherwise all are finished and a fresh MainActivity
					// is started.
					if (ActivityManager.getInstance().isActivity(
							MainActivity.class)) {
						ActivityManager.getInstance().finishExceptOne(
								MainActivity.class);
					} else {
						ActivityManager.getInstance().finishAll();
						Intent intent2 = new Intent(mActivity,
								MainActivity.class);
						intent2.putExtra("ID", communtiyId);
						startActivity(intent2);
					}
				} else {
					result.printError();
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With nothing ticked, groupFollow is skipped and the flow goes straight to
			// getGroupId.
			if (idList.size() != 0) {
				// Turns the "id" strings into ints; for example, idList [{id:"7"},{id:"12"}] gives
				// ids [7, 12].
				int[] ids = new int[idList.size()];
				for (int i = 0; i < idList.size(); i++) {
					ids[i] = Integer.parseInt(idList.get(i).get("id"));
				}
				CommuntityBo.groupFollow(ids, new ResultCallBack() {

					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							PrintUtil.ToastMakeText("加入圈子成功");
							// Reached only after the follow succeeds; on failure the user stays on
							// this screen with the ticks intact.
							getGroupId();
						} else {
							result.printError();
						}
					}
				});
			} else {
				getGroupId();
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ImageView checkedIv = (ImageView) view.findViewById(R.id.checked);
			// The visibility of the tapped row's checked image decides the action: shown means
			// untick, hidden means tick.
			if (checkedIv.isShown()) {
				checkedIv.setVisibility(View.GONE);
				for (int i = 0; i < idList.size(); i++) {
					if (idList.get(i).get("id")
							.equals(dataList.get(position).get("id"))) {
						idList.remove(i);
					}
				}
				return;
			}
			checkedIv.setVisibility(View.VISIBLE); // 展示选中状态
			Map<String, String> idMap = new HashMap<String, String>();
			// Stores a new map holding only the id rather than the row map itself.
			idMap.put("id", dataList.get(position).get("id"));
			idList.add(idMap);
		}
	};

	private TextWatcher watcher = new TextWatcher() {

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
			// Fires on every edit, so each keystroke starts a search request.
			search();
		}
	};

	private void search() {
		page = 1;
		type = 1;
		String keyword = searchEt.getText().toString().trim();
		PrintUtil.log(keyword);
		if (TextUtils.isEmpty(keyword)) {
			dataList = communyiyyList;
			type = 0;
			// Ceiling division restores page's type-0 meaning; 42 held rows with pageSize 21 give
			// 2, and 43 give 3.
			page = (communyiyyList.size() + pageSize - 1) / pageSize; // the pages it holds
			adapter.notifyDataSetChanged();
		} else {
			CommuntityBo.search(keyword, page, pageSize, "扶贫",
					new ResultCallBack() {
						@Override
						public void onSuccess(Result result) {
							// Replies are matched to the current box text, so a slower reply for
							// an earlier keystroke cannot overwrite newer results.
							if (!keyword.equals(searchEt.getText().toString().trim())) {
								return; // a reply for an older keyword
							}
							if (result.isSuccess()) {
								String items = result.getMap().get(
										"items");
								// Points dataList at a fresh list, detaching it from
								// communyiyyList, so the recommended rows survive for when the box
								// is cleared.
								dataList = JSONUtil.getListMapStr(items);
								adapter.notifyDataSetChanged();
								if (dataList.size() != 0) {
									// Page moves from 1 to 2 only when results arrived, so
									// loadMore then asks for page 2.
									page++;
								}
							} else {
								result.printError();
							}
						}
					});
		}
	}

	private GridViewLoadMoreListener.GridViewLoadMoreCallBack loadMoreCallBack = new GridViewLoadMoreListener.GridViewLoadMoreCallBack() {

		@Override
		public void loadMore(final View footerView) {
			if (type == 0) {
				if (total > pageSize * page) {
					// Requests the page after those already held.
					UserBo.searchCpad(page + 1, pageSize, new ResultCallBack() {
						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								String items = result.getMap().get(
										"items");
								List<Map<String, String>> moreCommuntitylist = JSONUtil
										.getListMapStr(items);
								if (moreCommuntitylist.size() > 0) {
									communyiyyList.addAll(moreCommuntitylist);
									// If a search began while this request was in flight, the rows
									// still join communyiyyList but dataList and page are left to
									// the search.
									if (type == 0) { // a search started meanwhile keeps its rows
										dataList = communyiyyList;
										page++;
									}
									adapter.notifyDataSetChanged();
								} else {
									PrintUtil.ToastMakeText("没有更多数据");
								}
							} else {
								result.printError();
							}
							// The footer is hidden on success, failure and empty replies alike,
							// ending the load-more indicator.
							if (footerView != null) {
								footerView.setVisibility(View.GONE);
							}
						}
					});
				} else {
					if (footerView != null) {
						footerView.setVisibility(View.GONE);
					}
				}
			} else {
				// The keyword is re-read at scroll time, so paging follows whatever the box
				// currently holds.
				final String keyword = searchEt.getText().toString().trim();
				CommuntityBo.search(keyword, page, pageSize, "扶贫",
						new ResultCallBack() {
							@Override
							public void onSuccess(Result result) {
								if (result.isSuccess()) {
									String items = result.getMap().get(
											"items");
									List<Map<String, String>> moreComList = JSONUtil
											.getListMapStr(items);
									if (moreComList.size() > 0) {
										// Page is used as-is in the request because in type 1 it
										// already names the next page; it advances only when rows
										// arrive.
										dataList.addAll(moreComList);
										page++;
										adapter.notifyDataSetChanged();
									} else {
										PrintUtil.ToastMakeText("没有更多数据");
									}
								} else {
									result.printError();
								}
								if (footerView != null) {
									footerView.setVisibility(View.GONE);
								}
							}
						});
			}
		}
	};

	/**
	 * Every method reads the dataList field afresh, so reassigning dataList and calling
	 * notifyDataSetChanged is enough to switch lists.
	 */
	private class listAdapter extends BaseAdapter {

		public listAdapter() {

		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHandler handler; // 视图容器

			if (convertView == null) { // 首次创建视图
				convertView = mInflater.inflate(
						R.layout.item_communtity_list, null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> data = dataList.get(position);

			final String name = data.get("name");
			final String aboveUrl = data.get("aboveUrl");

			if (!TextUtils.isEmpty(aboveUrl)) {
				IMGUtil.getUtils().displayImage(aboveUrl, handler.iconTv);
			} else {
				// A blank aboveUrl shows a plain colour, so a recycled view does not keep another
				// row's image.
				handler.iconTv.setImageResource(R.color.wrihte);
			}
			handler.communtityNameTv.setText(name);
			handler.peopleNumTv.setText("共" + data.get("circleTopicsize") + "人");
			boolean chosen = false; // 选中状态跟随idList，不跟随复用的视图
			for (Map<String, String> idMap : idList) {
				// A row counts as ticked when any idList entry has the same id; the whole list is
				// scanned on each bind.
				chosen |= idMap.get("id").equals(data.get("id"));
			}
			// The checked image is not held in ViewHandler, so it is looked up on every bind.
			convertView.findViewById(R.id.checked).setVisibility(chosen ? View.VISIBLE : View.GONE);
			return convertView;
		}

		private class ViewHandler {
			ImageView iconTv;
			TextView communtityNameTv;
			TextView peopleNumTv;

			public ViewHandler(View convertView) {
				iconTv = (ImageView) convertView.findViewById(R.id.icon);
				communtityNameTv = (TextView) convertView
						.findViewById(R.id.communtity_name);
				peopleNumTv = (TextView) convertView
						.findViewById(R.id.people_num);
			}
		}
	}
}
