package com.rallarex.android.garvatra;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.garvatra.controller.home.MainActivity;

/** Steps the circle tests share: a returning user on a circle's home, taps and scrolls in lists. */
public final class CircleSteps {
    private CircleSteps() {
    }

    /** Zhang San (follows circles 1 and 2), logged in, on the home of circle, as the launcher opens it. */
    public static MainActivity mainOn(int circle) {
        GatewayTestCase.login("13800000001", "abc123");
        StringCache.put("isFirst", "isFirst");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ID", circle)).setup().get();
        GatewayTestCase.waitFor(() -> dropDown(main).getAdapter().getCount() > 1);
        return main;
    }

    /** The answer of one Bo call, e.g. call(cb -> CommuntityBo.groupInfo(1, cb)). */
    public static Result call(Consumer<ResultCallBack> bo) {
        Result[] answer = new Result[1];
        bo.accept(new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                answer[0] = result;
            }
        });
        GatewayTestCase.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The circle drop-down's grid: followed circles, then the search cell. */
    public static GridView dropDown(MainActivity main) {
        return (GridView) main.findViewById(R.id.commtityList).findViewById(R.id.gridView);
    }

    /** Taps the row (adapter position) once the list has it. */
    public static void tap(AdapterView<?> list, int position) {
        GatewayTestCase.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the end of the list and lets it rest there, which asks its load-more listener for more. */
    public static void scrollToEnd(AbsListView list) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int n = list.getAdapter().getCount();
        l.onScroll(list, 0, n, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
