/*
 * Shows the user's actions in two tabs, joined (index 1) and created (index 2), in one ListView
 * with a summary header and paging driven by scrolling. Picking a tab resets page to 1 and calls
 * getMyAction or getMyRelease. These clear the list, fetch the first page through CenterBo and
 * fill the header, and LoadMoreListener then calls loadMoreCallBack to append later pages. The
 * fields index, page, data and dataList are shared: the adapter reads index to choose a row layout
 * and dataList for its rows. Row buttons open the detail or feedback screens, or dialogs for
 * action info, cancelling and sharing, whose callbacks are held in fields.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener.LoadMoreCallBack;
import com.rallarex.android.garvatra.dialog.ActionCancelDialog;
import com.rallarex.android.garvatra.dialog.ActionCancelDialog.CancelActionCallback;
import com.rallarex.android.garvatra.dialog.ActionInfoDialog;
import com.rallarex.android.garvatra.dialog.ActionInfoDialog.ActionInfoCallback;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog.QrCodeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的行动页面
 */
public class MyActionActivity extends BaseActivity {

	@ViewInject(id = R.id.radiogroup)
	private RadioGroup groupRg;
	@ViewInject(id = R.id.listview)
	private ListView listView;
	private View headerView;
	private ListAdapter adapter;

	/**
	 * Next page to request. It is reset to 1 on every tab change and raised by one after each
	 * successful load, so a tab switch fetches page 1 and leaves page at 2, and the first load
	 * triggered by scrolling fetches page 2.
	 */
	private int page = 1;
	private int pageSize = 10;
	private TextView numbertv;

	/**
	 * Rows shown by ListAdapter, one map per action; first-page loads replace the list and
	 * loadMore appends to it.
	 */
	private List<Map<String, String>> dataList;
	/**
	 * Last decoded reply body; initheaderView reads its total, waiteAction and feedBack keys.
	 */
	private Map<String, String> data;

