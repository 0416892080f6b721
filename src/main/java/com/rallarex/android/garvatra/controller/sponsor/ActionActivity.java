/*
 * Form for starting a new action in a community: title, people limits, content, start, end and
 * entry-closing times, a map location, a type and up to three photos. The date buttons open
 * DateTimeActivity with request codes 811, 812 and 813, and the location button opens
 * BaiduMapActivity. onActivityResult checks each returned value against the others before storing
 * it. Photo picks go through ImageDialog, whose callback shows the image and keeps its file path
 * as the ImageView's tag. releaseAction gathers all of this, validates it and sends it with
 * SponsorBo.newAction behind a wait dialog.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.TimeUtil;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.SponsorBo;
import com.rallarex.android.garvatra.dialog.ImageDialog;
import com.rallarex.android.garvatra.dialog.ImageDialog.SaveImgPathCallBack;
import com.rallarex.android.garvatra.dialog.TypeDataDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发起行动
 * 
 */
public class ActionActivity extends BaseActivity {

	@ViewInject(id = R.id.start_date)
	private View startDateBtn;

	@ViewInject(id = R.id.end_date)
	private View endDateBtn;

	@ViewInject(id = R.id.expiredate)
	private View expiredateBtn;

	@ViewInject(id = R.id.pic_1)
	private ImageView picTv1;

	@ViewInject(id = R.id.pic_2)
	private ImageView picTv2;

	@ViewInject(id = R.id.pic_3)
	private ImageView picTv3;

	@ViewInject(id = R.id.location)
	private View locationBtn;

	@ViewInject(id = R.id.action_type)
	private View actionTypeBtn;

	@ViewInject(id = R.id.release)
	private View releaseBtn;

	@ViewInject(id = R.id.title)
	private EditText actionTitleEt;

	@ViewInject(id = R.id.minnum)
	private EditText minNumEt;

	@ViewInject(id = R.id.maxnum)
	private EditText maxNumEt;

	@ViewInject(id = R.id.content)
	private EditText contentEt;

	@ViewInject(id = R.id.startdate)
	private TextView startDateTv;

	@ViewInject(id = R.id.enddate)
	private TextView endDateTv;

	@ViewInject(id = R.id.closing_of_entries)
	private TextView closingOfEntriesTv;

	@ViewInject(id = R.id.action)
	private TextView actionTv;

	@ViewInject(id = R.id.address)
	private TextView addressTv;

	private ImageDialog imageDialog;
	private TypeDataDialog typeDataDialog;
	private WaitDialog waitDlg;

	/**
	 * Times are kept as the strings DateTimeActivity returns; null means not chosen yet, which
	 * blocks the later pickers and the release.
	 */
	private String stratDateTime;
	private String endDateTime;
	private String expireTime;
	private String location;
	/**
	 * Stored as text from the doubles the map returns; a missing extra becomes "0.0".
	 */
	private String latitude;
	private String longitude;
	private int hour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		hour = 24;
		startDateBtn.setOnClickListener(clickListener);
		endDateBtn.setOnClickListener(clickListener);
		expiredateBtn.setOnClickListener(clickListener);
		actionTypeBtn.setOnClickListener(clickListener);
		locationBtn.setOnClickListener(clickListener);
		picTv1.setOnClickListener(clickListener);
		picTv2.setOnClickListener(clickListener);
		picTv3.setOnClickListener(clickListener);
		releaseBtn.setOnClickListener(clickListener);
		// The dialog gets a 4:3 aspect and reports chosen image paths through saveImgPathCallBack.
		imageDialog = new ImageDialog(mActivity);
		imageDialog.setAspect(4, 3);
		imageDialog.setSaveImgPathCallBack(saveImgPathCallBack);

