package com.rallarex.android.garvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarex.android.common.cache.StringCache;

import com.rallarex.android.garvatra.controller.WelcomeActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** What a user does to a list screen: pull it, scroll to its end, tap a row or a labelled cell. */
public final class ListGestures {
    private ListGestures() {
    }

    /** Scrolls to the last row and stops there: the list's load-more listener shows its footer and loads the
     *  next page 2 s later, then hides the footer again. Waits for that and returns the footer. */
    public static View scrollToEnd(AbsListView list) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int n = list.getAdapter().getCount();
        l.onScroll(list, 0, n, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        View footer = ReflectionHelpers.callInstanceMethod(l, "getFooterView");
        assertEquals(View.VISIBLE, footer.getVisibility());
        GatewayTestCase.waitFor(() -> footer.getVisibility() == View.GONE);
        return footer;
    }

    /** Pulls the refresh layout down: its handler starts the reload. (autoRefresh would animate the header
     *  with a scroller that re-posts itself at the same instant, which never ends under the paused looper.) */
    public static void pull(View ptr) {
        PtrHandler handler = ReflectionHelpers.getField(ptr, "mPtrHandler");
        handler.onRefreshBegin((PtrFrameLayout) ptr);
    }

    /** Taps row position (header rows count) of the list. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The row view the list's adapter draws at position. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The first view under root showing exactly this text. */
    public static TextView byText(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Starts the app as a guest: the welcome screen caches the labels and the Hangzhou districts. */
    public static void openApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GatewayTestCase.waitFor(() -> welcome.isFinishing() && !StringCache.isEmpty("ACTION")
                && !StringCache.isEmpty("region.select"));
    }
}
