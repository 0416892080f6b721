/*
 * Lists search results of two kinds, filtered by a category, using two radio groups. Checking an
 * option button sets isProject, reads the cached category names for that mode and rebuilds the
 * menu group with one button per name. Checking a menu button then sets type and fetches page 1.
 * Pull-to-refresh fetches page 1 again, and scrolling to the end appends further pages through
 * loadMoreCallBack; both use the current isProject and type. Rows are drawn by ListAdapter, which
 * receives each new list through notifyDataSetChanged, and a tap opens a detail screen keyed by
 * the row's id.
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvatra.garvatra.R;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.FindBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.view.ListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 最新
 *
 */
public class NewestActivity extends BaseActivity {

    @ViewInject(id = R.id.newest_list)
    private ListView listView;// 最新ListView
    private ListAdapter adapter;// 最新ListAdapter
    @ViewInject(id = R.id.swiperefresh_layout)
    private PullToRefreshLayout swipeRefreshLayout;
    @ViewInject(id = R.id.option)
    private RadioGroup optionRg;
    @ViewInject(id = R.id.menu)
    private RadioGroup menuRg;
    /**
     * Replaced by getFindData and extended by loadMoreCallBack; each new or grown list is handed
     * to the adapter explicitly.
     */
    private List<Map<String, String>> dataList;// 最新数据
    /**
     * Holds the last page-1 response parsed into a string map; only its "items" entry is read.
     */
    private Map<String, String> data;
    /**
     * Category names parsed from the StringCache entry PROJECT or ACTION, one menu button per
     * name.
     */
    private List<String> typeList;// menu数据

    /**
     * Tag of the checked menu button, passed as the category filter to both searches; null until a
     * menu button is checked.
     */
    private String type;
    private boolean isProject;// true:项目 false:行动

    /**
     * Next page for load more; page 1 comes from getFindData, which resets this to 2, and each
     * non-empty appended page adds one.
     */
    private int pageNum = 2;//分页控制

    /**
     * Shared by both radio groups; the group id tells which one changed.
     */
    private RadioGroup.OnCheckedChangeListener optionChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getId()) {
                case R.id.option:
                    // 操作事件适配
                    isProject = checkedId == group.getChildAt(0).getId();
                    typeList = JSONUtil.getListObj(StringCache.get(isProject
                            ? "PROJECT"
                            : "ACTION"), String.class);
                    // Rebuilding the menu and checking its first button fires this listener again
                    // for the menu group, which sets type and fetches, so a mode switch reloads
                    // with the first category.
                    addRadioButton(menuRg);
                    RadioButton radioButton = (RadioButton) menuRg.getChildAt(0);
                    radioButton.setChecked(true);
                    break;
                case R.id.menu:
                    // Each button carries its category name as its tag, set in addRadioButton.
                    RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
                    type = (String) radioBtn.getTag();
                    getFindData(null);
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click at index dataList.size() has no data row behind it, so it is ignored.
            if (position == dataList.size()) return;
            Map<String, String> data = dataList.get(position);
            // Rows whose type equals this string open DonationDetailActivity, and all others open
            // ActionDetailActivity; both receive the row's id.
            if (data.get("type").equals("涓助")) {
                Intent intent = new Intent(mActivity, DonationDetailActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, ActionDetailActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest);

        data = new HashMap<String, String>();
        dataList = new ArrayList<Map<String, String>>();

        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);

        // The adapter gets the initial list here; later lists are passed through
        // notifyDataSetChanged(dataList) because getFindData reassigns the field.
        adapter = new ListAdapter(mActivity, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh reloads page 1 for the current mode and type, passing the frame so the
        // callback can end the animation.
        swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getFindData(frame);
            }
        });

        // Both groups share one listener; checking the first option button afterwards starts the
        // chain that fills the menu and loads the first page.
        optionRg.setOnCheckedChangeListener(optionChangeListener);
        menuRg.setOnCheckedChangeListener(optionChangeListener);
        ((RadioButton) optionRg.getChildAt(0)).setChecked(true);

    }

    /**
     * 添加RadioButton
     */
    private void addRadioButton(ViewGroup menuRg) {
        // Old buttons are removed first so a mode switch does not keep the other mode's
        // categories.
        menuRg.removeAllViews();
        for (String type : typeList) {
            RadioButton radioBtn = (RadioButton) mInflater.inflate(R.layout.item_radiobtn, null);
            radioBtn.setText(type);
            radioBtn.setTag(type);
            menuRg.addView(radioBtn, Window.toPx(ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 通过上拉加载更多回调方法
     */
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            if (isProject) {
                // Asks for page pageNum with 10 rows, with type as the only filter given; the
                // action branch below handles its result the same way.
                FindBo.projectSearch(null, null, type, null, null, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            String items = result.getMap().get("items");
                            List<Map<String, String>> itemList = JSONUtil.getListMapStr(items);
                            // Only a non-empty page advances pageNum; an empty page shows a toast
                            // and leaves it unchanged, so the next scroll asks for the same page.
                            if (itemList.size() > 0) {
                                dataList.addAll(itemList);
                                adapter.notifyDataSetChanged(dataList);
                                pageNum++;
                            } else {
                                PrintUtil.ToastMakeText("没有更多了!");
                            }
                        } else {
                            result.printError();
                        }
                        // The footer is hidden whether the request succeeded or failed.
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                FindBo.actionSearch(null, null, type, null, null, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            String items = result.getMap().get("items");
                            List<Map<String, String>> itemList = JSONUtil.getListMapStr(items);
                            if (itemList.size() > 0) {
                                dataList.addAll(itemList);
                                adapter.notifyDataSetChanged(dataList);
                                pageNum++;
                            } else {
                                PrintUtil.ToastMakeText("没有更多了!");
                            }
                        } else {
                            result.printError();
                        }
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };

    /**
     * 获取查找数据
     */
    private void getFindData(final PtrFrameLayout refreshLayout) {
        if (isProject) {
            // Requests page 1 with 10 rows; on success the list is replaced and handed to the
            // adapter, and pageNum goes back to 2.
            FindBo.projectSearch(null, null, type, null, null, 1, 10, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        data = JSONUtil.getMapStr(result.getData());
                        String items = data.get("items");
                        dataList = JSONUtil.getListMapStr(items);
                        adapter.notifyDataSetChanged(dataList);
                        pageNum = 2;
                    } else {
                        result.printError();
                    }
                    // refreshLayout is null when the menu selection triggers the fetch, and only
                    // pull-to-refresh has an animation to end; it is ended on failure too.
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
            });
        } else {
            FindBo.actionSearch(null, null, type, null, null, 1, 10, new ResultCallBack() {
                @Override
                public void onSuccess(Result result) {
                    if (result.isSuccess()) {
                        data = JSONUtil.getMapStr(result.getData());
                        String items = data.get("items");
                        dataList = JSONUtil.getListMapStr(items);
                        adapter.notifyDataSetChanged(dataList);
                        pageNum = 2;
                    } else {
                        result.printError();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
            });
        }
    }
}
