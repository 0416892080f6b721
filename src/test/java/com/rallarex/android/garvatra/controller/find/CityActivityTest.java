package com.rallarex.android.garvatra.controller.find;

import static com.rallarex.android.garvatra.ListGestures.byText;
import static com.rallarex.android.garvatra.ListGestures.row;
import static com.rallarex.android.garvatra.ListGestures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.common.utils.DBUtil;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.dao.CityDao;
import com.rallarex.android.garvatra.entity.City;

/** Picking a city from the list, its letter index, its search and the history of picks. */
public class CityActivityTest extends GatewayTestCase {

    @Before
    public void freshDatabase() {
        // DBUtil keeps the FinalDb of the first test's application; each test has its own files.
        ReflectionHelpers.setStaticField(DBUtil.class, "finalDb", null);
    }

    private static CityActivity open(Intent intent) {
        CityActivity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        ListView list = (ListView) city.findViewById(R.id.city_list);
        waitFor(() -> list.getAdapter().getCount() == 1 + 3); // history header + 北京市, 杭州市, 宁波市
        return city;
    }

    @Test
    public void picksACityFromTheListOrItsHistory() {
        CityActivity city = open(new Intent().putExtra("CITY", "杭州"));
        assertEquals("当前城市-杭州", text(city, R.id.city));
        ListView list = (ListView) city.findViewById(R.id.city_list);
        assertEquals("B", ((TextView) row(list, 1).findViewById(R.id.catalog)).getText().toString());

        // A tap on the history header (its label, not a city cell) picks no city.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(city.isFinishing());

        // The letter N of the side bar selects 宁波市.
        View bar = city.findViewById(R.id.side_bar);
        float y = (14 + 0.5f) * bar.getHeight() / 27;       // "#ABCDEFGHIJKLMN…": N is the 15th
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, y, 0));
        waitFor(() -> list.getSelectedItemPosition() == 3);

        // The search keeps the cities whose name holds the text; a name nobody has keeps none.
        EditText search = (EditText) city.findViewById(R.id.search_content);
        search.setText("上海");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("宁");
        assertEquals(1 + 1, list.getAdapter().getCount());

        // The pick loads 宁波's districts into the cache and returns.
        tapRow(list, 1);
        waitFor(city::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("宁波市", StringCache.get("CITY_NAME"));
        assertEquals("330200", StringCache.get("CITY_CODE"));
        assertTrue(StringCache.get("region.select").contains("鄞州区"));

        // Opened again to return the pick (SELECT false), the history offers 宁波市.
        CityActivity again = open(new Intent().putExtra("SELECT", false));
        click(byText(again.findViewById(R.id.history_city_layout), "宁波市"));
        assertTrue(again.isFinishing());
        Intent result = shadowOf(again).getResultIntent();
        assertEquals("宁波市", result.getStringExtra("CITY_NAME"));
        assertEquals("330200", result.getStringExtra("CITY_CODE"));
    }

    @Test
    public void historyKeepsEachCityOnceInTheOrderFirstPicked() {
        for (int position : new int[] {2, 3, 2}) {               // 杭州市, 宁波市, 杭州市 again
            CityActivity city = open(new Intent().putExtra("SELECT", false));
            tapRow((ListView) city.findViewById(R.id.city_list), position);
            assertTrue(city.isFinishing());
        }
        List<String> names = new ArrayList<>();
        for (City c : CityDao.findAll()) {
            names.add(c.getName());
        }
        assertEquals(Arrays.asList("杭州市", "宁波市"), names);
    }
}
