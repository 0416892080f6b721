/*
 * Shows one vote's detail screen: it loads the vote by the "id" extra, then builds a VoteHead
 * header that holds the question, the options and the result bars, and puts it above a list of
 * other users' vote records. getVote fills data, and setData uses it to enable or disable voting
 * and build the header. If the user has already voted, setData also fetches the records and
 * switches the header to results. The header reports the chosen option back through
 * voteHeadCallBack. vote() sends the option and the remark, then reopens this screen so it reloads
 * in the voted state.
 */
package com.rallarex.android.garvatra.controller.vote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.ProjectBo;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class VoteDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.listview)
	private ListView listView;

	@ViewInject(id = R.id.remarkRl)
	private RelativeLayout remarkRl;
	@ViewInject(id = R.id.remark)
	private EditText remarkEt;
	@ViewInject(id = R.id.vote)
	private Button voteBtn;
	@ViewInject(id = R.id.share)
	private TextView shareBtn;

	private VoteHead voteHead;
	private BaseAdapter adapter;

	private ShareDialog shareDialog;
	private QrCodeDialog qrCodeDialog;

	private String id;
	private String optionId;
	private Map<String, String> data;
	private List<Map<String, String>> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail);
		// Both dialogs are built once here and reused on every share tap. The QR dialog is opened
		// only from inside the share dialog, through qrCodeCallback.
		shareDialog = new ShareDialog(mActivity);
		qrCodeDialog = new QrCodeDialog(mActivity);
		// Starts empty so the adapter's getCount is 0 and the list shows only the header until
		// results arrive.
		dataList = new ArrayList<Map<String, String>>();
		id = mActivity.getIntent().getStringExtra("id");
		// The request is asynchronous, so the listeners below are attached before any data exists.
		// The share case guards against that.
		getVote();

		voteBtn.setOnClickListener(clickListener);
		shareBtn.setOnClickListener(clickListener);

		remarkEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the remark field only changes the button label; vote() still sends
					// the request with or without focus.
					voteBtn.setText("投票并留言");
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share:
				// data stays null until the vote has loaded
				if (data == null) {
					break;
				}
				shareDialog.setQrCodeCallback(qrCodeCallback,
						data.get("qrcode"));
				String content = "";
				// Builds the share text from one line per option in the form "serial.option". For
				// example, options 1 "Yes" and 2 "No" give "1.Yes\n2.No\n".
				List<Map<String, String>> voteOptions = JSONUtil.getListMapStr(data.get("voteOptions"));
				for (int i = 0; i < voteOptions.size(); i++) {
					Map<String, String> voteMap = voteOptions.get(i);
					String serial = voteMap.get("serial");
					String option = voteMap.get("option");
					content+=serial+"."+option+"\n";
				}
				// Passes null as the third share argument; the subject, option list and shareUrl
				// come from the loaded vote.
				shareDialog.setShareData(data.get("subject"),content,null,data.get("shareUrl"));
				shareDialog.show();
				break;
			case R.id.vote:
				vote();
				break;
			}
		}
	};

	private ShareDialog.QrCodeCallback qrCodeCallback = new ShareDialog.QrCodeCallback() {

		@Override
		public void showQrCodeDialog(String url) {
			qrCodeDialog.setUrl(url);
			qrCodeDialog.show();
		}
	};

	/**
	 * 获取投票
	 */
	private void getVote() {
		ProjectBo.voteDetail(id, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					// The vote button is enabled only after a successful load; setData may then
					// disable it again if the vote has expired or was already cast.
					voteBtn.setEnabled(true);
					// data is assigned before setData runs, because setData and the header read
					// every field from it.
					data = JSONUtil.getMapStr(result.getData());
					setData();
				} else {
					result.printError();
				}
			}
		});
	}

	/**
	 * 绑定数据
	 */
	private void setData() {

		String isVoted = data.get("isVoted");
		String isExpired = data.get("isExpired");
		//已过期不可进行任何操作
		if ("true".equals(isExpired)) {
			voteBtn.setEnabled(false);
		}

		// Both checks can hold at once; each only disables the button, so the order between them
		// does not matter.
		if ("true".equals(isVoted)) {
			//已投票后不可再投票
			voteBtn.setEnabled(false);
			// Only in the already-voted case are the records fetched. The arguments 1 and 10 are
			// passed unchanged to ProjectBo.
			ProjectBo.voteResult(id, 1, 10, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						Map<String, String> resultMap = result.getMap();
						// The list is replaced rather than appended, so a repeat response does not
						// duplicate rows.
						dataList = JSONUtil.getListMapStr(resultMap.get("items"));
						// voteHead and adapter are assigned by initHeadView at the end of setData. That
						// runs synchronously, before this asynchronous callback can arrive.
						adapter.notifyDataSetChanged();
						voteHead.initResultView();
						// The remark area is hidden because no further vote or comment is
						// possible.
						remarkRl.setVisibility(View.GONE);
					} else {
						result.printError();
					}
				}
			});
		}
		initHeadView(data);
	}

	private void vote() {
		String remark = remarkEt.getText().toString();
		// An empty remark only shows a toast and sends nothing. optionId stays null until an
		// option is checked in the header, and it is sent as it is.
		if(TextUtils.isEmpty(remark)){
			PrintUtil.ToastMakeText("请输入投票理由");
		}else{

			ProjectBo.vote(id, optionId, remarkEt.getText().toString(),
					new ResultCallBack() {
						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								// On success this activity starts a fresh copy of itself with the
								// same id and finishes itself. The new copy reloads and finds
								// isVoted set, so it shows results.
								Intent intent = new Intent(mActivity,
										VoteDetailActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
								mActivity.finish();
							} else {
								result.printError();
							}
						}
					});
		}
	}

	private VoteHead.VoteHeadCallBack voteHeadCallBack = new VoteHead.VoteHeadCallBack() {
		@Override
		public void updataOptionId(String id) {
			// Runs each time the header's radio selection changes. It keeps the latest option and
			// reveals the remark area so a reason can be typed.
			optionId = id;
			remarkRl.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Rows come from dataList, one per vote record. getItem returns the position, not the record
	 * map.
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

			ViewHandler handler;
			// Uses the usual ListView recycling: a new row is inflated only when no recycled view
			// is given, and its views are cached in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_action_record,
						null);
				handler = new ViewHandler(convertView);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			// The padding view must be set on every bind, because recycled rows keep the last
			// state; only row 0 shows it.
			if (position == 0) {
				handler.paddingV.setVisibility(View.VISIBLE);
			} else {
				handler.paddingV.setVisibility(View.GONE);
			}
			final Map<String, String> data = dataList.get(position);
			handler.ownerTv.setText(data.get("owner"));
			handler.ownerLvTv.setText(data.get("ownerLv"));
			handler.optionTv.setText(data.get("option"));
			handler.contentTv.setText(data.get("content"));

			String ownerImg = data.get("ownerImg");
			IMGUtil.getUtils().displayImage(ownerImg, handler.ownerImgIv,
					R.drawable.user_icon);
			return convertView;
		}

		private class ViewHandler {
			ImageView ownerImgIv;
			TextView ownerTv;
			TextView ownerLvTv;
			TextView optionTv;
			TextView contentTv;
			View paddingV;

			public ViewHandler(View convertView) {
				ownerImgIv = (ImageView) convertView.findViewById(R.id.ownerImg);
				ownerTv = (TextView) convertView.findViewById(R.id.owner);
				ownerLvTv = (TextView) convertView.findViewById(R.id.ownerLv);
				optionTv = (TextView) convertView.findViewById(R.id.option);
				contentTv = (TextView) convertView.findViewById(R.id.content);
				paddingV = convertView.findViewById(R.id.padding);
			}
		}
	}

	private void initHeadView(Map<String, String> data){
		// The header needs the full vote map at construction, because VoteHead reads it while
		// inflating.
		voteHead = new VoteHead(mActivity, data);
		voteHead.setOnVoteHeadCallBack(voteHeadCallBack);
		// The header is added before setAdapter; ListView on releases before API 19 throws if a
		// header is added after the adapter.
		listView.addHeaderView(voteHead);
		adapter = new listAdapter();
		listView.setAdapter(adapter);
	}
}
