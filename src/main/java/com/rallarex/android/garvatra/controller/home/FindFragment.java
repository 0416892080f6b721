/*
 * Runs a search screen whose results come from one of two remote searches, chosen by the isProject
 * flag that the option popup sets. Each query is built from the keyword text, the district popup's
 * district and the label popup's type. The search button, most popup selections, a RESULT_OK
 * return from the city picker and pull-to-refresh all call getFindData, which fetches page 1 and
 * replaces the list. Scrolling to the end calls loadMoreCallBack, which appends the page held in
 * pageNum and then advances it. Each filter checkbox opens its popup when checked, and the popup's
 * dismiss unchecks it again.
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.FindBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.find.CityActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.popup.DistrictPopu;
import com.rallarex.android.garvatra.popup.LabelPopu;
import com.rallarex.android.garvatra.popup.OnPopupWindownListener;
import com.rallarex.android.garvatra.popup.OptionPopu;
import com.rallarex.android.garvatra.view.ListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class FindFragment extends BaseActivity {
	public static final String TAG = "FINDFRAGMENT";

	@ViewInject(id = R.id.swiperefresh_layout)
	private PullToRefreshLayout swipeRefreshLayout;
	@ViewInject(id = R.id.find_list)
	private ListView listView;

	@ViewInject(id = R.id.search)
	private View searchBtn;

	// 检索关键字输入框
	@ViewInject(id = R.id.content)
	private EditText contentEt;

	// 类型筛选
	@ViewInject(id = R.id.type)
	private CheckBox typeCb;
	// 地区筛选
	@ViewInject(id = R.id.district)
	private CheckBox districtCb;
	@ViewInject(id = R.id.option)
	private CheckBox optionCb;

	// 标签弹出框
	private LabelPopu labelPopu;
	// 城市弹出框
	private DistrictPopu districtPopu;
	private OptionPopu optionPopu;

	@ViewInject(id = R.id.hint)
	private View hintV;

	/**
	 * Each fresh search replaces this with a new list, and load-more grows it in place. The
	 * current list is handed to the adapter on every notifyDataSetChanged call, so the adapter and
	 * this field stay in step.
	 */
	private List<Map<String, String>> dataList;
	private ListAdapter adapter;
	/**
	 * Starts false, so searches go to actionSearch until the option popup picks "涓助".
	 */
	private boolean isProject; // 是否是筹款true表示 筹款 false 活动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find);

		searchBtn.setOnClickListener(clickListener);

		// 列表
		dataList = new ArrayList<Map<String, String>>();
		// The adapter starts with the empty list. Later results are passed to it through
		// notifyDataSetChanged(list), because dataList gets reassigned.
		adapter = new ListAdapter(mActivity, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(typeItemClickListener);

		// 标签弹出框
		labelPopu = new LabelPopu(mActivity);
		// 城市弹出框
		districtPopu = new DistrictPopu(mActivity);
		// 选项卡弹出框
		optionPopu = new OptionPopu(mActivity);

		// 标签监听
		labelPopu.setOnPopupWindownListener(itemClickListener);
		// 城市监听
		districtPopu.setOnPopupWindownListener(itemClickListener);
		// 选项卡监听
		optionPopu.setOnPopupWindownListener(itemClickListener);

		// 选项卡弹出框数据初始化
		optionPopu.initDate();

		// 筛选框选中监听
		typeCb.setOnCheckedChangeListener(changeListener);
		districtCb.setOnCheckedChangeListener(changeListener);
		optionCb.setOnCheckedChangeListener(changeListener);

		LoadMoreListener loadMoreListener = new LoadMoreListener(listView,
				mInflater, loadMoreCallBack);
		// The scroll listener calls loadMoreCallBack with a footer view, and the callback hides
		// that footer when the request finishes.
		listView.setOnScrollListener(loadMoreListener);

		swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
		swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh reruns page 1 with the current filters. Passing the frame makes
				// the callback end the refresh instead of dismissing the wait dialog.
				getFindData(frame);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 检索城市页返回
		if (resultCode == RESULT_OK) {
			districtPopu.initCityData();
			districtCb.setText(StringCache.get("CITY_NAME"));
			getFindData(null);
		}
	}

	/**
	 * 监听 弹出框中选项 不同的选项对应不同的操作
	 */
	private OnPopupWindownListener itemClickListener = new OnPopupWindownListener() {
		@Override
		public void onItemClick(int tag, String content, View itemView) {
			// Tag -1 opens the city picker and passes the current text as the CITY extra. Its
			// result comes back through onActivityResult, so no search runs in this branch.
			if (tag == -1) {
				// 跳转到检索城市页面
				Intent intent = new Intent(mActivity, CityActivity.class);
				intent.putExtra("CITY", content);
				startActivityForResult(intent, CityActivity.TAG);
			} else {
				// Tag -2 sets the district label directly from content.
				if (tag == -2) {
					districtCb.setText(content);
				} else if (tag == LabelPopu.TAG) {
					typeCb.setText(content);
				} else if (tag == DistrictPopu.TAG) {
					// A district tag takes the label from the clicked view's text, not from content.
					TextView text = (TextView) itemView;
					districtCb.setText(text.getText());
				} else if (tag == OptionPopu.TAG) {
					optionCb.setText(content);
					typeCb.setText("类型");
					// Only the exact string 涓助 selects project search; any other option content
					// selects action search. The type checkbox text is reset and the labels are
					// reloaded for the chosen kind.
					isProject = "涓助".equals(content);
					// 调用labelPopu重新加载标签
					labelPopu.initLabelData(isProject ? "PROJECT"
							: "ACTION");
				}
				// Every tag other than -1 ends with a fresh page-1 search that uses the updated
				// filters.
				getFindData(null);
			}
		}

		@Override
		public void onDismiss(int tag) {
			// Dismiss tags match the select tags of the three popups. Unchecking lets
			// the next tap open the popup again.
			switch (tag) {
			case LabelPopu.TAG:
				typeCb.setChecked(false);
				break;

			case DistrictPopu.TAG:
				districtCb.setChecked(false);
				break;
			case OptionPopu.TAG:
				optionCb.setChecked(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载更多时请求的页码
	 */
	private int pageNum = 2;
	/**
	 * Only the search button sets this field. getFindData dismisses it when a search has no
	 * refresh frame, and because the field is never cleared, later non-refresh searches call
	 * dismiss on the same dialog again.
	 */
	private WaitDialog waitDialog;

	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the change to checked opens a popup, so unchecking does nothing here. All three
			// popups drop down under typeCb with a 1-pixel vertical offset, so they share one
			// anchor.
			if (isChecked) {
				if (buttonView.getId() == R.id.type) {
					labelPopu.showAsDropDown(typeCb, 0, 1);
				} else if (buttonView.getId() == R.id.district) {
					districtPopu.showAsDropDown(typeCb, 0, 1);
				} else if (buttonView.getId() == R.id.option) {
					optionPopu.showAsDropDown(typeCb, 0, 1);
				}
			}
		}
	};

	/**
	 * 列表条目监听
	 */
	private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
		// 涓助--进入筹款详情页
		// 行动--进入活动详情页
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 排除列表底部的加载条目
			if (position != dataList.size()) {
				// No header view is added on this screen, so the position indexes dataList
				// directly.
				Map<String, String> data = dataList.get(position);
				String type = data.get("type");
				// Rows whose type matches neither literal are not opened.
				if (type.equals("涓助")) {
					Intent intent = new Intent(mActivity,
							DonationDetailActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
				} else if (type.equals("行动")) {
					Intent intent = new Intent(mActivity,
							ActionDetailActivity.class);
					intent.putExtra("id", data.get("id"));
					startActivity(intent);
				}

			}
		}
	};

	/**
	 * 检索点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only this path shows the wait dialog, and the result callback of getFindData
			// dismisses it.
			waitDialog = WaitDialog.show(mActivity);
			getFindData(null);
		}
	};

	/**
	 * 加载更多回调参数
	 */
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
		@Override
		public void loadMore(final View footerView) {
			String keyword = null;
			// Empty or missing text becomes an empty keyword, the same way getFindData handles it.
			if (TextUtils.isEmpty(contentEt.getText())) {
				keyword = "";
			} else {
				keyword = contentEt.getText().toString();
			}
			// Follows isProject the same way getFindData does, requesting page pageNum with 10
			// rows per page.
			if (isProject) {

				FindBo.projectSearch(keyword, districtPopu.getDistrict(),
						labelPopu.getType(), null, null, pageNum, 10,
						new ResultCallBack() {
							@Override
							public void onSuccess(Result result) {
								if (result.isSuccess()) {
									String items = result.getMap().get("items");
									dataList.addAll(JSONUtil.getListMapStr(items));
									adapter.notifyDataSetChanged(dataList);
									// pageNum advances only after a successful page. A failure
									// leaves it unchanged, so the next scroll asks for the same
									// page again.
									pageNum++;
								} else {
									result.printError();
								}
								// The footer is hidden whether the request succeeded or failed.
								if (footerView != null) {
									footerView.setVisibility(View.GONE);
								}
							}
						});

			} else {

				FindBo.actionSearch(keyword, districtPopu.getDistrict(),
						labelPopu.getType(), null, null, pageNum, 10,
						new ResultCallBack() {
							@Override
							public void onSuccess(Result result) {
								if (result.isSuccess()) {
									String items = result.getMap().get("items");
									dataList.addAll(JSONUtil.getListMapStr(items));
									adapter.notifyDataSetChanged(dataList);
									pageNum++;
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
	 * 根据条件查询
	 */
	private void getFindData(final PtrFrameLayout refreshLayout) {
		String keyword = null;
		if (TextUtils.isEmpty(contentEt.getText())) {
			keyword = "";
		} else {
			keyword = contentEt.getText().toString();
		}
		if (isProject) {
			// Always requests page 1 with 10 rows. The two null arguments match the ones load-more
			// passes.
			FindBo.projectSearch(keyword, districtPopu.getDistrict(), labelPopu.getType(), null, null, 1, 10, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						String items = result.getMap().get("items");
						// Swaps in a new list, which drops earlier pages. Setting pageNum back to
						// 2 makes the next load-more ask for the page right after this one.
						dataList = JSONUtil.getListMapStr(items);
						adapter.notifyDataSetChanged(dataList);
						pageNum = 2;
						// The hint view appears only when a successful search returns no rows. A
						// failed search leaves both the list and the hint as they were.
						if (dataList.size() == 0) {
							hintV.setVisibility(View.VISIBLE);
						} else {
							hintV.setVisibility(View.GONE);
						}
					} else {
						result.printError();
					}
					// Pull-to-refresh passes its frame and gets refreshComplete. Other callers
					// dismiss the wait dialog if one has ever been shown.
					if (refreshLayout != null) {
						refreshLayout.refreshComplete();
					} else if (waitDialog != null) {
						waitDialog.dismiss();
					}
				}
			});
		} else {

			FindBo.actionSearch(keyword, districtPopu.getDistrict(), labelPopu.getType(), null, null, 1, 10, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						String items = result.getMap().get("items");
						// Same replace-and-reset as the project branch: earlier pages are dropped
						// and the next load-more requests page 2.
						dataList = JSONUtil.getListMapStr(items);
						adapter.notifyDataSetChanged(dataList);
						pageNum = 2;
						if (dataList.size() == 0) {
							hintV.setVisibility(View.VISIBLE);
						} else {
							hintV.setVisibility(View.GONE);
						}
					} else {
						result.printError();
					}
					if (refreshLayout != null) {
						refreshLayout.refreshComplete();
					} else if (waitDialog != null) {
						waitDialog.dismiss();
					}
				}
			});

		}

	}
}
