package com.rallarex.android.garvatra.controller.home;

import static com.rallarex.android.garvatra.ListGestures.byText;
import static com.rallarex.android.garvatra.ListGestures.openApp;
import static com.rallarex.android.garvatra.ListGestures.pull;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.ListGestures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.find.CityActivity;

/** Searching projects and actions by keyword, type, district and city. */
public class FindFragmentTest extends GatewayTestCase {

    /** Ticks a filter box and returns the popup it drops. */
    private static View open(Activity a, int box) {
        a.findViewById(box).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void searchesByEveryFilterAndChangesTheCity() {
        openApp();
        FindFragment find = Robolectric.buildActivity(FindFragment.class).setup().get();
        ListView list = (ListView) find.findViewById(R.id.find_list);
        // Projects in the cached city (杭州) come first: all six, the footer after them.
        waitFor(() -> list.getAdapter().getCount() == 6 + 1);

        ((EditText) find.findViewById(R.id.content)).setText("老人");
        click(find.findViewById(R.id.search));
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        ((EditText) find.findViewById(R.id.content)).setText("");

        click(byText(open(find, R.id.type), "助学"));          // projects 5 and 1
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        click(byText(open(find, R.id.district), "上城区"));     // only project 5
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("上城区", text(find, R.id.district));
        scrollToEnd(list);                                      // no second page: the list stays
        assertEquals(1 + 1, list.getAdapter().getCount());
        synchronized (gateway.store()) {                        // the circle withdraws it; a pull shows that
            gateway.store().byId("projects", 5).put("approved", false);
        }
        pull(find.findViewById(R.id.swiperefresh_layout));
        waitFor(() -> find.findViewById(R.id.hint).getVisibility() == View.VISIBLE);
        assertEquals(0 + 1, list.getAdapter().getCount());

        // Actions in 上城区, whatever their type: the stairwell clean-up, which opens its detail.
        byText(open(find, R.id.option), "行动").performClick();   // a radio button: checked, no click listener
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 && "类型".equals(text(find, R.id.type)));
        tapRow(list, 0);
        Intent detail = shadowOf(find).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("id"));

        // Change city: the city picker caches 宁波 and its districts; there are no actions there.
        click(open(find, R.id.district).findViewById(R.id.replace_city));
        ShadowActivity.IntentForResult started = shadowOf(find).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), started.intent.getComponent().getClassName());
        CityActivity city = Robolectric.buildActivity(CityActivity.class, started.intent).setup().get();
        assertEquals("当前城市-杭州", text(city, R.id.city));
        ListView cities = (ListView) city.findViewById(R.id.city_list);
        waitFor(() -> cities.getAdapter().getCount() == 1 + 3);
        tapRow(cities, 3);                                      // header, 北京市, 杭州市, 宁波市
        waitFor(city::isFinishing);
        shadowOf(find).receiveResult(started.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("宁波市", text(find, R.id.district));
        waitFor(() -> find.findViewById(R.id.hint).getVisibility() == View.VISIBLE);
        assertEquals(0 + 1, list.getAdapter().getCount());
        // ... and its districts are the ones offered now.
        byText(open(find, R.id.district), "鄞州区");
    }

    private static List<String> ids(Result r) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> m : JSONUtil.getListMapStr(r.getMap().get("items"))) {
            ids.add(m.get("id"));
        }
        return ids;
    }
}
