package com.rallarex.android.garvatra;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;


import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.garvatra.controller.home.MainActivity;

/** Steps the circle tests share: a returning user on a circle's home, taps in lists. */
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
}
