/*
 * A form for posting a help request to a community. It takes a title, a type from TypeDataDialog,
 * a place picked through BaiduMapActivity, some text and one to three photos from ImageDialog.
 * Photo paths are kept as tags on the three ImageViews, and the map result is kept in the
 * latitude, longitude and location fields. releaseHelp reads all of these, sends them through
 * SponsorBo.newAppeal and closes the screen when the server reports success.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.SponsorBo;
import com.rallarex.android.garvatra.dialog.ImageDialog;
import com.rallarex.android.garvatra.dialog.TypeDataDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 求助
 */
public class HelpActivity extends BaseActivity {
	
	@ViewInject(id = R.id.title)
	private EditText helpTitleEt;
	@ViewInject(id = R.id.help_type)
	private View helpTypeTv;
	@ViewInject(id = R.id.action)
	private TextView actionTv;
	@ViewInject(id = R.id.location)
	private View locationTv;
	@ViewInject(id = R.id.address)
	private TextView addressTv;
	@ViewInject(id = R.id.content)
	private EditText contentEt;
	/** 上传的图片 **/
	@ViewInject(id = R.id.pic_1)
	private ImageView picTv1;
	@ViewInject(id = R.id.pic_2)
	private ImageView picTv2;
	@ViewInject(id = R.id.pic_3)
	private ImageView picTv3;

	@ViewInject(id = R.id.release)
	private View releaseBtn;

	private ImageDialog imageDialog;
	private TypeDataDialog typeDataDialog;
	
	private WaitDialog waitDlg;
	/**
	 * Set only from the map result; location holds the returned city name, not the address shown
	 * in addressTv.
	 */
	private String latitude,longitude,location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		helpTypeTv.setOnClickListener(clickListener);
		locationTv.setOnClickListener(clickListener);
		picTv1.setOnClickListener(clickListener);
		picTv2.setOnClickListener(clickListener);
		picTv3.setOnClickListener(clickListener);
		releaseBtn.setOnClickListener(clickListener);

		imageDialog = new ImageDialog(mActivity);
		// Images are taken at a 4:3 aspect ratio, and each slot number passed to show() comes back
		// as the type argument in saveImgPathCallBack.
		imageDialog.setAspect(4, 3);
		imageDialog.setSaveImgPathCallBack(saveImgPathCallBack);
		typeDataDialog = new TypeDataDialog(mActivity);
		typeDataDialog.initDate("APPEAL");
		typeDataDialog.setItemClickRun(typeClickRun);
		
		// Shows the dialog's initial type before the user picks one; typeClickRun refreshes the
		// label after each pick.
		actionTv.setText(typeDataDialog.getType());
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.help_type:
				typeDataDialog.show();
				break;
			case R.id.location:
				Intent intent = new Intent(mActivity, BaiduMapActivity.class);
				startActivityForResult(intent, BaiduMapActivity.REQUESTCODE);
				break;
			case R.id.pic_1:
				imageDialog.show(1);
				break;
			case R.id.pic_2:
				imageDialog.show(2);
				break;
			case R.id.pic_3:
				imageDialog.show(3);
				break;
			case R.id.release:
				releaseHelp();
				break;
			default:
				break;
			}
		}
	};
	
	private Runnable typeClickRun=new Runnable() {
		
		@Override
		public void run() {
			String type=typeDataDialog.getType();
			actionTv.setText(type);
		}
	};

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
				break;
			case 3:
				IMGUtil.getUtils().displayImage(saveImgPath, picTv3);
				picTv3.setTag(saveImgPath.replace("file://", ""));
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled map or image pick leaves the form
		// unchanged.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case BaiduMapActivity.REQUESTCODE:
				// The coordinates are stored as strings; a missing extra becomes "0.0".
				latitude = String.valueOf(data.getDoubleExtra("LATITUDE", 0));
				longitude = String.valueOf(data.getDoubleExtra("LONGITUDE", 0));
				addressTv
						.setText(data.getStringExtra("ADDRESS"));
				location=data.getStringExtra("CITY");
				break;
			default:
				// Any other request code belongs to the image picker, so ImageDialog handles it.
				imageDialog.onActivityToDialogResult(requestCode, resultCode, data);
				break;
			}
		}
	}
	
	/**
	 * 发布求助
	 */
	private void releaseHelp(){
		String helpTitle = helpTitleEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
		// Community id from the launching intent, or -1 when it is absent.
		int communtityId = getIntent().getIntExtra("ID", -1);
		String file1 = (String) picTv1.getTag();
		String file2 = (String) picTv2.getTag();
		String file3 = (String) picTv3.getTag();
		
		// If any of these Validate checks returns true, the method stops here and sends nothing;
		// without a map pick, latitude is still null.
		if (Validate.isTitle(helpTitle) || Validate.isContent(content)
				|| Validate.isEmpty(latitude)
				|| Validate.isEmpty(longitude)) {
			
			return;
			
		}else if(null==file1&&null==file2&&null==file3){
			// At least one of the three photo slots must hold a path.
			PrintUtil.ToastMakeText("照片内容为空，请添加照片");
		}else if(!Validate.isType(typeDataDialog.getType())){
			// The request is sent only when isType returns false for the chosen type; otherwise
			// nothing happens.
			waitDlg = WaitDialog.show(mActivity);
			SponsorBo.newAppeal(communtityId, helpTitle, typeDataDialog.getType(), location, latitude, longitude, content,
					file1, file2, file3, new ResultCallBack() {

						@Override
						public void onSuccess(Result result) {
							// On failure the error is printed and the form stays open for another
							// try.
							if (result.isSuccess()) {
								PrintUtil.ToastMakeText("求助发起成功，等待圈主审核");
								finish();
							} else {
								result.printError();
							}
							waitDlg.dismiss();
						}
					});
		}
	}
}
