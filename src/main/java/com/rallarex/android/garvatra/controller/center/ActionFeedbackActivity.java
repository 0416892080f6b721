/*
 * A form for posting feedback on an action: a subject, a text and a column of picture rows, each
 * with a description. addView appends an empty row, and choosing a picture in the last empty row
 * appends another, so count tracks how many rows have a picture, up to 3. The picture path chosen
 * in ImageDialog reaches the row through a callback and is kept in the ImageView's tag.
 * onActivityResult forwards results to that dialog. feedback validates the fields, reads the first
 * count rows and sends everything through CenterBo.actionFeedback, closing with RESULT_OK on
 * success.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.dialog.ImageDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 活动反馈
 *
 */
public class ActionFeedbackActivity extends BaseActivity {
	@ViewInject(id = R.id.subject)
	private EditText subjectEt;

	@ViewInject(id = R.id.content)
	private EditText contentEt;

	@ViewInject(id = R.id.feedback_layout)
	private LinearLayout feedbackLayout;

	@ViewInject(id = R.id.release)
	private View releaseBnt;

	private List<String> files;
	private List<String> fileDesc;
	private ImageDialog imageDialog;
	private WaitDialog waitDialog;
	private String id;
	/**
	 * The number of rows with a picture. addView sets it to the child count before appending, and
	 * the picture callback sets it to 3 once the third row is filled. feedback reads exactly this
	 * many rows.
	 */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_feedback);
		// feedback parses this extra with Integer.parseInt, so a missing or non-numeric id throws
		// there.
		id = getIntent().getStringExtra("id");
		files = new ArrayList<String>();
		fileDesc = new ArrayList<String>();
        waitDialog = new WaitDialog(mActivity);
		imageDialog = new ImageDialog(mActivity);
		imageDialog.setAspect(4, 3);
		addView();
		releaseBnt.setOnClickListener(clickListener);
	}

	private void addView() {
		count = feedbackLayout.getChildCount();
		// Every new row replaces imageDialog, and onActivityResult forwards to whichever instance
		// is current, the one created with the latest row.
		imageDialog = new ImageDialog(mActivity);
		imageDialog.setAspect(4, 3);
		final View view = mInflater.inflate(R.layout.view_feedback, null);
		final EditText descriptionEt = (EditText) view
				.findViewById(R.id.description);
		final ImageView picIv = (ImageView) view.findViewById(R.id.picture);
		final RelativeLayout ivLayout = (RelativeLayout) view.findViewById(R.id.iv_layout);
		// While count is below 3, a new row starts with its description hidden; the description
		// appears once a picture is chosen.
		if (count < 3)
			descriptionEt.setVisibility(View.GONE);
		else
			descriptionEt.setVisibility(View.VISIBLE);
		picIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				imageDialog
						.setSaveImgPathCallBack(new ImageDialog.SaveImgPathCallBack() {

							@Override
							public void getImagePath(int type, String saveImgPath) {
								switch (type) {
								case 1:
									IMGUtil.getUtils().displayImage(saveImgPath,
											picIv);
									picIv.setTag(saveImgPath.replace("file://",
											""));
									ivLayout.setBackgroundColor(Color.parseColor("#ffffff"));
									descriptionEt.setVisibility(View.VISIBLE);
									// Picking in the trailing empty row 0 or 1 adds a new empty row.
									// Picking in row 2 sets count to 3 with no extra row. A filled
									// row only gets its new picture.
									if (feedbackLayout.indexOfChild(view) < count) {
										break;
									} else if (count < 2) {
										addView();
									} else {
										count = 3;
									}
									break;
								default:
									break;
								}
							}
						});
				imageDialog.show(1);
			}
		});
		feedbackLayout.addView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are forwarded, so a cancelled pick leaves the row unchanged.
		if (resultCode == RESULT_OK) {
			imageDialog.onActivityToDialogResult(requestCode, resultCode,
					data);
		}
	}

	// 按钮点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.release:
				feedback();
				break;
			default:
				break;
			}
		}
	};

	private void feedback() {
		String subject = subjectEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
		// When either check returns true, submission stops here and nothing is sent.
		if (Validate.isTitle(subject) || Validate.isContent(content)) {
			return;
		}
		// The lists are cleared so that pressing release again after a failed send does not repeat
		// earlier entries.
		files.clear();
		fileDesc.clear();
		// Only the filled rows are read, never the trailing empty one. For example, with two
		// pictures there are three rows and count is 2, so rows 0 and 1 are read.
		for (int i = 0; i < count; i++) {
			View view = feedbackLayout.getChildAt(i);
			EditText descriptionEt = (EditText) view
					.findViewById(R.id.description);
			ImageView picIv = (ImageView) view.findViewById(R.id.picture);
			String description = descriptionEt.getText().toString().trim();
			// One row failing the description check stops the whole submission.
			if (Validate.isContent(description)) {
				return;
			}
			fileDesc.add(description);
			files.add((String) picIv.getTag());
		}
		// Both lists grow together in the loop, so this fails only when count is 0, meaning no
		// picture has been chosen yet.
		if (files.size() >= 1 && fileDesc.size() >= 1) {
			waitDialog.show();
			CenterBo.actionFeedback(Integer.parseInt(id), subject, content, files, fileDesc, new ResultCallBack() {
				@Override
				public void onSuccess(Result result) {
					if (result.isSuccess()) {
						PrintUtil.ToastMakeText("反馈成功");
						setResult(RESULT_OK);
						finish();
					}else
						result.printError();
					// The wait dialog is dismissed on both outcomes; on success this happens after
					// finish has been called.
					waitDialog.dismiss();
				}
			});
		} else {
			PrintUtil.ToastMakeText("最少需要上传一张图片和一段描述");
		}
	}
}