		typeDataDialog = new TypeDataDialog(mActivity);
		// The label starts with whatever type the dialog holds after loading the "ACTION" data,
		// and typeClickRun refreshes it after each choice.
		typeDataDialog.initDate("ACTION");
		typeDataDialog.setItemClickRun(typeClickRun);
		actionTv.setText(typeDataDialog.getType());
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.start_date:
				Intent startTimeDateIntent = new Intent(mActivity,
						DateTimeActivity.class);
				// The current start time, null on the first pick, is passed as "DATETIME".
				startTimeDateIntent.putExtra("DATETIME",
						stratDateTime);
				startActivityForResult(startTimeDateIntent, 811);
				break;

			case R.id.end_date:
				// Times must be picked in order: the end needs a start, and the closing time below
				// needs an end.
				if (stratDateTime == null) {
					PrintUtil.ToastMakeText("请先选择开始时间");
					return;
				}
				Intent endTimeDateIntent = new Intent(mActivity,
						DateTimeActivity.class);
				endTimeDateIntent.putExtra("DATETIME",
						endDateTime);
				startActivityForResult(endTimeDateIntent, 812);
				break;

			case R.id.expiredate:
				if (endDateTime == null) {
					PrintUtil.ToastMakeText("请先选择结束时间");
					return;
				}
				Intent expiredTimeIntent = new Intent(mActivity,
						DateTimeActivity.class);
				expiredTimeIntent.putExtra("DATETIME",
						expireTime);
				startActivityForResult(expiredTimeIntent, 813);
				break;

			case R.id.action_type:
				typeDataDialog.show();
				break;

			case R.id.location:
				Intent mapIntent = new Intent(mActivity, BaiduMapActivity.class);
				startActivityForResult(mapIntent, BaiduMapActivity.REQUESTCODE);
				break;
			case R.id.pic_1:
				// The number passed to show comes back as the type in getImagePath and selects
				// which ImageView is filled.
				imageDialog.show(1);
				break;
			case R.id.pic_2:
				imageDialog.show(2);
				break;
			case R.id.pic_3:
				imageDialog.show(3);
				break;
			case R.id.release:
				releaseAction();
				break;

