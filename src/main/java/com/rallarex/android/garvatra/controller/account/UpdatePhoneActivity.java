/*
 * Sends a new phone number to the server and, on success, hands it back to the caller. A tap on
 * update reads the trimmed field, shows a wait dialog, and calls UserBo.userInfoModity with the
 * number in the third value slot. The callback shows a toast, returns the number under "PHONE"
 * with RESULT_OK and finishes, and it dismisses the dialog in either outcome.
 */
package com.rallarex.android.garvatra.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdatePhoneActivity extends BaseActivity {
    @ViewInject(id = R.id.update)
    private Button updateBtn;
    @ViewInject(id = R.id.delect)
    private TextView delectTv;
    @ViewInject(id = R.id.update_phone)
    private EditText updatePhoneEt;
    /**
     * Created anew by each updatePhone call and dismissed only from that call's onSuccess.
     */
    private WaitDialog waitDialog;
    /**
     * UserDatumActivity uses this as its request code and matches on it in onActivityResult.
     */
    public static final int PHONE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        updateBtn.setOnClickListener(clickListener);
        delectTv.setOnClickListener(clickListener);
    }

    private void updatePhone() {
        // No format check happens here, so the trimmed text, even when empty, is sent as is.
        final String phone = updatePhoneEt.getText().toString().trim();
        waitDialog = WaitDialog.show(mActivity);
        UserBo.userInfoModity(null, null, phone, null, null, null, null, null, null, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    PrintUtil.ToastMakeText("号码修改成功");
                    Intent data = getIntent();
                    data.putExtra("PHONE", phone);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    result.printError();
                }
                // Also runs after finish() on success, because finish only schedules the end of
                // the activity.
                waitDialog.dismiss();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delect:
                    updatePhoneEt.setText("");
                    break;
                case R.id.update:
                    updatePhone();
                    break;
            }
        }
    };
}
