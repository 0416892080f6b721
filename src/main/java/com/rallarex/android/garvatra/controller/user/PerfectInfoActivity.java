/*
 * First-login profile completion: the user picks an avatar through ImageDialog and a residence and
 * hometown through CityTwoActivity, and types a nickname. All of it is then uploaded in one
 * request. City choices come back through onActivityResult, keyed by the two request codes. Any
 * other successful result is handed to the image dialog, whose callback records the saved image
 * path and shows it. updateInfo requires all four values, sends them, and opens
 * CommonwealRecommendActivity on success.
 */
package com.rallarex.android.garvatra.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.controller.find.CityTwoActivity;
import com.rallarex.android.garvatra.dialog.ImageDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 完善信息（登录第一次完善信息）
 */
public class PerfectInfoActivity extends BaseActivity {
	
	/** 常住地 */
	private static final int RESIDENCE_CITY = 20;
	/** 家乡 */
	private static final int HOMETOWN_CITY = 21;

	/** 昵称 */
	@ViewInject(id = R.id.nickName)
	private EditText nickNameEt;
	/** 当前所见地 */
	@ViewInject(id = R.id.address)
	private TextView addressTv;
	/** 当前所见地LL */
	@ViewInject(id = R.id.addressLl)
	private LinearLayout addressLl;
	/** 家乡 */
	@ViewInject(id = R.id.homeTown)
	private TextView homeTownTv;
	/** 家乡LL */
	@ViewInject(id = R.id.homeTownLl)
	private LinearLayout homeTownLl;
	
	/**头像**/
	@ViewInject(id = R.id.head)
	private ImageView headIv;
	/** 下一步 */
	@ViewInject(id=R.id.next)
	private Button nextBtn;

	/**
	 * Created in onCreate with a 1:1 crop aspect; it also depends on the results of activities it
	 * launches, which onActivityResult forwards to it.
	 */
	private ImageDialog imageDialog;
	private String headSaveImgPath;

	/** 常住地 */
	private String address;
	/**
	 * Code that CityTwoActivity returns as CITY_CODE alongside the residence name; sent together
	 * with address in updateInfo.
	 */
	private String addressCode;
	/** 家乡 */
	private String homeTown, homeTownCode;
	private WaitDialog waitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		
		waitDialog = new WaitDialog(mActivity);
		
		imageDialog=new ImageDialog(mActivity);
		
		//宽高比例
		imageDialog.setAspect(1,1);

		imageDialog.setSaveImgPathCallBack(saveImgPathCallBack);
		
		homeTownLl.setOnClickListener(onClickListener);
		addressLl.setOnClickListener(onClickListener);
		nextBtn.setOnClickListener(onClickListener);
		headIv.setOnClickListener(onClickListener);
	}
	
	/** 按键click事件集合 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.head:
				imageDialog.show();
				break;
			case R.id.addressLl:
				Intent residenceIntent = new Intent(mActivity, CityTwoActivity.class);
				residenceIntent.putExtra("CITY", "常居地");
				startActivityForResult(residenceIntent, PerfectInfoActivity.RESIDENCE_CITY);
				break;
			case R.id.homeTownLl:
				Intent hometownIntent = new Intent(mActivity,CityTwoActivity.class);
				hometownIntent.putExtra("CITY", "家乡");
				startActivityForResult(hometownIntent, PerfectInfoActivity.HOMETOWN_CITY);
				break;
			case R.id.next:
				updateInfo();
				break;
			default:
				break;
			}
		}
	};
	
	private ImageDialog.SaveImgPathCallBack saveImgPathCallBack = new ImageDialog.SaveImgPathCallBack() {

		@Override
		public void getImagePath(int type ,String saveImgPath) {
			headSaveImgPath = saveImgPath;
			IMGUtil.getUtils().displayImage(headSaveImgPath,headIv);
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored entirely, including any meant for the image
		// dialog.
		if (resultCode ==RESULT_OK) {
			switch (requestCode) {
			case RESIDENCE_CITY:
				address = data.getStringExtra("ADDRESS");
				addressCode = data.getStringExtra("CITY_CODE");
				addressTv.setText(data.getStringExtra("ADDRESS"));
				break;
			case HOMETOWN_CITY:
				homeTown = data.getStringExtra("ADDRESS");
				homeTownCode = data.getStringExtra("CITY_CODE");
				homeTownTv.setText(data.getStringExtra("ADDRESS"));
				break;
			default:
				//其余结果交由图片对话框处理
				imageDialog.onActivityToDialogResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	
	private void updateInfo() {
		
		// Checks run in this order and only the first missing value is reported; the nickname is
		// tested untrimmed, so a name of only spaces passes.
		if (TextUtils.isEmpty(nickNameEt.getText().toString())) {
			PrintUtil.ToastMakeText("请填写昵称");
		}else if (TextUtils.isEmpty(headSaveImgPath)) {
			PrintUtil.ToastMakeText("请选择头像");
		}else if (TextUtils.isEmpty(address)) {
			PrintUtil.ToastMakeText("请选择所在地");
		}else if (TextUtils.isEmpty(homeTown)) {
			PrintUtil.ToastMakeText("请选择家乡");
		}else {
			
			waitDialog.show();
			// Arguments follow UserBo.userInfoModity's order: the nickname, the local image path,
			// then the hometown name and code, then the residence name and code, with null in the
			// remaining slots.
			UserBo.userInfoModity(nickNameEt.getText().toString(), headSaveImgPath.replace("file://", ""),
					null, null, homeTown, homeTownCode, address, addressCode,null,
					
			new ResultCallBack() {
						
						@Override
						public void onSuccess(Result result) {
							// Dismissed before the result is checked, so the dialog closes on
							// failure as well; on success this screen is not finished and stays in
							// the back stack.
							waitDialog.dismiss();
							if (result.isSuccess()) {
								Intent intent=new Intent(mActivity,CommonwealRecommendActivity.class);
								startActivity(intent);
							}
							else {
								result.printError();
							}
						}
					});
		}
		
	}


}
