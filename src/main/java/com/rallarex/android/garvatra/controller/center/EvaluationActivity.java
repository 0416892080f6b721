/*
 * Lets the user rate one donated project, given by the projectId extra, as 好, 中 or 差 with a
 * written comment. onCreate reads the extras, fetches the project through FindBo.projectSearch to
 * fill the image, title, target amount and love count, and wires the radio group and buttons.
 * Submitting calls CenterBo.evaluationProject and, on success, returns RESULT_OK with the position
 * extra it was given, so the caller can mark that row judged. The history link is shown only when
 * judged is true and opens ReviewHistoryActivity for the loaded project.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.bo.FindBo;
import com.rallarex.android.garvatra.controller.donation.ReviewHistoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class EvaluationActivity extends BaseActivity {

	@ViewInject(id = R.id.title)
	private TextView titleTv;
	@ViewInject(id = R.id.target_amount)
	private TextView targetAmountTv;
	@ViewInject(id = R.id.picture)
	private ImageView pictureIv;
	@ViewInject(id = R.id.love)
	private TextView loveTv;
	@ViewInject(id = R.id.historical)
	private TextView historicalTv;
	@ViewInject(id = R.id.option)
	private RadioGroup optionGroup;
	@ViewInject(id = R.id.content)
	private EditText contentEt;
	@ViewInject(id = R.id.post_evaluation)
	private Button postEvaluationBtn;
	private Map<String, String> data;
	private Map<String, String> project;
	/**
	 * Stays null until a radio option mapped in onCheckedChanged is checked.
	 */
	private String score;
	private List<Integer> ids;
	private List<Map<String, String>> projectList;
	private Integer projectId;
	private boolean judged;
	private int position;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);

		ids = new ArrayList<Integer>();
		data = new HashMap<String, String>();
		project = new HashMap<String, String>();
		// position is -1 when the caller sends none, as the edit-evaluation entry in
		// DonationActivity does.
		position =getIntent().getIntExtra("position", -1);
		projectId = getIntent().getIntExtra("projectId", -1);
		judged = getIntent().getBooleanExtra("judged", false);
		if (judged) {
			historicalTv.setVisibility(View.VISIBLE);
		} else {
			historicalTv.setVisibility(View.INVISIBLE);
		}

		ids.add(projectId);
		getInfo();

		// click

		historicalTv.setOnClickListener(clickListene);
		postEvaluationBtn.setOnClickListener(clickListene);

		// 事件监听

		optionGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Children at indexes 1, 2 and 3 map to the three scores; index 0 or any
						// other id leaves score unchanged.
						if (checkedId == group.getChildAt(1).getId()) {
							score = "好";
						} else if (checkedId == group.getChildAt(2).getId()) {
							score = "中";
						} else if (checkedId == group.getChildAt(3).getId()) {
							score = "差";
						}
					}
				});

	};

	// 获取项目

	private void getInfo() {
		// Searches with a one-element id list, first page of 10, and shows the first item;
		// projectList.get(0) throws if the search returns no items.
		FindBo.projectSearch(ids, null, null, null, null, null, 1, 10,
				new ResultCallBack() {

					@Override
					public void onSuccess(Result result) {
						if (result.isSuccess()) {
							data = result.getMap();
							String items = data.get("items");
							projectList = JSONUtil.getListMapStr(items);
							project = projectList.get(0);
							IMGUtil.getUtils().displayImage(
									project.get("aboveUrl"), pictureIv);
							titleTv.setText(project.get("name"));
							targetAmountTv.setText("目标"
									+ project.get("expectedAmount") + "元");
							loveTv.setText("共"
									+ project.get("totalRaiseTimes") + "份爱心");
						} else {
							result.printError();
						}
					}
				});
	}

	// 其他点击事件

	private View.OnClickListener clickListene = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 查看历史评价
			case R.id.historical:
				// project is an empty map until getInfo succeeds, so a tap before then sends a
				// null id.
				Intent intent = new Intent(mActivity, ReviewHistoryActivity.class);
				intent.putExtra("id", project.get("id"));
				startActivity(intent);
				break;
			case R.id.post_evaluation:
				// 提交评价
				evaluation();

				break;

			default:
				break;
			}

		}
	};

	// 发表评论

	private void evaluation() {
		String content = contentEt.getText().toString().trim();

		// The evaluation is sent only when both checks return false; if either returns true,
		// nothing is posted.
		if (Validate.isContent(content) || Validate.isRatingbar(score)) {

		} else {
			CenterBo.evaluationProject(projectId, content, score,
					new ResultCallBack() {

						@Override
						public void onSuccess(Result result) {
							if (result.isSuccess()) {
								PrintUtil.ToastMakeText("评价成功");
								// Echoes the position received in onCreate back to the caller's
								// onActivityResult.
								Intent intent =new Intent();
								intent.putExtra("position", position);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								result.printError();
							}
						}
					});
		}

	}

}
