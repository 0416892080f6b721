/*
 * Shows a paged list of the user's groups, fetched through CommuntityBo.userGroup, in a swipe-menu
 * list whose rows reveal an exit action and a share action. onCreate wires up the adapter, the
 * menu creator, the menu and swipe listeners and a LoadMoreListener, then loads the first page
 * with userGroup. That first load replaces dataList; later pages come from loadMoreCallBack, which
 * appends to the same list, and both advance the shared page counter. Tapping a row broadcasts its
 * id and asks ActivityManager to finish every activity but MainActivity. Exiting a group removes
 * its row once the server agrees, and sharing fills ShareDialog, which can open QrCodeDialog.
 */
package com.rallarex.android.garvatra.controller.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyCommuntityActity extends BaseActivity {
    @ViewInject(id = R.id.lsitview)
    private SwipeMenuListView listView;
    /**
     * Last response body parsed into a string map; only its "items" entry, a JSON array held as
     * text, is read.
     */
    private Map<String, String> data;
    /**
     * Rows backing the adapter, one string map per group. Swipe and menu positions index straight
     * into it, so it has to match what the list shows.
     */
    private List<Map<String, String>> dataList;
    /**
     * Next page number to request. After the first load succeeds it is 2; a load-more that returns
     * rows then asks for page 2 and moves the counter to 3.
     */
    private int page = 1;
    private int pageSize = 10;
    private WaitDialog waitDialog;
    private listAdapter adapter;
    private ShareDialog shareDialog;
    private QrCodeDialog qrCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_communtity);
        data = new HashMap<>();
        dataList = new ArrayList<>();
        adapter = new listAdapter();
        waitDialog = new WaitDialog(mActivity);
        shareDialog = new ShareDialog(mActivity);
        qrCodeDialog = new QrCodeDialog(mActivity);
        listView.setAdapter(adapter);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(menuItemClickListener);
        listView.setOnSwipeListener(swipeListener);
        // The scroll listener passes loadMoreCallBack a footer view, which the callback hides once
        // the response arrives.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView,mInflater,loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);
        // First page load; its rows replace dataList rather than being appended.
        userGroup();
    }
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            CommuntityBo.userGroup(page, pageSize, new ResultCallBack() {
                        @Override
                        public void onSuccess(Result result) {
                            if (result.isSuccess()) {
                                data = JSONUtil.getMapStr(result.getData());
                                String items = data.get("items");
                                // Item text of two characters or fewer, such as "[]", counts as no
                                // more data. Nothing is appended and page stays put, so the next
                                // load-more asks for the same page again.
                                if (items.length() > 2){
                                    dataList.addAll(JSONUtil.getListMapStr(items));
                                    page++;
                                    adapter.notifyDataSetChanged();
                                }else {
                                    PrintUtil.ToastMakeText("没有更多数据");
                                }
                            } else {
                                result.printError();
                            }
                            // The footer is hidden after success and failure alike; the null check
                            // covers a listener that passes no footer.
                            if (footerView != null)
                                footerView.setVisibility(View.GONE);
                        }
                    }
            );
        }
    };
    private ShareDialog.QrCodeCallback qrCodeCallback = new ShareDialog.QrCodeCallback() {
        @Override
        public void showQrCodeDialog(String qrCodeUrl) {
            qrCodeDialog.setUrl(qrCodeUrl);
            qrCodeDialog.show();
        }
    };
    private SwipeMenuListView.OnSwipeListener swipeListener = new SwipeMenuListView.OnSwipeListener() {
        @Override
        public void onSwipeStart(int position) {
        }

        @Override
        public void onSwipeEnd(int position) {
        }

        @Override
        public void onItemClick(int position) {
            // The row's "id" must be numeric text, or Integer.parseInt throws.
            int id = Integer.parseInt(dataList.get(position).get("id"));
            Intent intentCommuntity = new Intent();
            intentCommuntity.putExtra("ID",id);
            intentCommuntity.setAction("UPDATA_COMMUNTITY");
            // The id goes out as an "ID" int extra on a broadcast with action "UPDATA_COMMUNTITY",
            // for any receiver registered for that action.
            sendBroadcast(intentCommuntity);
            ActivityManager.getInstance().finishExceptOne(MainActivity.class);
        }
    };
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItem(int position, SwipeMenu menu) {
            
        }

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Indexes follow the order in which menuCreator adds the items: 0 is the exit item,
            // and any other index is the share item.
            if (index == 0) {
                exitGroup(position);
            } else {
                shareGroup(position);
            }
            return false;
        }
    };
    /**
     * Builds the same two items for every row. Their order here fixes the indexes that
     * menuItemClickListener tests.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem exitItem = new SwipeMenuItem(mActivity);
            exitItem.setWidth(200);
            exitItem.setTitle("退出");
            exitItem.setIcon(R.drawable.ic_exit);
            exitItem.setTitleSize(15);
            exitItem.setBackground(new ColorDrawable(Color.parseColor("#dfdfdf")));
            exitItem.setTitleColor(Color.parseColor("#ffffff"));
            menu.addMenuItem(exitItem);
            SwipeMenuItem shareItem = new SwipeMenuItem(mActivity);
            shareItem.setWidth(200);
            shareItem.setTitle("分享");
            shareItem.setIcon(R.drawable.ic_share_white);
            shareItem.setBackground(new ColorDrawable(Color.parseColor("#55c8ce")));
            shareItem.setTitleSize(15);
            shareItem.setTitleColor(Color.parseColor("#ffffff"));
            menu.addMenuItem(shareItem);
        }
    };

    private void userGroup() {
        // WaitDialog.show returns a new dialog that replaces the one made in onCreate; it is
        // dismissed whatever the result.
        waitDialog = WaitDialog.show(mActivity);
        CommuntityBo.userGroup(page, pageSize, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    page++;
                    data = JSONUtil.getMapStr(result.getData());
                    String items = data.get("items");
                    // Replacing the list rather than appending drops any rows already shown;
                    // notifyDataSetInvalidated tells the list to rebuild from the new one.
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetInvalidated();
                } else {
                    result.printError();
                }
                waitDialog.dismiss();

            }
        });

    }

    private void shareGroup(int position) {
        // The row's name, des, aboveUrl and shareUrl go to setShareData, and its qrcode value goes
        // with qrCodeCallback, so the share dialog can later open qrCodeDialog with that URL.
        Map<String, String> data = dataList.get(position);
        String qrCodeUrl = data.get("qrcode");
        String shareUrl = data.get("shareUrl");
        shareDialog.setShareData(data.get("name"), data.get("des"), data.get("aboveUrl"), shareUrl);
        shareDialog.setQrCodeCallback(qrCodeCallback, qrCodeUrl);
        shareDialog.show();
    }

    /**
     * The row is removed only after the server confirms, using the row captured when the menu
     * item was clicked (an earlier exit may have moved it since).
     */
    private void exitGroup(final int position) {
        final Map<String, String> data = dataList.get(position);
        String id = data.get("id");
        CommuntityBo.groupExit(Integer.parseInt(id), new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    // remove(Object) drops the first row equal to the captured map, wherever it
                    // now sits.
                    dataList.remove(data);
                    adapter.notifyDataSetChanged();
                } else {
                    result.printError();
                }
            }
        });
    }

    /**
     * Renders one row per map in dataList; getItem and getItemId both return the position itself.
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
            // Rows are recycled: the first inflation stores a ViewHandler in the view's tag, and
            // later calls reuse it instead of looking the views up again.
            ViewHandler handler = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_communtity, null);
                handler = new ViewHandler(convertView);
                convertView.setTag(handler);
            } else {
                handler = (ViewHandler) convertView.getTag();
            }
            Map<String, String> data = dataList.get(position);
            String url = data.get("aboveUrl");
            // A missing or empty aboveUrl shows a plain colour, so a recycled row does not keep
            // the previous row's picture.
            if (TextUtils.isEmpty(url)){
                handler.userIcon.setImageResource(R.color.wrihte);
            }else{
                IMGUtil.getUtils().displayImage(data.get("aboveUrl"), handler.userIcon);
            }
            handler.titleTv.setText(data.get("name"));
            handler.countTv.setText(data.get("countFollowed"));
            handler.owerTv.setText("负责组织:"+data.get("ower"));

            return convertView;
        }

        private class ViewHandler {
            ImageView userIcon;
            TextView titleTv;
            TextView countTv;
            TextView owerTv;

            public ViewHandler(View convertView) {
                userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
                titleTv = (TextView) convertView.findViewById(R.id.title);
                countTv = (TextView) convertView.findViewById(R.id.count);
                owerTv = (TextView) convertView.findViewById(R.id.ower);
            }
        }
    }
}
