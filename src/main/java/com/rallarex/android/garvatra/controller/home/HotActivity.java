/*
 * Lists hot items in one of two categories chosen by optionRg: its first child means project
 * search, any other child means action search. The category's sub-types come from a cached string
 * list and become the buttons of menuRg; checking one sets type and reloads page 1.
 * Pull-to-refresh also reloads page 1, and scrolling through LoadMoreListener fetches page pageNum
 * and appends it. onCreate starts the chain by checking optionRg's first child, which rebuilds
 * menuRg and checks its first button, which triggers the first load.
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvatra.garvatra.R;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.FindBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.view.ListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class HotActivity extends BaseActivity {

	@ViewInject(id = R.id.swiperefresh_layout)
	private PullToRefreshLayout swipeRefreshLayout;
	
	@ViewInject(id = R.id.newest_list)
	private ListView listView;
	
	@ViewInject(id = R.id.menu)
	private RadioGroup menuRg;
	
	@ViewInject(id = R.id.option)
	private RadioGroup optionRg;
	
	private String type;
	/**
	 * Next page that load-more will request; page 1 comes from getFindData, which resets this to
	 * 2.
	 */
	private int pageNum = 2;
	private ListAdapter adapter;
	private boolean isProject;
	/**
	 * Replaced, not cleared, on each reload; the adapter is then handed the new list through
	 * notifyDataSetChanged.
	 */
	private List<Map<String, String>> dataList;
	/**
	 * Sub-type labels for the current category, read from StringCache under "PROJECT" or "ACTION".
	 */
	private List<String> typeList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot);
		// Must exist before the adapter is built, since the adapter is created with this list.
		dataList = new ArrayList<Map<String,String>>();
		LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack );
		listView.setOnScrollListener(loadMoreListener );
		adapter = new ListAdapter(mActivity, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener );
		swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
		// A pull passes its frame so getFindData can end the refresh when the response arrives.
		swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getFindData(frame);
			}
		});
		optionRg.setOnCheckedChangeListener(optionChangeListener );
		menuRg.setOnCheckedChangeListener(optionChangeListener );
		RadioButton radioButton = (RadioButton) optionRg.getChildAt(0);
		// Checking here fires optionChangeListener, so the listeners must be set on the line above
		// first.
		radioButton.setChecked(true);
	}

	private RadioGroup.OnCheckedChangeListener optionChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// One listener serves both groups; the group's id decides which step runs.
			switch (group.getId()) {
			case R.id.option:
				isProject = checkedId==group.getChildAt(0).getId() ;
				// The cached JSON string is parsed into the labels that addRadioButton turns into
				// buttons.
				typeList = JSONUtil.getListObj( StringCache.get( isProject ? "PROJECT" : "ACTION"), String.class);
				addRadioButton(menuRg);
				RadioButton radioButton = (RadioButton) menuRg.getChildAt(0);
				// Checking the new first button fires the menu case, which loads page 1 of that
				// type.
				radioButton.setChecked(true);
				break;
			case R.id.menu:
				RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
				// The tag holds the same label as the button text, set in addRadioButton.
				type = (String) radioBtn.getTag();
				getFindData(null);
				break;
			default:
				break;
			}
		}
	};
	
	private void addRadioButton(final ViewGroup menuRg) {
		// Old buttons are removed first so switching category does not pile up buttons from both
		// lists.
		menuRg.removeAllViews();
		for (String type : typeList) {
			RadioButton radioBtn = (RadioButton) mInflater.inflate(R.layout.item_radiobtn, null);
			radioBtn.setText(type);
			radioBtn.setTag(type);
			menuRg.addView(radioBtn, Window.toPx(ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A position equal to dataList.size() lies past the last data row and is ignored.
			if (position!=dataList.size()) {
				Map<String, String> mapStr = dataList.get(position);
				// Items whose type equals this fixed string open the donation detail; every other
				// type opens the action detail.
				if (mapStr.get("type").equals("\u6d93\u52a9")) {
					Intent intent = new Intent(mActivity, DonationDetailActivity.class);
					intent.putExtra("id", mapStr.get("id"));
					startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, ActionDetailActivity.class);
					intent.putExtra("id", mapStr.get("id"));
					startActivity(intent);
				}
			}
		};
	};

	/**
	 * Uses the same search as getFindData but asks for page pageNum and appends; after a reload
	 * pageNum is 2, and a reply of 10 items grows the list to 20 and moves pageNum to 3.
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View loadView) {
			if (isProject) {
				FindBo.projectSearch(null, null, type, null, null, pageNum, 10, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							String items = result.getMap().get("items");
							List<Map<String, String>> itemList = JSONUtil.getListMapStr(items);
							if (itemList.size() > 0) {
								dataList.addAll(itemList);
								adapter.notifyDataSetChanged(dataList );
								pageNum++;
							} else {
								// An empty page leaves pageNum unchanged, so the next scroll asks
								// for the same page again.
								PrintUtil.ToastMakeText("没有更多了!");
							}
						} else {
							result.printError();
						}
						// The loading view is hidden after both success and error so it does not
						// stay on screen.
						if (loadView!=null) {
							loadView.setVisibility(View.GONE);
						}
					}
				});
			} else {
				FindBo.actionSearch(null, null, type, null, null, pageNum, 10, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							String items = result.getMap().get("items");
							List<Map<String, String>> itemList = JSONUtil.getListMapStr(items);
							if (itemList.size() > 0) {
								dataList.addAll(itemList);
								adapter.notifyDataSetChanged(dataList );
								pageNum++;
							} else {
								PrintUtil.ToastMakeText("没有更多了!");
							}
						} else {
							result.printError();
						}
						if (loadView!=null) {
							loadView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	};

	/**
	 * Reloads the first page of the current type.
	 * @param refreshLayout refresh layout to complete afterwards, or null
	 */
	private void getFindData(final PtrFrameLayout refreshLayout) {
		// The first page of 10 items of the current type, from the search that matches isProject.
		if (isProject) {
			FindBo.projectSearch(null, null, type, null, null, 1, 10, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						String items = result.getMap().get("items");
						// The list is replaced rather than appended, discarding any pages loaded
						// before.
						dataList = JSONUtil.getListMapStr(items);
						adapter.notifyDataSetChanged(dataList );
						pageNum = 2;
					} else {
						result.printError();
					}
					// refreshLayout is null when the load comes from a type change, not a pull, so there
					// is no refresh to complete.
					if (refreshLayout!=null) {
						refreshLayout.refreshComplete();
					}
				}
			});
		} else {
			FindBo.actionSearch(null, null, type, null, null, 1, 10, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						String items = result.getMap().get("items");
						dataList = JSONUtil.getListMapStr(items);
						adapter.notifyDataSetChanged(dataList );
						pageNum = 2;
					} else {
						result.printError();
					}
					if (refreshLayout!=null) {
						refreshLayout.refreshComplete();
					}
				}
			});
		}
	}
	
}