			default:
				break;
			}
		}
	};

	private Runnable typeClickRun = new Runnable() {

		@Override
		public void run() {
			String type = typeDataDialog.getType();
			actionTv.setText(type);
		}
	};

	private SaveImgPathCallBack saveImgPathCallBack = new SaveImgPathCallBack() {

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
		// Results other than RESULT_OK are ignored entirely, including photo results meant for the
		// image dialog.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case BaiduMapActivity.REQUESTCODE:
				latitude = String.valueOf(data.getDoubleExtra(
						"LATITUDE", 0));
				longitude = String.valueOf(data.getDoubleExtra(
						"LONGITUDE", 0));
				addressTv.setText(data.getStringExtra("ADDRESS"));
				location = data.getStringExtra("ADDRESS");
				break;
			case 811:
				String stratDateTimeStr = data
						.getStringExtra("DATETIME");
				// A new start is checked only against an existing end, and a start equal to the
				// end passes here. Example: with the end at 10:00, a new start of 11:00 is
				// rejected and the old start stays.
				if (endDateTime != null) {
					Date stratDate = TimeUtil.parseDate(stratDateTimeStr);
					Date endDate = TimeUtil.parseDate(endDateTime);
					if (endDate.getTime() < stratDate.getTime()) {
						PrintUtil.ToastMakeText("开始时间要小于结束时间");
						return;
					}
				}

				stratDateTime = stratDateTimeStr;
				startDateTv.setText(TimeUtil.parseString(stratDateTime));
				break;
			case 812:
				String endDateTimeStr = data
						.getStringExtra("DATETIME");
				// The start is set here, because the end picker opens only after a start has been
				// chosen.
				Date stratDate = TimeUtil.parseDate(stratDateTime);
				Date endDate = TimeUtil.parseDate(endDateTimeStr);
				if (endDate.getTime() < stratDate.getTime()) {
					PrintUtil.ToastMakeText("结束时间要大于开始时间");
					return;
				}
				// Equal times, such as both 09:00, are rejected as well as an earlier end.
				int result = stratDate.compareTo(endDate);
				if (result == 0) {
					PrintUtil.ToastMakeText("行动开始时间不能等于结束时间");
					return;
				}
				endDateTime = endDateTimeStr;
				endDateTv.setText(TimeUtil.parseString(endDateTime));
				break;
			case 813:
				String expiredDateTimeStr = data
						.getStringExtra("DATETIME");
				Date endDateE = TimeUtil.parseDate(endDateTime);
				Date expiredDate = TimeUtil.parseDate(expiredDateTimeStr);
				// The closing time may equal the end but not follow it; with the end at 18:00,
				// 19:00 is refused. It is not compared with the start.
				if (expiredDate.getTime() > endDateE.getTime()) {
					PrintUtil.ToastMakeText("截止时间要小于结束时间");
					return;
				}
				expireTime = expiredDateTimeStr;
				closingOfEntriesTv.setText(TimeUtil.parseString(expireTime));
				break;
			default:
				// Any other request code belongs to the image dialog's picking flow, so the result
				// is forwarded there.
				imageDialog.onActivityToDialogResult(requestCode, resultCode,
						data);

				break;
			}
		}

	}

	private void releaseAction() {
		String subject = actionTitleEt.getText().toString().trim();
		String minNumStr = minNumEt.getText().toString().trim();
		String maxNumStr = maxNumEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();

		Intent intent = getIntent();
		// The community id comes from the launching intent's "ID" extra, and is -1 if absent.
		int communtityId = intent.getIntExtra("ID", -1);

		String file1 = (String) picTv1.getTag();
		String file2 = (String) picTv2.getTag();
		String file3 = (String) picTv3.getTag();

		// Each Validate check returns true for bad input; the first one that fails ends the
		// method, so the later checks are not run.
		if (Validate.isTitle(subject) || Validate.isContent(content)
				|| Validate.isEmpty(latitude)
				|| Validate.isEmpty(longitude)
				|| Validate.isPeopleNumStr(minNumStr, maxNumStr)) {
			return;
		}

		if (stratDateTime == null || endDateTime == null
				|| expireTime == null) {
			PrintUtil.ToastMakeText("请选择时间");
			return;
		}
		// At least one of the three photos is required; empty slots are sent as null.
		if (file1 == null && file2 == null && file3 == null) {
			PrintUtil.ToastMakeText("照片内容为空，请添加照片");
			return;
		}
		// The numbers are parsed only after the string checks above have passed. An empty count
		// (isPeopleNumStr lets it through) is 0, which isPeopleNum reports as empty.
		int minNum = TextUtils.isEmpty(minNumStr) ? 0 : Integer.parseInt(minNumStr);
		int maxNum = TextUtils.isEmpty(maxNumStr) ? 0 : Integer.parseInt(maxNumStr);
		// A minimum larger than the maximum is rejected, equal values pass; isPeopleNum shows
		// the toast.
		if (Validate.isPeopleNum(minNum, maxNum)) {
			return;
		}
		// isType likewise stops the release when it returns true for the chosen type.
		if (Validate.isType(typeDataDialog.getType())) {
			return;
		}
		// The wait dialog stays open until the server answers and is dismissed on both success and
		// failure.
		waitDlg = WaitDialog.show(mActivity);
		SponsorBo.newAction(communtityId, subject, stratDateTime, endDateTime,
				expireTime, location, latitude, longitude,
				typeDataDialog.getType(), minNum, maxNum, content, file1, file2,
				file3, new ResultCallBack() {

					@Override
					public void onSuccess(Result result) {

						if (result.isSuccess()) {
							PrintUtil.ToastMakeText("发起行动成功，等待圈主审核");
							// Success closes the form, while failure prints the error and leaves
							// the entered data in place.
							finish();
						} else {
							result.printError();
						}
						waitDlg.dismiss();

					}
				});

	}
}
