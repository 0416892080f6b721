/*
 * A form for starting a community vote. It takes a title, background text, an end time from
 * DateTimeActivity, and two to six lettered option rows that are added to and removed from a
 * LinearLayout. The layout's first child is not an option row, so the child count minus one gives
 * both the number of options and the next letter index. newVote collects the letters and texts
 * from child 1 onward and sends them through SponsorBo.newVote, closing the screen on success.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.TimeUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.SponsorBo;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发起投票
 */
public class VoteActivity extends BaseActivity {

	@ViewInject(id = R.id.title)
	private EditText titleEt;
	@ViewInject(id = R.id.vote_time)
	private View voteTimeTv;
	@ViewInject(id = R.id.votedate)
	private TextView voteDateTv;
	@ViewInject(id = R.id.content)
	private EditText contentEt;
	@ViewInject(id = R.id.option)
	private LinearLayout voteOptionLayout;
	@ViewInject(id = R.id.reduce_option)
	private Button reduceOptionBtn;
	@ViewInject(id = R.id.add_option)
	private Button addOptionBtn;
	@ViewInject(id = R.id.release)
	private Button releaseBtn;

	/**
	 * Letters for the option rows, in order; the array's length of six is the option limit.
	 */
	private String[] optionLetter = new String[] { "A", "B", "C", "D", "E",
			"F" };
	
	private WaitDialog waitDialog;

	/**
	 * Both hold the picked date-time string; endDate is the value newVote sends.
	 */
	private String stratDateTime, endDate;

	/**
	 * A scratch index recomputed from the child count each time it is used, not a running total.
	 */
	private int addCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		titleEt = (EditText) findViewById(R.id.title);
		voteTimeTv = findViewById(R.id.vote_time);
		voteDateTv = (TextView) findViewById(R.id.votedate);
		contentEt = (EditText) findViewById(R.id.content);
		reduceOptionBtn = (Button) findViewById(R.id.reduce_option);
		addOptionBtn = (Button) findViewById(R.id.add_option);
		releaseBtn = (Button) findViewById(R.id.release);

		voteTimeTv.setOnClickListener(clickListener);
		reduceOptionBtn.setOnClickListener(clickListener);
		addOptionBtn.setOnClickListener(clickListener);
		releaseBtn.setOnClickListener(clickListener);

		// 分别添加两个选项
		addOptionView();
		// The two initial rows, A and B, are the minimum that the reduce button keeps.
		addOptionView();
	}

	protected void addOptionView() {
		// With only the leading child present the count is 1, so the first row gets index 0 and
		// letter A, and the next gets B; at 7 children the index is 6 and the limit toast shows
		// instead.
		addCount = voteOptionLayout.getChildCount() - 1;
		if (addCount >= optionLetter.length) {
			PrintUtil.ToastMakeText("最多设置" + optionLetter.length + "个选项");
		} else {
			View optionView = mInflater.inflate(R.layout.item_option, null);
			TextView optionTv = (TextView) optionView.findViewById(R.id.letter);
			optionTv.setText(optionLetter[addCount] + ".");
			voteOptionLayout.addView(optionView);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.vote_time:
				Intent startTimeDateIntent = new Intent(mActivity,
						DateTimeActivity.class);
				// The current pick, which is null before the first one, is passed to the picker as
				// DATETIME.
				startTimeDateIntent.putExtra("DATETIME", stratDateTime);
				startActivityForResult(startTimeDateIntent, 811);
				break;
			case R.id.reduce_option:
				addCount = voteOptionLayout.getChildCount() - 1;
				// addCount is the index of the last row: with 3 rows there are 4 children and
				// index 3 is removed; with 2 rows the index is 2 and the toast shows instead.
				if (addCount > 2) {
					voteOptionLayout.removeViewAt(addCount);
				} else {
					PrintUtil.ToastMakeText("至少要有两个选项");
				}
				break;
			case R.id.add_option:
				addOptionView();
				break;
			case R.id.release:
				newVote();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 811:
				stratDateTime = data.getStringExtra("DATETIME");
				// The raw DATETIME string is kept for sending; only the label shows TimeUtil's
				// formatted form.
				voteDateTv.setText(TimeUtil.parseString(stratDateTime));
				endDate = stratDateTime;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发起投票
	 */
	private void newVote() {
		String subject = titleEt.getText().toString().trim();
		String background = contentEt.getText().toString().trim();
		int communtityId = getIntent().getIntExtra("ID", -1);

		// If either check returns true, the method stops before any option is read.
		if (Validate.isTitle(subject) || Validate.isContent(background)) {
			return;
		}
		List<String> serial = new ArrayList<String>();
		List<String> options = new ArrayList<String>();
		
		int count = voteOptionLayout.getChildCount();
		// Starts at 1 to skip the leading child, which is not an option row.
		for (int i = 1; i < count; i++) {
			View itemView = voteOptionLayout.getChildAt(i);
			TextView optionKey = (TextView) itemView.findViewById(R.id.letter);
			if (!TextUtils.isEmpty(optionKey.getText())) {
				String letter = optionKey.getText().toString().replace(".", "");
				serial.add(letter);
			}
			EditText optionContent = (EditText) itemView
					.findViewById(R.id.option);
			if (!TextUtils.isEmpty(optionContent.getText())) {
				String option = optionContent.getText().toString().trim();
				options.add(option);
			}
		}

		// Every row always has a letter, but only non-empty texts are added, so any blank option
		// makes the sizes differ and blocks the send.
		if (options.size() != serial.size()) {
			PrintUtil.ToastMakeText("请输入选项");
		} else {
			waitDialog = WaitDialog.show(mActivity);
			SponsorBo.newVote(communtityId, subject, serial, options, background,
					endDate,new ResultCallBack() {

				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						PrintUtil.ToastMakeText("投票发起成功，等待圈主审核");
						finish();
					} else {
						result.printError();
					}
					// Dismissed after either outcome; on failure the form stays open.
					waitDialog.dismiss();
				}
			});
		}
	}
}
