/*
 * Shows the projects or the actions the user follows, switched by a two-button RadioGroup, and
 * lets the user select rows and unfollow them in bulk. The tab listener sets index to 1 for
 * projects or 2 for actions. That value picks the request, the keys each row is read with, the
 * detail screen a tap opens and the unfollow call. In edit mode the selection lives in ids, filled
 * by row taps and by the "all" and "all completed" boxes; getView ticks each checkbox from ids,
 * and delete sends ids to the server and then reloads the current tab. Each load swaps dataList
 * wholesale, and responses for a tab no longer selected are dropped.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CenterBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的-我关注的
 *
 * 记录了我所关注的项目和行动
 */
public class MyGazeActivity extends BaseActivity {

    @ViewInject(id = R.id.group)
    private RadioGroup groupRg;
    @ViewInject(id = R.id.edit)
    private TextView editBtn;
    @ViewInject(id = R.id.edit_layout)
    private View editLayout;
    @ViewInject(id = R.id.all_check)
    private CheckBox allCheck;
    @ViewInject(id = R.id.all_complete)
    private CheckBox allComplete;
    @ViewInject(id = R.id.delete)
    private View deleteIv;
    @ViewInject(id = R.id.listview)
    private ListView listView;
    @ViewInject(id = R.id.complete)
    private TextView completeTv;

    /**
     * True while row checkboxes are shown. getView and the row click read it to choose between
     * selecting a row and opening its detail screen.
     */
    private boolean isEdit = false;
    private boolean isAllCheck = false;
    private boolean isAllComplete = false;
    /**
     * 1 while the first tab (projects) is chosen, 2 otherwise; it stays 0 only until onCreate
     * checks the first button.
     */
    private int index;

    //案例或者行动的ids
    private List<Integer> ids;