	/**
	 * Details of the action whose info link was tapped last, handed to actionInfoDialog.
	 */
	private Map<String, String> actionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinaction);
		init();
		// The header is added before setAdapter, an order ListView requires on older Android
		// releases.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		LoadMoreListener loadListener = new LoadMoreListener(listView,
				mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadListener);

		groupRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first radio child is the joined tab; any other child selects the created
				// tab.
				if (checkedId == group.getChildAt(0).getId()) {
					index = 1;
					page = 1;
					getMyAction();
				} else {
					index = 2;
					page = 1;
					getMyRelease();
				}
			}
		});
		// Checking the first button after the listener is attached fires onCheckedChanged, which
		// performs the first load of the joined tab.
		RadioButton rb = (RadioButton) groupRg.getChildAt(0);
		rb.setChecked(true);
	}

	private ActionInfoDialog actionInfoDialog;
	private ActionCancelDialog  actionCancelDialog;

	/**
	 * Builds the dialogs, list and adapter once; it must run before onCreate attaches headerView
	 * and adapter to the ListView, or both would be null.
	 */
	private void init() {
		data = new HashMap<String, String>();
		actionInfo = new HashMap<String, String>();
		actionInfoDialog = new ActionInfoDialog(mActivity);
		actionCancelDialog = new ActionCancelDialog(mActivity);
		actionCancelDialog.setCancelActionCallback(cancelActionCallback);
		shareDialog = new ShareDialog(mActivity);
		qrCodeDialog = new QrCodeDialog(mActivity);
		dataList = new ArrayList<Map<String, String>>();
		adapter = new ListAdapter();
		headerView = mInflater.inflate(R.layout.view_headerview_myaction, null);
	}

	/**
	 * Fills the header texts from data. Only the created tab parses the counts into waiteAction
	 * and waitFeedback, which onActivityResult reuses later; a missing or non-numeric count makes
	 * parseInt throw.
	 */
	private void initheaderView() {
		TextView amounttv = (TextView) headerView.findViewById(R.id.amount);
		numbertv = (TextView) headerView.findViewById(R.id.number);
		amounttv.setText("共" + data.get("total") + "个行动");
		if (index == 1)
			numbertv.setText(data.get("waiteAction")
					+ "个待行动");
		else {
			waitFeedback = Integer.parseInt(data.get("feedBack"));
			waiteAction = Integer.parseInt(data.get("waiteAction"));
			numbertv.setText(waiteAction + "个征集中 " + waitFeedback
					+ "个待反馈");
		}
	}

	/**
	 * Created-tab counts from the last first-page load; onActivityResult shows waitFeedback minus
	 * one before the list is fetched again.
	 */
	private int waiteAction;
	private int  waitFeedback;
	/**
	 * Selected tab, 1 for joined and 2 for created. Replies and row rendering both check it, so it
	 * is set before each fetch starts.
	 */
	private int index = 1;

	/**
	 * Replaces the list with page 1 of created actions. The list is cleared before the request, so
	 * a failed call leaves it empty, which is why notifyDataSetChanged runs in both branches. A
	 * reply that comes after the joined tab was chosen again is dropped.
	 */
	private void getMyRelease() {
		dataList.clear();
		adapter.notifyDataSetChanged();
		data.clear();
		CenterBo.getMyCreateAction(page, pageSize, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				if (index != 2) {
					return;
				}
				if (result.isSuccess()) {
					page++;
					data = JSONUtil.getMapStr(result.getData());
					String items = data.get("items");
					dataList = JSONUtil.getListMapStr(items);
					initheaderView();
				} else {
					result.printError();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Joined-tab counterpart of getMyRelease: clears the list and header data, fetches page 1 of
	 * joined actions and, on success, replaces dataList and refreshes the header.
	 */
	private void getMyAction() {
		dataList.clear();
		adapter.notifyDataSetChanged();
		data.clear();
		CenterBo.getMyAction(page, pageSize, new ResultCallBack() {

			@Override
			public void onSuccess(Result result) {
				// A reply that comes after the created tab was chosen is dropped.
				if (index != 1) {
					return;
				}
				if (result.isSuccess()) {
					page++;
					data = JSONUtil.getMapStr(result.getData());
					String items = data.get("items");
					dataList = JSONUtil.getListMapStr(items);
					initheaderView();
				} else {
					result.printError();
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Rows come from dataList; getItem and getItemId both return the position, so callers get
	 * indexes rather than maps.
	 */
	private class ListAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHandler viewHandler;
			// Rows are recycled: a new row inflates item_action and keeps its ViewHandler as the
			// tag, and a reused row takes it back. Every visibility and colour below is set in
			// both tabs, so nothing carries over from the row shown before.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_action, null);
				viewHandler = new ViewHandler(convertView);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}
			Map<String, String> map = dataList.get(position);
			String id = map.get("id");
			// The id tag on toDetail is what every click handler except cancel reads later.
			viewHandler.toDetail.setTag(id);
			viewHandler.messageTv.setText(map.get("subject"));
			String status = map.get("status");
			if (index == 1) {
				viewHandler.cancelAction.setVisibility(View.INVISIBLE);
				viewHandler.feedback.setVisibility(View.INVISIBLE);
				viewHandler.overTv.setVisibility(View.INVISIBLE);
				viewHandler.dateTv.setText(map.get("startTime"));
				viewHandler.statusTv.setText(status);
				String actionInfo = map.get("actionInfo");
				// actionInfo must equal the string "true"; a missing key counts as false and hides
				// the info link.
				if ("true".equals(actionInfo)) {
					viewHandler.actionInfoTv.setVisibility(View.VISIBLE);
					viewHandler.statusTv.setTextColor(Color.parseColor("#55c8ce"));
				}else {
					viewHandler.actionInfoTv.setVisibility(View.INVISIBLE);
					viewHandler.statusTv.setTextColor(Color.parseColor("#b3b3b3"));
				}
			} else {
				viewHandler.actionInfoTv.setVisibility(View.INVISIBLE);
				// The plain colour again, which a joined-tab row may have changed.
				viewHandler.statusTv.setTextColor(viewHandler.dateTv.getTextColors());
				viewHandler.dateTv.setText(map.get("actionDate"));
				// Created-tab rows by status: feedback shows the feedback button, published shows
				// the cancel button tagged with the row position, and any other status is printed
				// in overTv, such as a row cancelled here showing its local status text.
				if ("feedback".equals(status)) {
					viewHandler.statusTv.setText("共"
							+ map.get("participation") + "人参与行动,顺利结束");
					viewHandler.feedback.setVisibility(View.VISIBLE);
					viewHandler.cancelAction.setVisibility(View.INVISIBLE);
					viewHandler.overTv.setVisibility(View.INVISIBLE);
				} else if ("published".equals(status)) {
					viewHandler.statusTv.setText("已有"
							+ map.get("participation") + "人参与,还在征集中");
					viewHandler.cancelAction.setVisibility(View.VISIBLE);
					viewHandler.cancelAction.setTag(position);
					viewHandler.feedback.setVisibility(View.INVISIBLE);
					viewHandler.overTv.setVisibility(View.INVISIBLE);
				} else {
					viewHandler.statusTv.setText("共"
							+ map.get("participation") + "人参与行动,顺利结束");
					viewHandler.overTv.setVisibility(View.VISIBLE);
					viewHandler.overTv.setText(status);
					viewHandler.feedback.setVisibility(View.INVISIBLE);
					viewHandler.cancelAction.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}

		/**
		 * Holds one row's views. Its listeners are attached once per inflated view and read the
		 * tags at click time, so a recycled row always acts on the row it now shows.
		 */
		private class ViewHandler {
			
			TextView dateTv;
			TextView messageTv;
			TextView statusTv;
			TextView actionInfoTv;
			TextView overTv;
			View toDetail;
			View feedback;
			View cancelAction;
			
			public ViewHandler(View convertView) {
				dateTv = (TextView) convertView.findViewById(R.id.date);
				messageTv = (TextView) convertView.findViewById(R.id.message);
				statusTv = (TextView) convertView.findViewById(R.id.status);
				actionInfoTv = (TextView) convertView.findViewById(R.id.action_info);
				toDetail = convertView.findViewById(R.id.toDetail);
				cancelAction = convertView.findViewById(R.id.action_cancel);
				feedback = convertView.findViewById(R.id.feedback);
				overTv = (TextView) convertView.findViewById(R.id.over);
				
				toDetail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String actionId = (String) toDetail.getTag();
						Intent intent = new Intent(mActivity,
								ActionDetailActivity.class);
						intent.putExtra("id", actionId);
						startActivity(intent);
					}
				});
				
				actionInfoTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String actionId = (String) toDetail.getTag();
						// The row's id string is parsed as an int; a successful reply opens
						// actionInfoDialog with the returned map and its groupId.
						CenterBo.getActionInfo(Integer.parseInt(actionId), new ResultCallBack() {
							
							@Override
							public void onSuccess(Result result) {
								if (result.isSuccess()) {
									actionInfo = result.getMap();
									actionInfoDialog.setActionInfoCallback(actionInfoCallback);
									actionInfoDialog.setData(actionInfo,actionInfo.get("groupId"));
									actionInfoDialog.show();
								}else {
									result.printError();
								}
							}
						});
					
					}

				});
				
				cancelAction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position tag is set only on published rows, which are the only rows
						// where this button is visible.
						int position = (Integer) cancelAction.getTag();
						Map<String, String> map = dataList.get(position);
						String actionId = map.get("id");
						// The position passes through the dialog and back to cancelActionCallback
						// so that row can be updated.
						actionCancelDialog.setActionId(Integer.parseInt(actionId),position);
						actionCancelDialog.show();
					}
				});
				
				feedback.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String actionId = (String) toDetail.getTag();
						Intent intent = new Intent(mActivity,ActionFeedbackActivity.class);
						intent.putExtra("id", actionId);
						// Started for a result so that a RESULT_OK return refreshes the created
						// tab.
						startActivityForResult(intent,FEEDBACK);
					}
				});
			}	
		}
	}
	
	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int FEEDBACK = 30;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case FEEDBACK:
				// Shows one fewer waiting feedback at once, so 3 becomes 2, then reloads page 1,
				// whose header update replaces this text when the reply arrives.
				numbertv.setText(waiteAction + "个征集中 "+(waitFeedback-1)+"个待反馈");
				page = 1;
				getMyRelease();
			}
		}
	}
	
	/**
	 * Runs after the cancel dialog confirms. On success it changes only the local row status, so
	 * the row falls into the overTv branch without reloading the list.
	 */
	private ActionCancelDialog.CancelActionCallback cancelActionCallback  = new CancelActionCallback() {
		
		@Override
		public void cancelAction(String option, int actionId ,final int position) {
			CenterBo.cancelAction(actionId, option, new ResultCallBack() {
				
				@Override
				public void onSuccess(Result result) {
					if(result.isSuccess()){
						PrintUtil.ToastMakeText("取消成功");
						dataList.get(position).put("status", "已取消");
						adapter.notifyDataSetChanged();
					}else{
						result.printError();
					}
					
				}
			});
		}
	};
	
	/**
	 * Handles the three actions offered by actionInfoDialog: entering the group, calling a number
	 * and sharing.
	 */
	private ActionInfoDialog.ActionInfoCallback actionInfoCallback = new ActionInfoCallback() {

		@Override
		public void enterGroup(final String groupId) {
			// groupId must be a decimal string; group info is fetched first and passed unchanged,
			// with the id, to the community home screen.
			CommuntityBo.groupInfo(Integer.parseInt(groupId),
					new ResultCallBack() {

						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								Intent intent = new Intent(mActivity,
										CommuntiyHomeActivity.class);
								intent.putExtra("id", Integer.parseInt(groupId));
								intent.putExtra("DATA", result.getData());
								startActivity(intent);
							} else {
								result.printError();
							}
						}
					});
		}

		@Override
		public void call(String mobile) {
			// ACTION_CALL dials directly, which Android allows only with the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + mobile));
			startActivity(intent);
		}

		@Override
		public void share(String title, String detail, String url,
				String qrcodeUrl) {
			shareDialog.setShareData(title, detail,
					null, url);
			// The QR url goes to shareDialog together with qrCodeCallback, which opens
			// qrCodeDialog for that url.
			shareDialog.setQrCodeCallback(qrCodeCallback, qrcodeUrl);
			shareDialog.show();
		}

	};
	
	private ShareDialog shareDialog;
	private QrCodeDialog qrCodeDialog;

	private QrCodeCallback qrCodeCallback = new QrCodeCallback() {

		@Override
		public void showQrCodeDialog(String url) {
			qrCodeDialog.setUrl(url);
			qrCodeDialog.show();
		}
	};

	/**
	 * Called by LoadMoreListener on scroll. It fetches the next page of the current tab, appends
	 * it, and hides the footer after every reply, successful or not.
	 */
	private LoadMoreCallBack loadMoreCallBack = new LoadMoreCallBack() {

		@Override
		public void loadMore(final View footerView) {
			if (index == 1) {
				CenterBo.getMyAction(page, pageSize, new ResultCallBack() {
					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							// Unlike the first-page loaders, this path leaves the header
							// untouched.
							data = result.getMap();
							String items = data.get("items");
							// Only an items string longer than two characters counts as holding
							// rows. A shorter one shows a toast and leaves page unchanged, so the
							// same page is requested on the next scroll.
							if (items.length() > 2) {
								dataList.addAll(JSONUtil
										.getListMapStr(items));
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
			} else {
				// Same as the joined branch, for created actions.
				CenterBo.getMyCreateAction(page, pageSize,
						new ResultCallBack() {
							@Override
							public void onSuccess(Result result) {
								if (result.isSuccess()) {
									data = result.getMap();
									String items = data.get("items");
									if (items.length() > 2) {
										dataList.addAll(JSONUtil
												.getListMapStr(items));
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

}
