/*
 * Scroll listener for a ListView that attaches a footer and asks a callback to load more items
 * once scrolling comes to rest at the last row. onScroll tracks whether the bottom is reached, and
 * onScrollStateChanged shows the footer and posts the callback with a two-second delay. isMore
 * blocks a second trigger until that delayed call runs. The callback receives the same inner
 * footer view that getFooterView returns.
 */
package com.rallarex.android.garvatra.controller.home.Listener;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.garvatra.garvatra.R;

public class LoadMoreListener implements OnScrollListener {

    private View footerView;
    private LoadMoreCallBack callBack;

    private boolean isLastRow = false;
    private boolean isMore = true;

    public LoadMoreListener(ListView listView, LayoutInflater inflater, LoadMoreCallBack loadMoreCallBack) {

        // The whole inflated layout becomes the list footer, while only its inner footer_view is
        // kept and made visible.
        final View footView = inflater.inflate(R.layout.view_footer_view, null);
        footerView = footView.findViewById(R.id.footer_view);
        listView.addFooterView(footView);

        this.callBack = loadMoreCallBack;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts only when scrolling stops with the last row visible and no load is pending.
        if (isMore && isLastRow && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            isMore = false;
            footerView.setVisibility(View.VISIBLE);
            // The Handler is bound to the thread that creates it, the UI thread running the scroll
            // callback, so loadMore also runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isMore is restored before the callback, so a scroll during loadMore can
                    // already arm the next load.
                    isMore = true;
                    callBack.loadMore(footerView);

                }
            }, 2000);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: rows 20 to 29 shown out of 30 gives 20 + 10 == 30, so the bottom is reached.
        this.isLastRow = (isMore && (firstVisibleItem + visibleItemCount == totalItemCount));
    }

    public interface LoadMoreCallBack {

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
