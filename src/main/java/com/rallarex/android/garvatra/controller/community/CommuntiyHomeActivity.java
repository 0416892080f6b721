/*
 * Shows one community's home screen: a header filled from the JSON in the "DATA" extra, a tab
 * group that picks which kind of item to list, and a pull-to-refresh list that loads more pages as
 * it scrolls. Tab changes, restarts and pull gestures call refresh, which fetches page 1 of the
 * chosen category through CommuntityBo and replaces dataList. Scrolling to the end runs
 * loadMoreCallBack, which appends the page held in pageNum. Both paths find the category by
 * comparing the checked id with the RadioGroup's children by position, so the child order in
 * head_community_home decides which request is sent. Tapping a row opens a donation, action or
 * vote detail screen, chosen by the row's "type".
 */
package com.rallarex.android.garvatra.controller.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;
import com.rallarex.android.garvatra.popup.SponsorPopu;
import com.rallarex.android.garvatra.view.ListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommuntiyHomeActivity extends BaseActivity {
	@ViewInject(id = R.id.communtity_list)
	private ListView listView;
	@ViewInject(id = R.id.swiperefresh_layout)
	private PullToRefreshLayout swipeRefreshLayout;
	@ViewInject(id = R.id.launch)
	private TextView launchTv;
	/**
	 * The adapter, the click handler and every loader share this list. Refresh callbacks replace
	 * it and load-more appends to it, and each change is passed to
	 * adapter.notifyDataSetChanged(dataList), so clicks index the same list the adapter shows.
	 */
	private List<Map<String,String>> dataList;
	private ListAdapter adapter;
	private RadioGroup headRg;
	private RadioButton allRb,donationRb,actionRb,voteRb;//下面全部、捐助、行动、投票
	private TextView titleTv,peopleNumTv,organizationTv,circleIntroduceTv,shareTv;
	private ImageView iconIv;
	private Map<String, String> data;
	/**
	 * Taken from the "id" extra, -1 if it is absent. It is sent with every list request and handed
	 * to sponsorPopu.
	 */
	private int communtityId;
	private ShareDialog shareDialog;
	private QrCodeDialog qrCodeDialog;
	private SponsorPopu sponsorPopu;
	/**
	 * The next page load-more will request. Refresh loads page 1, so it resets this to 2. After a
	 * refresh the first load-more asks for page 2 and, on success, sets it to 3. A failed page
	 * leaves it unchanged, so the same page is asked for again.
	 */
	private int pageNum=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_home);
		qrCodeDialog = new QrCodeDialog(mActivity);
		// The header becomes list position 0, which onItemClick skips.
		View headView = mInflater.inflate(R.layout.head_community_home, null);
		listView.addHeaderView(headView);
		// Read before initHeadView, because checking the default tab there can already start a
		// refresh that sends this id.
		communtityId = getIntent().getIntExtra("id", -1);
		initHeadView(headView);

		dataList = new ArrayList<>();
		adapter=new ListAdapter(mActivity, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		sponsorPopu = new SponsorPopu(mActivity);
		sponsorPopu.setGroupId(communtityId);
		launchTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sponsorPopu.showAsDropDown(launchTv,0 , Window.toPx(1.5f));
			}
		});

		LoadMoreListener loadMoreListener=new LoadMoreListener(listView, mInflater, loadMoreCallBack);
		listView.setOnScrollListener(loadMoreListener);
		swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
		swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {

			// A pull reloads page 1 of the current tab and passes the frame so the callback can
			// end the gesture; it also redraws the header.
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh(frame);
				groupInfo();
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the current tab whenever the screen comes back into view, for example after a
		// detail screen closes.
		refresh(null);
	}
	
	
	/**
	 * Tabs are matched by child position in head_community_home, whose order MainActivity's
	 * tabs set (0 donation, 1 action, 2 vote, 3 help): the help button (allRb) is the all tab
	 * here. A null frame means no pull gesture is pending.
	 */
	private void refresh(PtrFrameLayout frame){
		int checkedId = headRg.getCheckedRadioButtonId();
		if(checkedId== headRg.getChildAt(3).getId()){// 全部
			groupAll(frame);
		}else if(checkedId == headRg.getChildAt(0).getId()){// 捐助
			groupProject(frame);
		}else if(checkedId == headRg.getChildAt(1).getId()){// 行动
			groupAction(frame);
		}else if(checkedId == headRg.getChildAt(2).getId()){// 投票
			groupVote(frame);
		}
		// Reset at once rather than when the request returns, so a load-more started in between
		// already asks for page 2.
		pageNum=2;
	}

	private void initHeadView(View headView) {
		headRg = (RadioGroup) headView.findViewById(R.id.group);
		headRg.setOnCheckedChangeListener(onCheckedChangeListener);
		((RadioButton) headRg.getChildAt(3)).setChecked(true);
		allRb = (RadioButton)headView.findViewById(R.id.help);
		donationRb = (RadioButton)headView.findViewById(R.id.donation);
		actionRb = (RadioButton)headView.findViewById(R.id.action);
		voteRb = (RadioButton)headView.findViewById(R.id.vote);
		titleTv = (TextView)headView.findViewById(R.id.title);
		peopleNumTv = (TextView)headView.findViewById(R.id.people_num);
		organizationTv = (TextView)headView.findViewById(R.id.organization);
		iconIv = (ImageView)headView.findViewById(R.id.icon);
		circleIntroduceTv = (TextView)headView.findViewById(R.id.circle_introduce);
		shareTv = (TextView) headView.findViewById(R.id.share);
		groupInfo();
		shareDialog = new ShareDialog(mActivity);
		shareTv.setOnClickListener(listener);
	}
	
	private void groupInfo(){
		// The header always comes from the intent extra, not from the server, so a pull refresh
		// redraws the same values.
		data = JSONUtil.getMapStr(getIntent().getStringExtra("DATA"));
		IMGUtil.getUtils().displayImage(data.get("imgAvatar"), iconIv);
		titleTv.setText(data.get("name"));
		peopleNumTv.setText("共" + data.get("countFollowers") + "人");
		organizationTv.setText("负责组织：" + data.get("owner"));
		
		String des = data.get("des");
		// A 75-character description shows its first 60 characters, then "······" and a space; a
		// shorter one is shown whole. The trailing space keeps the appended link apart from the
		// text.
		if(des.length()>60){
			circleIntroduceTv.setText("圈子简介：" + des.substring(0,60) + "······" +" ");
		}else{
			circleIntroduceTv.setText("圈子简介：" + des+" ");
		}
		addMore(circleIntroduceTv);
		
		donationRb.setText("涓助" + data.get("countProjects"));
		actionRb.setText("行动" + data.get("countActions"));
		voteRb.setText("投票" + data.get("countVotes"));
	}
	
	private void addMore(TextView tv){
		String more = ">>>了解更多";
		SpannableString spanStr = new SpannableString(more);
		// The span covers the whole link text, and the TextView keeps the description before it.
		spanStr.setSpan(new URLSpanNoUnderline(more), 0, spanStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spanStr);
		// Without LinkMovementMethod the span is drawn but its onClick never runs.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			refresh(null);
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header view, so list row n maps to dataList index n-1.
			if(position==0){
				return;// 头部
			}
			Map<String,String> item=dataList.get(position-1);
			String type=item.get("type");
			// "涓助" matches the label used on the donation tab; any type other than that or "行动"
			// opens the vote screen.
			if(type.equals("涓助")){// 传入id查询详情
				Intent intent=new Intent(mActivity, DonationDetailActivity.class);
				intent.putExtra("id", item.get("id"));
				startActivity(intent);
			}else if(type.equals("行动")){
				Intent intent=new Intent(mActivity, ActionDetailActivity.class);
				intent.putExtra("id", item.get("id"));
				startActivity(intent);
			}else {
				Intent intent=new Intent(mActivity, VoteDetailActivity.class);
				intent.putExtra("id", item.get("id"));
				startActivity(intent);
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share:
				// The callback lets the share dialog ask this activity to show qrCodeDialog for a
				// URL.
				shareDialog.setQrCodeCallback(qrCodeCallback, "");
				shareDialog.show();
				break;
			}
		}
	};
	
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // Removing the underline and setting the colour here applies every time the link is
            // drawn.
            ds.setColor(Color.parseColor("#55c8ce"));
        }
        @Override
        public void onClick(View widget) {
        	// Reusing this activity's intent carries its "id" and "DATA" extras to
        	// CommuntityActivity.
        	Intent intent = getIntent();
        	intent.setClass(mActivity, CommuntityActivity.class);
        	startActivity(intent);
        }
    }
	
	private ShareDialog.QrCodeCallback qrCodeCallback = new ShareDialog.QrCodeCallback() {

		@Override
		public void showQrCodeDialog(String url) {
			qrCodeDialog.setUrl(url);
			qrCodeDialog.show();
		}
	};
	
	private LoadMoreListener.LoadMoreCallBack loadMoreCallBack=new LoadMoreListener.LoadMoreCallBack() {
		
		@Override
		public void loadMore(final View footerView) {
			// Picks the category the same way refresh does, by the checked child's position, and
			// asks for pageNum with a page size of 10.
			int checkedId = headRg.getCheckedRadioButtonId();
			if(checkedId== headRg.getChildAt(1).getId()){// 行动
				CommuntityBo.groupAction(communtityId,pageNum, 10, new ResultCallBack() {
					
					@Override
					public void onSuccess(Result result) {
						if(result.isSuccess()){
							String items=result.getMap().get("items");
							dataList.addAll(JSONUtil.getListMapStr(items));
							adapter.notifyDataSetChanged(dataList);
							// Only a successful page moves pageNum forward.
							pageNum++;
						}else{
							result.printError();
						}
						// The footer is hidden after both success and failure, so the loading row
						// never stays visible.
						if(footerView!=null){
							footerView.setVisibility(View.GONE);
						}
					}
				});
			}else if(checkedId == headRg.getChildAt(2).getId()){// 投票
				CommuntityBo.groupVote(communtityId,pageNum, 10, new ResultCallBack() {
					
					@Override
					public void onSuccess(Result result) {
						if(result.isSuccess()){
							String items=result.getMap().get("items");
							dataList.addAll(JSONUtil.getListMapStr(items));
							adapter.notifyDataSetChanged(dataList);
							pageNum++;
						}else{
							result.printError();
						}
						if(footerView!=null){
							footerView.setVisibility(View.GONE);
						}
					}
				});
			}else if(checkedId == headRg.getChildAt(0).getId()){// 捐助
				CommuntityBo.groupProject(communtityId,pageNum, 10, new ResultCallBack() {
					
					@Override
					public void onSuccess(Result result) {
						if(result.isSuccess()){
							String items=result.getMap().get("items");
							dataList.addAll(JSONUtil.getListMapStr(items));
							adapter.notifyDataSetChanged(dataList);
							pageNum++;
						}else{
							result.printError();
						}
						if(footerView!=null){
							footerView.setVisibility(View.GONE);
						}
					}
				});
			}else{// 全部
				CommuntityBo.groupAll(communtityId,pageNum, 10, new ResultCallBack() {
					
					@Override
					public void onSuccess(Result result) {
						if(result.isSuccess()){
							String items=result.getMap().get("items");
							dataList.addAll(JSONUtil.getListMapStr(items));
							adapter.notifyDataSetChanged(dataList);
							pageNum++;
						}else{
							result.printError();
						}
						if(footerView!=null){
							footerView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	};
	
	private void groupAll(final PtrFrameLayout frame){
		CommuntityBo.groupAll(communtityId, 1, 10, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					String items=result.getMap().get("items");
					// Replaces the list instead of appending, so pages loaded before are dropped
					// and the list shows page 1 only.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged(dataList);
				}
				// The frame is null when the call comes from a tab change, restart or first load,
				// since no pull gesture is waiting to end.
				if(frame!=null){
					frame.refreshComplete();
				}
			}
		});
	}
	
	private void groupAction(final PtrFrameLayout frame){
		CommuntityBo.groupAction(communtityId, 1, 10, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					String items=result.getMap().get("items");
					// Same pattern as groupAll, but for actions, and a failed result is printed.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged(dataList);
				}else{
					result.printError();
				}
				if(frame!=null){
					frame.refreshComplete();
				}
			}
		});
	}
	
	private void groupVote(final PtrFrameLayout frame){
		CommuntityBo.groupVote(communtityId,1, 10, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					String items=result.getMap().get("items");
					// Same pattern for votes: page 1 replaces the list.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged(dataList);
				}else{
					result.printError();
				}
				if(frame!=null){
					frame.refreshComplete();
				}
			}
		});
	}
	
	private void groupProject(final PtrFrameLayout frame){
		CommuntityBo.groupProject(communtityId, 1, 10, new ResultCallBack() {
			
			@Override
			public void onSuccess(Result result) {
				if(result.isSuccess()){
					String items=result.getMap().get("items");
					// Same pattern for donation projects, the category behind child 0.
					dataList = JSONUtil.getListMapStr(items);
					adapter.notifyDataSetChanged(dataList);
				}else{
					result.printError();
				}
				if(frame!=null){
					frame.refreshComplete();
				}
			}
		});
	}
	
}
