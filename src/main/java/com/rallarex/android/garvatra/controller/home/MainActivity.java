/*
 * Home screen for one circle chosen by ID: a header with its avatar, counts and description, and a
 * paged list of its items filtered by a four-button tab group, or left unfiltered when no tab is
 * checked. The current circle is held in communtiyID and groupData. getGroupInfo fills the header,
 * the group* loaders replace the first page of dataList, and the load-more callback appends later
 * pages using pageNum. A circle switch comes from a tap in the followed-circle dropdown, a result
 * from the search or detail screen, or an UPDATA_COMMUNTITY broadcast, and most paths end in a
 * header reload, clearTabs and groupAll. The receiver registered in onCreate must stay paired with
 * the unregister in onDestroy.
 */
package com.rallarex.android.garvatra.controller.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.garvatra.garvatra.R;
import com.umeng.update.UmengUpdateAgent;
import com.rallarex.android.bombvote.ptr.PullToRefreshLayout;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.PrintUtil;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.center.UserActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityListActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;
import com.rallarex.android.garvatra.controller.home.Listener.LoadMoreListener;
import com.rallarex.android.garvatra.controller.sponsor.ActionActivity;
import com.rallarex.android.garvatra.controller.sponsor.HelpActivity;
import com.rallarex.android.garvatra.controller.sponsor.VoteActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;
import com.rallarex.android.garvatra.dialog.QrCodeDialog;
import com.rallarex.android.garvatra.dialog.ShareDialog;
import com.rallarex.android.garvatra.dialog.SponsorDialog;
import com.rallarex.android.garvatra.dialog.WaitDialog;
import com.rallarex.android.garvatra.view.CommuntityListView;
import com.rallarex.android.garvatra.view.ListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
    /**
     * Written in onStart and onStop before the super calls, so it is true only while the activity
     * is started; being static, it can be read without a reference to this instance.
     */
    public static boolean isActive = false;//activity[MainActivity]是否处于可见状态(onStart到onStop之间)

    private RadioButton helpRb;                 //求助
    private RadioButton donationRb;             //众筹
    private RadioButton actionRb;               //行动
    private RadioButton voteRb;                 //投票
    private ImageView iconIv;                   //头像
    private TextView headTitleTv;               //头部标题
    private TextView peopleNumTv;               //人数
    private TextView organizationTv;            //负责组织
    private TextView circleIntroduceTv;         //圈子简介

    @ViewInject(id = R.id.listView)
    private ListView listView;                  //列表
    private RadioGroup headRg;                  //头部切换
    private TextView shareTv;                  //分享
    @ViewInject(id = R.id.title)
    private TextView titleTv;                   //标题
    @ViewInject(id = R.id.sponsor)
    private ImageButton sponsorBtn;             //发起按钮
    @ViewInject(id = R.id.center)
    private View centerBtn;                     //个人中心
    @ViewInject(id = R.id.nearby)
    private View nearbyTv;                      //附近
    @ViewInject(id = R.id.swiperefresh_layout)
    private PullToRefreshLayout swipeRefreshLayout;//下拉刷新更新布局控件
    @ViewInject(id = R.id.commtityList)
    private CommuntityListView communtityListV; //圈子列表

    /**
     * The group* loaders replace dataList with a new list and hand it to the adapter, while load
     * more appends to whichever list the field holds. The item click handler indexes this same
     * field, so the field and the adapter's list must stay the same object for tapped positions to
     * match rows.
     */
    private ListAdapter adapter;
    private List<Map<String, String>> dataList;
    /**
     * Followed circles as returned by the server plus one trailing map whose name is "SEARCH"; the
     * dropdown click handler relies on that entry being the last one.
     */
    private List<Map<String, String>> communtityList;//已关注圈子列表
    /**
     * Raw map for the current circle, set from a broadcast or a getGroupInfo response; it is null
     * until the first one arrives, which the share action checks.
     */
    private Map<String, String> groupData;//当前圈子数据
    /**
     * Set on the first back press and cleared by a 2000 ms delayed runnable, so only a second
     * press inside that window exits.
     */
    private boolean isExit = false;//back键按2次退出
    /**
     * The dropdown click handler replaces this with the dialog returned by WaitDialog.show, so
     * later dismiss calls act on whichever instance was assigned last.
     */
    private WaitDialog waitDialog;
    private ShareDialog shareDialog;//分享
    private SponsorDialog sponsorDialog;//发起
    private QrCodeDialog qrCodeDialog;

    /**
     * Page 1 is fetched by the full-reload loaders, so the next page to append starts at 2.
     * groupAll, refresh and the search-result path reset it to 2, and load more advances it only
     * after a successful append.
     */
    private int pageNum = 2;//加载更多列表页码
    /**
     * -1 means no circle is selected; requests made before one is set carry -1 as the ID.
     */
    private int communtiyID = -1;//当前圈子ID
    /**
     * Used for both the circle search screen and the circle detail screen, so onActivityResult
     * handles their results the same way.
     */
    private static final int ADDCOMMUNTITY = 1;//跳转我的圈子requestCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 判断程序第一次启动
         * 如果是第一次启动就进入引导页面
         * 如果不是就判断是否登陆
         */
        if (TextUtils.isEmpty(StringCache.get("isFirst"))) {
            StringCache.put("isFirst", "isFirst");
            startActivity(new Intent(mActivity, GuideActivity.class));
        } else {
            if (UserCache.isLoggedOut()) {
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        }
        setContentView(R.layout.activity_main);
        UmengUpdateAgent.update(mActivity);
        ShareSDK.initSDK(mActivity);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("UPDATA_COMMUNTITY");
        // Listens for the whole activity lifetime. onDestroy unregisters it, and the two calls
        // must stay paired or Android reports a leaked receiver.
        registerReceiver(broadcastReceiver, myIntentFilter);

        // The dialogs are built before initHeadView, whose requests dismiss waitDialog from their
        // callbacks.
        waitDialog = new WaitDialog(mActivity);
        qrCodeDialog = new QrCodeDialog(mActivity);
        shareDialog = new ShareDialog(mActivity);
        sponsorDialog = new SponsorDialog(mActivity);
        sponsorDialog.setOnSponsorClickListener(sponsorOnClickListener);
        communtityList = new ArrayList<>();//已关注圈子列表
        dataList = new ArrayList<>();
        View headView = mInflater.inflate(R.layout.head_community_home, null);

        // The header is added before setAdapter, which older Android releases require. It occupies
        // list position 0, which the item click handler skips.
        listView.addHeaderView(headView);
        adapter = new ListAdapter(mActivity, dataList);
        listView.setAdapter(adapter);
        initHeadView(headView);
        // The scroll listener calls loadMoreCallBack with its footer view when more rows are
        // needed; the callback hides that footer once the response arrives.
        LoadMoreListener loadMoreListener = new LoadMoreListener(listView, mInflater, loadMoreCallBack);
        listView.setOnScrollListener(loadMoreListener);

        swipeRefreshLayout.setLastUpdateTimeRelateObject(this);
        swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull to refresh drops the tab selection without firing the tab listener, then
                // reloads the unfiltered first page. It passes the frame so groupAll can end the
                // refresh animation, and refreshes the header separately.
                clearTabs();
                groupAll(frame);
                //更新头部数据
                getGroupInfo();

            }
        });

        listView.setOnItemClickListener(itemClickListener);
        communtityListV.setCommuntityClickListener(communtityItemClickListener);
        sponsorBtn.setOnClickListener(clickListener);
        nearbyTv.setOnClickListener(clickListener);
        centerBtn.setOnClickListener(clickListener);
        titleTv.setOnClickListener(clickListener);
    }

    @Override
    protected void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
    }

    //初始化头部数据
    private void initHeadView(View headView) {
        // These lookups use the inflated header as the search root because R.id.title also names
        // the top title bound by ViewInject; searched from the header, the same id finds the
        // header's own title view.
        headRg = (RadioGroup) headView.findViewById(R.id.group);
        // Any later change to the checked tab, including one made by code, runs refresh(null);
        // clearTabs detaches this listener to prevent that.
        headRg.setOnCheckedChangeListener(onCheckedChangeListener);
        ImageView serviceIv = (ImageView) headView.findViewById(R.id.serice);
        serviceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintUtil.ToastMakeText("敬请期待");
            }
        });
        helpRb = (RadioButton) headView.findViewById(R.id.help);
        donationRb = (RadioButton) headView.findViewById(R.id.donation);
        actionRb = (RadioButton) headView.findViewById(R.id.action);
        voteRb = (RadioButton) headView.findViewById(R.id.vote);

        headTitleTv = (TextView) headView.findViewById(R.id.title);
        peopleNumTv = (TextView) headView.findViewById(R.id.people_num);
        organizationTv = (TextView) headView.findViewById(R.id.organization);
        iconIv = (ImageView) headView.findViewById(R.id.icon);
        circleIntroduceTv = (TextView) headView.findViewById(R.id.circle_introduce);

        // Read only after every header view is found, because getGroupInfo writes into them. When
        // the launch intent has no ID (-1), nothing is loaded here, and the screen stays empty
        // until a broadcast or dropdown choice sets a circle.
        communtiyID = mActivity.getIntent().getIntExtra("ID", -1);
        if (communtiyID != -1) {
            getGroupInfo();
            getGroupList();
            groupAll(swipeRefreshLayout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with the ADDCOMMUNTITY code are acted on, and the returned intent
        // is expected to carry the new circle under "ID".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDCOMMUNTITY:
                    communtiyID = data.getIntExtra("ID", -1);
                    getGroupInfo();
                    pageNum = 2;
                    // Worked case: if the first tab is already checked, setChecked(true) changes
                    // nothing and fires no listener, so the first page is loaded directly with
                    // groupProject. Otherwise checking it fires refresh(null), which takes the
                    // child 0 branch and loads the same list.
                    RadioButton radioButton = (RadioButton) headRg.getChildAt(0);
                    if (radioButton.isChecked()) {
                        groupProject(swipeRefreshLayout);
                    } else {
                        radioButton.setChecked(true);
                    }
                    break;
            }
        }
    }

    //捕获圈子变更数据
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A DATA extra carries the whole circle as JSON, so the header is filled from it
            // directly and no groupInfo request is made.
            String dataStr = intent.getStringExtra("DATA");
            if (!TextUtils.isEmpty(dataStr)) {
                groupData = JSONUtil.getMapStr(dataStr);
                StringCache.put("GROUPID", groupData.get("id"));
                groupInfo(groupData);
                communtiyID = Integer.parseInt(groupData.get("id"));
                clearTabs();
                groupAll(null);
            } else {
                // Without DATA, the ID extra decides. The current ID does nothing. A different
                // real ID reloads the header, the list and the dropdown. -1 reloads the followed
                // list and switches to its first entry.
                int id = intent.getIntExtra("ID", -1);
                if (communtiyID != id) {
                    if (id != -1) {
                        communtiyID = id;
                        // Both the getGroupInfo and groupAll callbacks dismiss this dialog, and
                        // dismissing a dialog that is already closed has no effect.
                        waitDialog.show();
                        getGroupInfo();
                        clearTabs();
                        groupAll(null);
                        //更新列表数据
                        getGroupList();
                    } else {
                        waitDialog.show();
                        // 获取关注圈子列表
                        UserBo.GroupFous(1, 300, new ResultCallBack() {
                            @Override
                            public void onSuccess(Result result) {
                                if (result.isSuccess()) {
                                    String items = result.getMap().get("items");
                                    communtityList = JSONUtil.getListMapStr(items);
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("name", "SEARCH");
                                    communtityList.add(map);
                                    communtityListV.setDataList(communtityList);
                                    waitDialog.dismiss();
                                    PrintUtil.ToastMakeText("退出圈子成功");
                                    communtiyID = Integer.parseInt(communtityList.get(0).get("id"));
                                    getGroupInfo();
                                    clearTabs();
                                    groupAll(null);
                                } else {
                                    waitDialog.dismiss();
                                    result.printError();
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    //分享回调
    private ShareDialog.QrCodeCallback qrCodeCallback = new ShareDialog.QrCodeCallback() {
        @Override
        public void showQrCodeDialog(String url) {
            // ShareDialog hands back the QR URL, and this dialog displays it.
            qrCodeDialog.setUrl(url);
            qrCodeDialog.show();
        }
    };

    //加载更多监听事件
    private LoadMoreListener.LoadMoreCallBack loadMoreCallBack = new LoadMoreListener.LoadMoreCallBack() {
        @Override
        public void loadMore(final View footerView) {
            // Branches are checked in the order child 1, 2, 0, 3, then everything else. After
            // clearTabs nothing is checked, so getCheckedRadioButtonId returns -1, no child
            // matches, and the unfiltered groupAll endpoint is paged. Each request asks for page
            // pageNum with 10 items.
            int id = headRg.getCheckedRadioButtonId();
            if (id == headRg.getChildAt(1).getId()) {
                CommuntityBo.groupAction(communtiyID, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            String items = result.getMap().get("items");
                            dataList.addAll(JSONUtil.getListMapStr(items));
                            adapter.notifyDataSetChanged(dataList);
                            // Only a successful page advances pageNum, so a failed page is
                            // requested again on the next scroll. Example: after the first page,
                            // pages 2 and 3 load and pageNum ends at 4.
                            pageNum++;
                        } else {
                            result.printError();
                        }
                        // The footer is hidden whether or not the request succeeded.
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (id == headRg.getChildAt(2).getId()) {
                CommuntityBo.groupVote(communtiyID, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            String items = result.getMap().get("items");
                            dataList.addAll(JSONUtil.getListMapStr(items));
                            adapter.notifyDataSetChanged(dataList);
                            pageNum++;
                        } else {
                            result.printError();
                        }
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (id == headRg.getChildAt(0).getId()) {
                CommuntityBo.groupProject(communtiyID, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            String items = result.getMap().get("items");
                            dataList.addAll(JSONUtil.getListMapStr(items));
                            adapter.notifyDataSetChanged(dataList);
                            pageNum++;
                        } else {
                            result.printError();
                        }
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (id == headRg.getChildAt(3).getId()) {
                CommuntityBo.groupAppeal(communtiyID, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            String items = result.getMap().get("items");
                            dataList.addAll(JSONUtil.getListMapStr(items));
                            adapter.notifyDataSetChanged(dataList);
                            pageNum++;
                        } else {
                            result.printError();
                        }
                        if (footerView != null) {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                CommuntityBo.groupAll(communtiyID, pageNum, 10, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            String items = result.getMap().get("items");
                            dataList.addAll(JSONUtil.getListMapStr(items));
                            adapter.notifyDataSetChanged(dataList);
                            pageNum++;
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

    //获取圈子信息
    private void getGroupInfo() {
        // Requests the circle in communtiyID. The callback reads communtiyID again when the
        // response arrives and stores it as a string under GROUPID before filling the header.
        CommuntityBo.groupInfo(communtiyID, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                // Dismissed before the success check, so a shown dialog closes on failure too.
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    groupData = result.getMap();
                    StringCache.put("GROUPID", communtiyID + "");
                    groupInfo(groupData);
                } else {
                    result.printError();
                }
            }
        });
    }

    /**
     * 获取已经关注的圈子列表，需要在获取成功后，加一个“搜索”
     */
    private void getGroupList() {
        // 获取关注圈子列表
        UserBo.GroupFous(1, 300, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    String items = result.getMap().get("items");
                    communtityList = JSONUtil.getListMapStr(items);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", "SEARCH");
                    communtityList.add(map);
                    communtityListV.setDataList(communtityList);
                } else {
                    result.printError();
                }
            }
        });
    }

    //设置每个圈子数据
    private void groupInfo(Map<String, String> data) {
        // A blank or missing avatar URL shows the colour resource instead, so the view does not
        // keep the previous circle's image.
        String imgAvatar = data.get("imgAvatar");
        if (TextUtils.isEmpty(imgAvatar)) {
            iconIv.setImageResource(R.color.wrihte);
        } else {
            IMGUtil.getUtils().displayImage(data.get("imgAvatar"), iconIv);
        }
        // The name goes to both the header title and the top title.
        headTitleTv.setText(data.get("name"));
        titleTv.setText(data.get("name"));
        peopleNumTv.setText("共" + data.get("countFollowers") + "人");
        organizationTv.setText("负责组织：" + data.get("owner"));
        String des = data.get("des");
        // Descriptions longer than 60 characters are cut: a 75-character text shows its first 60
        // followed by the dots, and 60 or fewer show in full. The trailing space separates the
        // text from the link that addMore appends.
        if (des.length() > 60) {
            circleIntroduceTv.setText("圈子简介：" + des.substring(0, 60) + "······" + " ");
        } else {
            circleIntroduceTv.setText("圈子简介：" + des + " ");
        }
        // setText above replaces the previous text first, so each header fill leaves exactly one
        // link at the end.
        addMore(circleIntroduceTv);
        // Each tab label is fixed text followed by the server's count, shown as received.
        donationRb.setText("涓助" + data.get("countProjects"));
        actionRb.setText("行动" + data.get("countActions"));
        voteRb.setText("投票" + data.get("countVotes"));
        helpRb.setText("求助" + data.get("countAppeals"));
    }

    /**
     * 给控件末尾添加“了解更多”链接
     *
     * @param tv
     */
    private void addMore(TextView tv) {
        String text = ">>>了解更多";
        // The span covers the whole link text.
        SpannableString spanStr = new SpannableString(text);
        spanStr.setSpan(new URLSpanNoUnderline(text),
                0, spanStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(spanStr);
        // LinkMovementMethod is what routes taps on the span to its onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inner, non-static class so onClick can read groupData and start screens from this activity.
     * The string passed as the URL is only the link text. It is never opened, because onClick is
     * overridden without calling super.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the default link style first; the underline and colour are then
            // overridden.
            super.updateDrawState(ds);
            ds.setUnderlineText(false); //设置文本无下划线
            ds.setColor(Color.parseColor("#55c8ce")); //设置超链接文本颜色
        }

        @Override
        public void onClick(View widget) {
            // Reuses this activity's own launch intent, so its existing extras such as ID go along
            // with DATA, the current circle serialised to JSON.
            Intent intent = getIntent();
            intent.putExtra("DATA", JSONUtil.toString(groupData));
            intent.setClass(mActivity, CommuntityActivity.class);
            startActivity(intent);
        }
    }

    //获取圈子求助列表
    private void groupAppeal(final PtrFrameLayout frame) {
        // Each group* loader fetches page 1 with size 10, replaces dataList, and stops the frame
        // when one is given. groupAppeal, groupAction, groupVote and groupProject leave pageNum
        // alone and rely on refresh or the caller to reset it.
        CommuntityBo.groupAppeal(communtiyID, 1, 10, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    String items = result.getMap().get("items");
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetChanged(dataList);
                }
                if (frame != null) {
                    frame.refreshComplete();
                }
            }
        });
    }

    //获取圈子行动列表
    private void groupAction(final PtrFrameLayout frame) {
        CommuntityBo.groupAction(communtiyID, 1, 10, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    String items = result.getMap().get("items");
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetChanged(dataList);
                } else {
                    result.printError();
                }
                if (frame != null) {
                    frame.refreshComplete();
                }
            }
        });
    }

    //获取圈子投票列表
    private void groupVote(final PtrFrameLayout frame) {
        CommuntityBo.groupVote(communtiyID, 1, 10, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    String items = result.getMap().get("items");
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetChanged(dataList);
                } else {
                    result.printError();
                }
                if (frame != null) {
                    frame.refreshComplete();
                }
            }
        });
    }

    //获取圈子全部列表
    private void groupAll(final PtrFrameLayout frame) {
        // groupAll resets pageNum itself because several circle-switch paths call it directly,
        // without going through refresh.
        pageNum = 2;
        CommuntityBo.groupAll(communtiyID, 1, 10, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                // Closes the wait dialog shown by a broadcast or a dropdown switch.
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    String items = result.getMap().get("items");
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetChanged(dataList);
                } else {
                    result.printError();
                }
                if (frame != null) {
                    frame.refreshComplete();
                }
            }
        });
    }

    //获取圈子众筹列表
    private void groupProject(final PtrFrameLayout frame) {
        // Also called directly from onActivityResult when the first tab is already checked.
        CommuntityBo.groupProject(communtiyID, 1, 10, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                waitDialog.dismiss();
                if (result.isSuccess()) {
                    String items = result.getMap().get("items");
                    dataList = JSONUtil.getListMapStr(items);
                    adapter.notifyDataSetChanged(dataList);
                } else {
                    result.printError();
                }
                if (frame != null) {
                    frame.refreshComplete();
                }
            }
        });
    }

    //刷新列表
    private void refresh(PtrFrameLayout frame) {
        // Maps the checked tab to its loader: child 3 to appeal, 0 to project, 1 to action, 2 to
        // vote. With no tab checked (-1), nothing is requested, but pageNum is still reset to 2.
        int checkedId = headRg.getCheckedRadioButtonId();
        if (checkedId == headRg.getChildAt(3).getId()) {
            groupAppeal(frame);
        } else if (checkedId == headRg.getChildAt(0).getId()) {
            groupProject(frame);
        } else if (checkedId == headRg.getChildAt(1).getId()) {
            groupAction(frame);
        } else if (checkedId == headRg.getChildAt(2).getId()) {
            groupVote(frame);
        }
        pageNum = 2;
    }

    //清除选中的标签，不重新加载（取消选中会触发加载）
    private void clearTabs() {
        // clearCheck with the listener attached would call onCheckedChanged and trigger a reload.
        // Detaching the listener around it lets the caller choose what to load, usually groupAll.
        // Afterwards getCheckedRadioButtonId is -1, which sends load more to groupAll.
        headRg.setOnCheckedChangeListener(null);
        headRg.clearCheck();
        headRg.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    //toggle切换监听事件
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked change reloads the first page for the newly checked tab.
            refresh(null);
        }
    };

    //点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title:
                    // Tapping the top title toggles the followed-circle dropdown.
                    communtityListV.showOrHideView();
                    break;
                case R.id.center:
                    Intent intentCenter = new Intent(mActivity, UserActivity.class);
                    startActivity(intentCenter);
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    break;
                case R.id.nearby:
                    Intent intentNearby = new Intent(mActivity, NearbyActiivty.class);
                    startActivity(intentNearby);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    break;
                case R.id.sponsor://发起
                    sponsorDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    //列表点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view, so rows are offset by one: tapping position 3 opens
            // dataList.get(2).
            if (position == 0)
                return;
            Map<String, String> data = dataList.get(position - 1);
            // The type string selects the detail screen. Three values are matched, and any other
            // type opens DonationOriginalActivity. Every branch passes the item's id under the
            // lowercase "id" key.
            String type = data.get("type");
            if (type.equals("涓助")) {
                Intent intent = new Intent(mActivity, DonationDetailActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            } else if (type.equals("行动")) {
                Intent intent = new Intent(mActivity, ActionDetailActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            } else if (type.equals("投票")) {
                Intent intent = new Intent(mActivity, VoteDetailActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, DonationOriginalActivity.class);
                intent.putExtra("id", data.get("id"));
                startActivity(intent);
            }
        }
    };

    //圈子列表点击事件
    private AdapterView.OnItemClickListener communtityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The last position is the SEARCH entry appended after the followed circles; it opens
            // the circle list for a result handled in onActivityResult. Example: with three
            // followed circles the dropdown has four rows, and position 3 is search.
            if (position == communtityList.size() - 1) {
                communtityListV.showOrHideView();
                Intent intent = new Intent(mActivity, CommuntityListActivity.class);
                startActivityForResult(intent, ADDCOMMUNTITY);
            } else {
                communtityListV.showOrHideView();
                final Map<String, String> data = communtityList.get(position);
                waitDialog = WaitDialog.show(mActivity);
                final int communtiyId = Integer.parseInt(data.get("id"));
                CommuntityBo.groupInfo(communtiyId, new ResultCallBack() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.isSuccess()) {
                            StringCache.put("GROUPID", communtiyId + "");
                            // On success the tapped entry's newsCount is set to "0" and the list
                            // is handed to the dropdown again, so it shows the zeroed value.
                            communtityList.get(position).put("newsCount", "0");
                            communtityListV.setDataList(communtityList);
                            // A circle is switched to in place only when isFollowed is exactly
                            // "true". Otherwise its detail screen opens with the raw response and
                            // the ID, and a RESULT_OK carrying an ID from there switches circle
                            // through onActivityResult.
                            if ("true".equals(result.getMap().get("isFollowed"))) {
                                communtiyID = communtiyId;
                                getGroupInfo();
                                clearTabs();
                                groupAll(null);
                            } else {
                                Intent intent = new Intent(mActivity, CommuntityActivity.class);
                                intent.putExtra("DATA", result.getData());
                                intent.putExtra("id", communtiyId);
                                startActivityForResult(intent, ADDCOMMUNTITY);
                            }
                        } else {
                            result.printError();
                        }
                        // Dismissed after either outcome.
                        waitDialog.dismiss();
                    }
                });
            }
        }
    };

    //发起选择框点击事件
    private View.OnClickListener sponsorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is closed before the switch, so it also closes when share finds no circle
            // loaded.
            sponsorDialog.dismiss();
            switch (v.getId()) {
                case R.id.vote://投票
                    Intent voteIntent = new Intent(mActivity, VoteActivity.class);
                    // The creation screens receive the current communtiyID under "ID"; this is -1
                    // if no circle has been set.
                    voteIntent.putExtra("ID", communtiyID);
                    mActivity.startActivity(voteIntent);
                    break;
                case R.id.action://行动
                    Intent actionIntent = new Intent(mActivity, ActionActivity.class);
                    actionIntent.putExtra("ID", communtiyID);
                    mActivity.startActivity(actionIntent);
                    break;
                case R.id.appeal://求助
                    Intent helpIntent = new Intent(mActivity, HelpActivity.class);
                    helpIntent.putExtra("ID", communtiyID);
                    mActivity.startActivity(helpIntent);
                    break;
                case R.id.share://分享
                    if (groupData == null)//未加载圈子，无可分享
                        break;
                    // All share fields come from the loaded circle map.
                    shareDialog.setShareData(groupData.get("name"), groupData.get("des"), groupData.get("imgAvatar"), groupData.get("shareUrl"));
                    shareDialog.setQrCodeCallback(qrCodeCallback, groupData.get("qrcode"));
                    shareDialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first event of a back press is handled here; repeats from holding the key go to
        // super. Back first closes the dropdown if it is shown, and only a press with the dropdown
        // hidden counts toward the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (communtityListV.isShown()) {
                communtityListV.showOrHideView();
            } else {
                if (isExit) {
                    //退出
                    ActivityManager.getInstance().finishAll();
                } else {
                    isExit = true;
                    PrintUtil.ToastMakeText(mActivity, "再按一次,退出应用");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                }
            }
            // Returning true consumes the back key, so this screen never finishes through the
            // default back handling.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
