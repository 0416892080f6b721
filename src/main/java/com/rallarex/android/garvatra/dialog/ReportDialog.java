/*
 * Shows a centered popup that fills a vertical LinearLayout with one ReportItemView per map in a
 * list, each built with the same sum value. The container is looked up in onCreate and rows are
 * added only when setData runs, so setData has to follow onCreate.
 */
package com.rallarex.android.garvatra.dialog;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.BaseDialog;
import com.rallarex.android.garvatra.controller.donation.ReportItemView;

import java.util.List;
import java.util.Map;

public class ReportDialog extends BaseDialog {
    private List<Map<String, String>> dataList;
    private String sumAccount;
    private LinearLayout reportLl;

    public ReportDialog(BaseActivity activity) {
        super(activity);
    }

    public void setData(List<Map<String, String>> dataList, String sumAccount) {
        this.dataList = dataList;
        this.sumAccount = sumAccount;
        // Each call appends rows without clearing earlier ones, so calling setData twice shows
        // both lists.
        initData();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_report, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        reportLl = (LinearLayout) findViewById(R.id.reportLl);
    }

    private void initData() {
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, String> data = dataList.get(i);
            ReportItemView report = new ReportItemView(mActivity, 1, data, sumAccount, null, null, 0);
            reportLl.addView(report);
        }
    }

}
