/*
 * After a successful sign-up, a centered dialog shows the action's details from a string map. It
 * routes three taps to an ActionInfoCallback: joining the community group, sharing the action and
 * calling the organizer. setData stores the map and community id, then fills the views and
 * attaches the listeners, so it needs the views that onCreate looks up. Each tap closes the dialog
 * only when a callback is set.
 */
package com.rallarex.android.garvatra.dialog;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动报名成功信息框
 */
public class ActionInfoDialog extends BaseDialog {

    private TextView titleTv;
    private TextView timeTv;
    private TextView addressTv;
    private TextView owerTv;
    private TextView mobileTv;
    private TextView enterTv;
    private TextView passTv;
    private TextView noticetv;
    private ActionInfoCallback infoCallback;
    /**
     * The keys read are qrcode, subject, startDate, location, originator, phone and shareUrl. A
     * missing key yields null, which string concatenation shows as the text null.
     */
    private Map<String, String> info = new HashMap<>();
    private String communtiyId;
    private String qrcodeUrl;

    public ActionInfoDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_action_info, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        titleTv = (TextView) findViewById(R.id.title);
        timeTv = (TextView) findViewById(R.id.time);
        addressTv = (TextView) findViewById(R.id.address);
        owerTv = (TextView) findViewById(R.id.ower);
        mobileTv = (TextView) findViewById(R.id.mobile);
        noticetv = (TextView) findViewById(R.id.notice);
        enterTv = (TextView) findViewById(R.id.enter);
        passTv = (TextView) findViewById(R.id.pass);
    }

    public void setActionInfoCallback(ActionInfoCallback actionInfoCallback) {
        this.infoCallback = actionInfoCallback;
    }

    /**
     * Each call replaces the map and reruns initData, which registers new listeners in place of
     * the earlier ones.
     */
    public void setData(Map<String, String> data, String communtityId) {
        this.info = data;
        this.communtiyId = communtityId;
        initData();
    }

    private void initData() {
    	// The image url is captured when setData runs, while subject and shareUrl are read from
    	// the map at tap time.
    	qrcodeUrl = info.get("qrcode");
        titleTv.setText(Html.fromHtml("<font size=\"3\" color=\"#b3b3b3\">您已成功报名\"</font>" + "<font size=\"3\" color=\"#55c8ce\">" + info.get("subject") + "</font>"
                + "<font size=\"3\" color=\"#b3b3b3\">\"行动</font>"));
        timeTv.setText("行动时间:" + info.get("startDate"));
        addressTv.setText("行动地点:" + info.get("location"));
        owerTv.setText("行动召集人" + info.get("originator"));
        mobileTv.setText(info.get("phone"));
        noticetv.setText(Html.fromHtml("<font size=\"3\" color=\"#55c8ce\">请记得准时参加活动哦!</font>" + "<font size=\"3\" color=\"#b3b3b3\">如果行有余力,还可以提前到场协助召集人员组织活动!别忘了现场扫码签到!</font>"));
        enterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoCallback != null) {
                    // Passes the community id that was given to setData.
                    infoCallback.enterGroup(communtiyId);
                    dismiss();
                }
            }
        });

        passTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (infoCallback != null) {
                    // The share text is built from what the views show, for example 行动时间:X, then a
                    // newline, then 行动地点:Y.
                    infoCallback.share(info.get("subject"), timeTv.getText().toString() + "\n" + addressTv.getText().toString(), info.get("shareUrl"), qrcodeUrl);
                    dismiss();
                }
            }
        });

        mobileTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (infoCallback != null) {
                    // Passes the phone number as it is currently displayed in the view.
                    infoCallback.call(mobileTv.getText().toString());
                    dismiss();
                }
            }
        });
    }

    public interface ActionInfoCallback {
        void enterGroup(String communtyId);

        void share(String title, String content, String url,String imgUrl);

        void call(String mobile);
        
    }
}
