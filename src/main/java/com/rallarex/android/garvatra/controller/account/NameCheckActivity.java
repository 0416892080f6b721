/*
 * Identity verification form that sends a real name, an ID number and two photos to
 * AccountBo.nameCheck. Tapping either photo opens ImageDialog with a slot number of 1 or 2 and a
 * 4:3 aspect. The dialog hands the chosen image back through saveImgPathCallBack, which shows it
 * and stores its path as that ImageView's tag. onActivityResult forwards successful results to the
 * dialog, which drives that return. attestation reads the tags as the files to upload, so a photo
 * counts as chosen only once its tag is set.
 */
package com.rallarex.android.garvatra.controller.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.AccountBo;
import com.rallarex.android.garvatra.dialog.ImageDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 实名认证
 * 
 */
public class NameCheckActivity extends BaseActivity {

	@ViewInject(id = R.id.true_name)
	private EditText trueNameEt;
	@ViewInject(id = R.id.id_number)
	private EditText idNumberEt;
	@ViewInject(id = R.id.pic_1)
	private ImageView picTv1;
	@ViewInject(id = R.id.pic_2)
	private ImageView picTv2;
	@ViewInject(id = R.id.agreement)
	private TextView agreementTv;
	@ViewInject(id = R.id.check)
	private View checkBtn;

	private ImageDialog imageDialog;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_check);

		agreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		imageDialog = new ImageDialog(mActivity);
		imageDialog.setAspect(4, 3);
		imageDialog.setSaveImgPathCallBack(saveImgPathCallBack);
		picTv1.setOnClickListener(clickListener);
		picTv2.setOnClickListener(clickListener);
		checkBtn.setOnClickListener(clickListener);
		agreementTv.setOnClickListener(clickListener);
	}

	private ImageDialog.SaveImgPathCallBack saveImgPathCallBack = new ImageDialog.SaveImgPathCallBack() {
		@Override
		public void getImagePath(int type, String saveImgPath) {
			switch (type) {
			case 1:
				IMGUtil.getUtils().displayImage(saveImgPath, picTv1);
				picTv1.setTag(saveImgPath.replace("file://", ""));
				break;
			case 2:
				IMGUtil.getUtils().displayImage(saveImgPath, picTv2);
				picTv2.setTag(saveImgPath.replace("file://", ""));
			default:
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pic_1:
				imageDialog.show(1);
				break;

			case R.id.pic_2:
				imageDialog.show(2);
				break;

			case R.id.check:
				attestation();
				break;

			case R.id.agreement:
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("URL", "http://service.example/res/file/agreement.html");
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reach the dialog, so a cancelled pick leaves the previous photo
		// and tag in place.
		if(resultCode == RESULT_OK) {
			imageDialog.onActivityToDialogResult(requestCode, resultCode, data);
		}
	}

	private void attestation() {
		String name = trueNameEt.getText().toString().trim();
		String idNumber = idNumberEt.getText().toString().trim();
		String file1 = (String) picTv1.getTag();
		String file2 = (String) picTv2.getTag();
		// Each Validate check that returns true stops the submission; the checks run in order, so
		// only the first failing field is acted on. The second argument to nameCheck is passed as
		// null.
		if (Validate.isNickname(name)) {
			return;
		} else if (Validate.isID(idNumber)) {
			return;
		} else if (Validate.isPictureEmpty(file1)) {
			return;
		} else if (Validate.isPictureEmpty(file2)) {
			return;
		}
		waitDialog = WaitDialog.show(mActivity);
		AccountBo.nameCheck(name, null,idNumber, file1, file2, new ResultCallBack() {
			@Override
			public void onSuccess(Result result) {
				if (result.isSuccess()) {
					PrintUtil.ToastMakeText("您的信息已提交,请耐心等待审核");
					finish();
				} else {
					result.printError();
				}
				// The wait dialog is dismissed after either outcome; on success the activity has
				// already been asked to finish.
				waitDialog.dismiss();
			}
		});
	}
}
