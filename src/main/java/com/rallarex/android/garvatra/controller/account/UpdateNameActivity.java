/*
 * Lets the user edit either the nickname or the email, picked by the "type" extra, and sends the
 * edited value to the server through UserBo.userInfoModity. onCreate wires the clear and submit
 * buttons and then runs initData, which stores the type; updateContent reads that type again to
 * choose the validation and the argument slot. On a successful reply the trimmed text goes back to
 * the caller under "content" with RESULT_OK, so the caller can update its label without fetching
 * again.
 */
package com.rallarex.android.garvatra.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.Validate;
import com.rallarex.android.garvatra.bo.UserBo;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateNameActivity extends BaseActivity {
    @ViewInject(id = R.id.title)
    private TextView titleTv;
    @ViewInject(id = R.id.content_title)
    private TextView contentTitleTv;
    @ViewInject(id = R.id.update)
    private Button updateBtn;
    @ViewInject(id = R.id.delect)
    private TextView delectTv;
    @ViewInject(id = R.id.content)
    private EditText contentEt;
    /**
     * Set once in initData. "1" selects nickname mode, and any other value, including a missing
     * extra (null), selects email mode.
     */
    private String type;
    public static final int NAME = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        updateBtn.setOnClickListener(clickListener);
        delectTv.setOnClickListener(clickListener);
        initData();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            titleTv.setText("修改昵称");
            contentTitleTv.setText("昵称:");
            // Only nickname mode gets a 10-character cap. Email mode adds no length filter here.
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            titleTv.setText("修改邮箱");
            contentTitleTv.setText("邮箱:");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delect:
                    // Clears the field only; nothing is sent.
                    contentEt.setText("");
                    break;
                case R.id.update:
                    updateContent();
                    break;
            }
        }
    };

    private void updateContent() {
        // Trimmed, so "  abc " is both validated and sent as "abc", and that same trimmed value is
        // what goes back to the caller.
        final String content = contentEt.getText().toString().trim();
        if ("1".equals(type)) {
            // Returns before any request whenever Validate.isNickname reports true for the trimmed
            // text.
            if (Validate.isNickname(content)) {
                return;
            }
            // The nickname fills the first of the nine value slots, and the other eight are passed
            // as null.
            UserBo.userInfoModity(content, null, null, null, null, null, null, null, null, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        // Reuses the launching intent as the result, so its original "type" extra
                        // travels back alongside "content".
                        Intent intent = getIntent();
                        intent.putExtra("content",content);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        result.printError();
                    }
                }
            });
        } else {
            if (Validate.isEmail(content, true)) {
                return;
            }
            // The email fills the ninth slot, and the other eight are null.
            UserBo.userInfoModity(null, null, null, null, null, null, null, null, content, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        Intent intent = getIntent();
                        intent.putExtra("content",content);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        result.printError();
                    }
                }
            });
        }
    }
}
