/*
 * Scroll listener that adds a footer to a header grid and asks a callback for more data once
 * scrolling stops at the end. The constructor inflates and attaches the footer, and onScroll
 * records whether the last row is visible. onScrollStateChanged then shows the footer and, two
 * seconds later, calls loadMore with it. During that delay isMore is false, which keeps onScroll
 * from reporting the last row again.
 */
package com.rallarex.android.garvatra.controller.home.Listener;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.view.HeaderGridView;

public class GridViewLoadMoreListener implements OnScrollListener {
    private View footerView;
    private GridViewLoadMoreCallBack callBack;


    /**
     * Cleared while a delayed load is pending and set again just before the callback runs.
     */
    private boolean isMore = true;//设置是否加载更多


    private boolean isLastRow = false;


    public GridViewLoadMoreListener(HeaderGridView gridView, LayoutInflater inflater, GridViewLoadMoreCallBack callback) {
        View view = inflater.inflate(R.layout.view_footer_view, null);
        footerView = view.findViewById(R.id.footer_view);
        gridView.addFooterView(view);


        this.callBack = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A start depends only on isLastRow, which onScroll keeps false while isMore is false.
        if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isMore = false;
            /**
             * 在这里加载更多数据
             */
            //显示页尾部的提示
            footerView.setVisibility(View.VISIBLE);
            // The Handler is bound to the creating thread's looper, the UI thread here, so
            // loadMore runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isMore = true;
                    callBack.loadMore(footerView);

                }
            }, 2000);

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 12 plus 6 visible equals 18 total, so the last row is showing.
        isLastRow = isMore && (firstVisibleItem + visibleItemCount == totalItemCount);

    }

    public interface GridViewLoadMoreCallBack {

        void loadMore(View footerView);

    }

    /**
     * 返回页尾视图
     *
     * @return 页尾视图
     */
    public View getFooterView() {
        return footerView;
    }
}