    /**
     * Last response parsed as a string map, used only to read its "items" entry.
     */
    private Map<String, String> data;
    /**
     * Rows of the current tab. Loads replace the whole list rather than adding to it.
     */
    private List<Map<String, String>> dataList;
    private listAdapter adapter;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaze);
        ids = new ArrayList<Integer>();
        data = new HashMap<>();
        dataList = new ArrayList<>();
        waitDialog = new WaitDialog(mActivity);
        adapter = new listAdapter();
        // The header counts as a list row, but taps go through each row view's own listener, so
        // the header offset never enters the dataList positions used here.
        View headView = mInflater.inflate(R.layout.head_gaze, null);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        // Also fires when onCreate checks the first button, which is how the project list first
        // loads. Switching tabs always leaves edit mode.
        groupRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isEdit = false;
                editLayout.setVisibility(View.GONE);
                // The first child is the projects tab. The request starts before index is set, and
                // its callback reads index only when it runs.
                if (checkedId == group.getChildAt(0).getId()) {
                    getMyProject();
                    index = 1;
                    completeTv.setText("所有已完成的涓助");
                } else {
                    getMyAction();
                    index = 2;
                    completeTv.setText("所有已完成的行动");
                }
            }
        });
        ((RadioButton) groupRg.getChildAt(0)).setChecked(true);
        editBtn.setOnClickListener(clickListener);
        deleteIv.setOnClickListener(clickListener);
        allCheck.setOnCheckedChangeListener(checkedChangeListener);
        // Both bulk boxes share one listener, which tells them apart by view id.
        allComplete.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Rebuilds ids from scratch on every tick or untick of either bulk box by walking all rows.
     * Ticking "all" adds every row's id, ticking "all completed" adds only rows whose status is
     * "完结", and unticking either leaves ids empty. An empty dataList also leaves ids empty.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ids.clear();
            for (int i = 0; i < dataList.size(); i++) {
                Map<String, String> data = dataList.get(i);
                String status=data.get("status");
                Integer id;
                //捐助
                if (index == 1) {
                    // Each row needs a numeric projectId or actionId, whichever matches the tab,
                    // or parseInt throws.
                    id = Integer.parseInt(data.get("projectId"));
                } else {
                    id = Integer.parseInt(data.get("actionId"));
                }
                if (buttonView.getId() == R.id.all_check) {
                    isAllCheck = isChecked;
                    isAllComplete = false;
                    if (isAllCheck) {
                        // Ticking one bulk box unticks the other. setChecked fires this listener
                        // again, and that nested run clears ids. Because this happens on the first
                        // row, before that row's id is added, and the box stays unticked
                        // afterwards, the outer loop still collects every id.
                        if (allComplete.isChecked()) {
                            allComplete.setChecked(false);
                        }
                        // The contains check keeps an id listed once even if two rows carry it.
                        if (!ids.contains(id))
                            ids.add(id);
                    } else {
                        ids.clear();
                        if (isAllComplete){
                            if ("完结".equals(status)){
                                ids.add(id);
                            }
                        }
                    }
                } else if (buttonView.getId() == R.id.all_complete) {
                    isAllCheck = false;
                    isAllComplete = isChecked;
                    if (isAllComplete) {
                        // Same unticking rule for the other box. Here ids are added without a
                        // contains check.
                        if (allCheck.isChecked()) {
                            allCheck.setChecked(false);
                        }
                        if ("完结".equals(status))
                            ids.add(id);
                    }
                }

            }
            PrintUtil.log("====="+String.valueOf(ids));
            // Redraws so each visible checkbox reflects the new ids.
            adapter.notifyDataSetChanged();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Entering edit mode starts from an empty selection and unticked bulk boxes, while
                // leaving it keeps ids as they are.
                case R.id.edit:
                    if (!isEdit) {
                        ids.clear();
                        allCheck.setChecked(false);
                        allComplete.setChecked(false);
                        isEdit = true;
                        editLayout.setVisibility(View.VISIBLE);
                    } else {
                        isEdit = false;
                        editLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.delete:
                    delete();
                    break;
            }
        }
    };

    private void getMyProject() {
        // Clearing first means no rows from the other tab stay in dataList while the request is
        // pending. The result then replaces dataList instead of appending, unless the other tab
        // was chosen meanwhile.
        dataList.clear();
        adapter.notifyDataSetChanged();
        // The callback dismisses waitDialog, which delete shows before it reloads through here.
        CenterBo.getMyProjectFollowed(new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (index != 1) {
                    return;
                }
                if (result.isSuccess()) {
                    data = JSONUtil.getMapStr(result.getData());
                    String items = data.get("items");
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetChanged();
                } else {
                    result.printError();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as getMyProject, for the actions tab and guarded by index 2.
     */
    private void getMyAction() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        CenterBo.getMyActionFollowed(new ResultCallBack() {

            @Override
            public void onSuccess(Result result) {
                if (index != 2) {
                    return;
                }
                if (result.isSuccess()) {
                    data = JSONUtil.getMapStr(result.getData());
                    String items = data.get("items");
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetChanged();
                } else {
                    result.printError();
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Unfollows every id in ids with the call that matches the current tab. On success the tab
     * reloads, which dismisses the wait dialog, and ids is emptied. On failure only the dialog is
     * dismissed and ids is left as it was.
     */
    private void delete() {
        waitDialog.show();
        PrintUtil.log("====="+ids);
        if (index == 1) {
            CenterBo.projectUnfollow(ids, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.ToastMakeText("取消关注成功");
                        getMyProject();
                        // isEdit is not reset here, so the edit bar and the checkboxes stay shown
                        // with nothing ticked.
                        ids.clear();
                    } else {
                        result.printError();
                        waitDialog.dismiss();
                    }
                }
            });
        } else {
            CenterBo.actionUnfollow(ids, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        PrintUtil.ToastMakeText("取消关注成功");
                        getMyAction();
                        ids.clear();
                    } else {
                        result.printError();
                        waitDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Renders the rows of dataList; getItem and getItemId return the position itself.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHandler kept in the view's tag, so views are looked
            // up only on the first inflation.
            ViewHandler handler;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_gaze, null);
                handler = new ViewHandler(convertView);
                convertView.setTag(handler);
            } else {
                handler = (ViewHandler) convertView.getTag();
            }
            Map<String, String> data = dataList.get(position);
            // The tab decides the keys: projectId and project for projects, actionId and subject
            // for actions.
            Integer id;
            String content;
            // 捐助
            if (index == 1) {
                id = Integer.parseInt(data.get("projectId"));
                content = data.get("project");
            } else {// 行动
                id = Integer.parseInt(data.get("actionId"));
                content = data.get("subject");
            }
            // The id rides on dateTv's tag so that the row's click listener, made once per
            // recycled view, reads the id of whatever row the view shows now.
            handler.dateTv.setTag(id);
            String status=data.get("status");
            handler.stateTv.setText(status);
            handler.messageTv.setText(content);
            handler.dateTv.setText(data.get("focusedDate"));
            // Checkbox state shows whether ids holds the row, as the bulk boxes and single-row
            // ticks set it, so it matches what delete sends.
            if (isEdit) {
                handler.dateTv.setTag(id);
                handler.checkBox.setVisibility(View.VISIBLE);
                handler.checkBox.setChecked(ids.contains(id));
            } else {
                handler.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHandler {
            private TextView dateTv;
            private TextView messageTv;
            private TextView stateTv;
            private CheckBox checkBox;

            public ViewHandler(View convertView) {
                dateTv = (TextView) convertView.findViewById(R.id.date);
                messageTv = (TextView) convertView.findViewById(R.id.message);
                stateTv = (TextView) convertView.findViewById(R.id.state);
                checkBox = (CheckBox) convertView.findViewById(R.id.checbox);
                // Set once when the view is inflated. Because the view is reused for other rows,
                // the listener reads the id from the tag instead of keeping a position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer id = (Integer) dateTv.getTag();
                        // In edit mode a tap flips the checkbox and the id's membership in ids
                        // together, keeping them in step. Outside edit mode the tap opens the
                        // detail screen for the current tab.
                        if (isEdit) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                // ids is a List<Integer> and id is an Integer, so this resolves to
                                // remove(Object) and drops the value; an int argument would remove
                                // by position instead.
                                if (ids.contains(id))
                                    ids.remove(id);
                            } else {
                                if (!ids.contains(id))
                                    ids.add(id);
                                checkBox.setChecked(true);
                            }
                        } else {
                            Intent intent;
                            if (index == 1) {// 捐助
                                intent = new Intent(mActivity,
                                        DonationDetailActivity.class);
                            } else {// 行动
                                intent = new Intent(mActivity,
                                        ActionDetailActivity.class);
                            }
                            // The detail screens receive the id as a String extra under "id".
                            intent.putExtra("id", String.valueOf(id));
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
