/*
 * Shows the signed-in user's profile, sends each field's edit to a child activity or a dialog, and
 * writes changes through UserBo.userInfoModity. initView creates the dialogs and attaches one
 * shared click listener to every row. initData fetches the profile once and fills the labels and
 * the verified flag. Name, email, phone, residence and hometown edits come back through
 * onActivityResult, keyed by request code, while sex and avatar changes arrive through dialog
 * callbacks. When the user leaves, back() reports avatar or name changes to the caller through the
 * launching intent.
 */
package com.rallarex.android.garvatra.controller.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.find.CityTwoActivity;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.controller.user.UpdatePasswordActivity;
import com.rallarex.android.garvatra.dialog.ImageDialog;
import com.rallarex.android.garvatra.dialog.SexDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.view.BackView;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserDatumActivity extends BaseActivity {
    @ViewInject(id = R.id.user_icon)
    private RoundedImageView userIconIv;
    @ViewInject(id = R.id.head_portrait)
    private View headPortraitLayout;
    @ViewInject(id = R.id.name)
    private View nameBtn;
    @ViewInject(id = R.id.update_name)
    private TextView updateNameTv;
    @ViewInject(id = R.id.phone)
    private View phoneLayout;
    @ViewInject(id = R.id.update_phone)
    private TextView updatePhoneTv;
    @ViewInject(id = R.id.password)
    private View passwordLayout;
    @ViewInject(id = R.id.name_check)
    private View nameCheckLayout;
    @ViewInject(id = R.id.sex)
    private TextView sexTv;
    @ViewInject(id = R.id.sex_layout)
    private View sexBtn;
    @ViewInject(id = R.id.residence)
    private View residenceLayout;
    @ViewInject(id = R.id.residence_textview)
    private TextView residenceTv;
    @ViewInject(id = R.id.hometown)
    private View homeTownLayout;
    @ViewInject(id = R.id.hometown_textview)
    private TextView hometownTv;
    @ViewInject(id = R.id.back_view)
    private BackView backView;
    private ImageDialog imageDialog;
    private WaitDialog waitDialog;
    @ViewInject(id = R.id.verified)
    private TextView verifiedTv;
    private SexDialog sexDialog;
    /**
     * Set from the server's "verified" value in initData. While it is true, the sex row and the
     * name-check row show a toast instead of opening. It stays false until the initData reply
     * arrives, so taps made before then are not blocked.
     */
    private boolean verified;
    @ViewInject(id = R.id.exit)
    private View exitBtn;
    @ViewInject(id = R.id.email_layout)
    private View emailLayout;
    @ViewInject(id = R.id.email)
    private TextView emailTv;
    /**
     * editIcon and editImgPath are set together after a successful avatar upload and are read only
     * by back().
     */
    private boolean editIcon = false;
    private String editImgPath;
    /**
     * Set when the name screen returns RESULT_OK, and back() then reports the label's current
     * text.
     */
    private boolean editName = false;
    /**
     * Request codes for startActivityForResult. Any other code that returns with RESULT_OK falls
     * to the default case and is passed to imageDialog, so a new code needs its own case.
     */
    private static final int RESIDENCE_CITY = 20;
    private static final int HOMETOWN_CITY = 21;
    private static final int EDIT_NAME = 22;
    private static final int EDIT_EMAI = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_datum);
        initView();
        initData();
        backView.setClickRun(new Runnable() {
            @Override
            public void run() {
                back();
            }
        });
    }

    private void initView() {
        waitDialog = new WaitDialog(mActivity);
        imageDialog = new ImageDialog(mActivity);
        // A square aspect ratio, matching the round avatar view.
        imageDialog.setAspect(1, 1);
        imageDialog.setSaveImgPathCallBack(saveImgPathCallBack);
        sexDialog = new SexDialog(mActivity);
        sexDialog.setSelectCallback(sexSelectCallback);
        headPortraitLayout.setOnClickListener(clickListener);
        nameBtn.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        passwordLayout.setOnClickListener(clickListener);
        nameCheckLayout.setOnClickListener(clickListener);
        sexBtn.setOnClickListener(clickListener);
        residenceLayout.setOnClickListener(clickListener);
        homeTownLayout.setOnClickListener(clickListener);
        exitBtn.setOnClickListener(clickListener);
        emailLayout.setOnClickListener(clickListener);
    }

    private void initData() {
        UserBo.userInfo(new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    // The reply data is turned into a string map. A missing key yields null, which
                    // setText shows as an empty label.
                    Map<String, String> data = JSONUtil.getMapStr(result.getData());
                    IMGUtil.getUtils().displayImage(data.get("avatar"), userIconIv);
                    updateNameTv.setText(data.get("name"));
                    updatePhoneTv.setText(data.get("phone"));
                    sexTv.setText(data.get("gender"));
                    residenceTv.setText(data.get("nowin"));
                    hometownTv.setText(data.get("hometown"));
                    emailTv.setText(data.get("email"));
                    // parseBoolean gives true only for "true" in any letter case. null or any
                    // other value keeps verified false, and the label then keeps its layout text.
                    verified = Boolean.parseBoolean(data.get("verified"));
                    if (verified) {
                        verifiedTv.setText("已认证");
                        verifiedTv.setTextColor(Color.parseColor("#cccccc"));
                    }
                } else {
                    result.printError();
                }
            }
        });
    }

    private SexDialog.SexSelectCallback sexSelectCallback = new SexDialog.SexSelectCallback() {
        @Override
        public void sexSelect(final String sex) {
            // Skips the request when the picked value equals the label, for example when the sex
            // already shown is picked again. The label changes only after the server accepts.
            if (sex.equals(sexTv.getText())) {
                return;
            }
            UserBo.userInfoModity(null, null, null, sex, null, null, null, null, null, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        sexTv.setText(sex);
                    } else {
                        result.printError();
                    }
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped entirely, including those for the image
        // dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESIDENCE_CITY:
                    // The address and the city code are what get sent, and the label then shows
                    // the address.
                    updateResidence(data.getStringExtra("CITY_NAME"), data.getStringExtra("CITY_CODE"), data.getStringExtra("ADDRESS"));
                    break;
                case HOMETOWN_CITY:
                    updateHometown(data.getStringExtra("CITY_NAME"), data.getStringExtra("CITY_CODE"), data.getStringExtra("ADDRESS"));
                    break;
                case EDIT_NAME:
                    // The name screen has already saved the value, so only the label and the flag
                    // read by back() change here.
                    updateNameTv.setText(data.getStringExtra("content"));
                    editName = true;
                    break;
                case EDIT_EMAI:
                    emailTv.setText(data.getStringExtra("content"));
                    break;
                case UpdatePhoneActivity.PHONE:
                    updatePhoneTv.setText(data.getStringExtra("PHONE"));
                    break;
                default:
                    // Passes any other request code to imageDialog, along with the original result
                    // code and data.
                    imageDialog.onActivityToDialogResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void updateHometown(String cityName, String cityCode, final String address) {
        // Comparing with the label avoids a request when the same place is picked again.
        if (address.equals(hometownTv.getText())) {
            return;
        }
        // Hometown uses the fifth and sixth slots (address, city code), while residence below uses
        // the seventh and eighth.
        UserBo.userInfoModity(null, null, null, null, address, cityCode, null, null, null, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    hometownTv.setText(address);
                } else {
                    result.printError();
                }
            }
        });
    }

    private void updateResidence(String cityName, String cityCode, final String address) {
        if (address.equals(residenceTv.getText())) {
            return;
        }
        UserBo.userInfoModity(null, null, null, null, null, null, address, cityCode, null, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    residenceTv.setText(address);
                } else {
                    result.printError();
                }
            }
        });
    }

    private ImageDialog.SaveImgPathCallBack saveImgPathCallBack = new ImageDialog.SaveImgPathCallBack() {
        @Override
        public void getImagePath(int type, final String saveImgPath) {
            // Shown for the upload and dismissed in the callback whatever the result.
            waitDialog.show();
            UserBo.userInfoModity(null, saveImgPath.replace("file://", ""), null, null, null, null, null, null, null, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        IMGUtil.getUtils().displayImage(saveImgPath, userIconIv);
                        editIcon = true;
                        editImgPath = saveImgPath;
                    } else {
                        result.printError();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    };

    /**
     * One listener serves every row and dispatches on view id. The name and email rows both open
     * UpdateNameActivity and are told apart by the "type" extra, "1" or "2".
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.name:
                    Intent intent = new Intent(mActivity, UpdateNameActivity.class);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, EDIT_NAME);
                    break;
                case R.id.phone:
                    Intent phoneIntent = new Intent(mActivity, UpdatePhoneActivity.class);
                    startActivityForResult(phoneIntent, UpdatePhoneActivity.PHONE);
                    break;
                case R.id.password:
                    Intent pwdIntent = new Intent(mActivity, UpdatePasswordActivity.class);
                    // Password changes return no result, so this uses plain startActivity.
                    startActivity(pwdIntent);
                    break;
                case R.id.head_portrait:
                    imageDialog.show();
                    break;
                case R.id.email_layout:
                    Intent mailIntent = new Intent(mActivity, UpdateNameActivity.class);
                    mailIntent.putExtra("type", "2");
                    startActivityForResult(mailIntent, EDIT_EMAI);
                    break;
                case R.id.name_check:
                    if (verified) {
                        PrintUtil.ToastMakeText("已经通过认证,不用再认证了");
                        return;
                    }
                    Intent check_Intent = new Intent(mActivity, NameCheckActivity.class);
                    startActivity(check_Intent);
                    break;
                case R.id.sex_layout:
                    // Sex can no longer be changed once the user is verified.
                    if (verified) {
                        PrintUtil.ToastMakeText("已经进行过认证,无法修改");
                        return;
                    }
                    sexDialog.show();
                    break;
                case R.id.residence:
                    Intent residenceIntent = new Intent(mActivity, CityTwoActivity.class);
                    residenceIntent.putExtra("CITY", "常居地");
                    // The same CityTwoActivity serves both places. The "CITY" extra carries the
                    // label text, and the request code decides which field the result updates.
                    startActivityForResult(residenceIntent, RESIDENCE_CITY);
                    break;
                case R.id.hometown:
                    Intent hometownIntent = new Intent(mActivity, CityTwoActivity.class);
                    hometownIntent.putExtra("CITY", "家乡");
                    startActivityForResult(hometownIntent, HOMETOWN_CITY);
                    break;
                // Logout: clears the cached user and the stored GROUPID, opens LoginActivity, and
                // then calls ActivityManager's finishExceptOne with MainActivity.class.
                case R.id.exit:
                    UserCache.clean();
                    StringCache.remove("GROUPID");
                    Intent intentExit = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentExit);
                    ActivityManager.getInstance().finishExceptOne(MainActivity.class);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // back() sets the result and calls finish before super handles the key, so the
                // result is already in place when the screen closes.
                back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        Intent intent = getIntent();
        // If both flags are set, the second block overwrites "type" and "data", so the caller
        // receives only EDIT_NAME. With neither flag set, no result is set and the default result
        // stays.
        if (editIcon) {
            intent.putExtra("type", "EDIT_ICON");
            intent.putExtra("data", editImgPath);
            setResult(RESULT_OK, intent);
        }
        if (editName) {
            intent.putExtra("type", "EDIT_NAME");
            // getText() returns a CharSequence, so "data" is put as a CharSequence here but as a
            // String in the icon case.
            intent.putExtra("data", updateNameTv.getText());
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
