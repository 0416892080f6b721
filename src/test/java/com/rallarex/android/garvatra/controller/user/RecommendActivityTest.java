/*
 * Drives the three circle-recommendation screens in turn for a logged-in user, then checks the
 * follows the gateway recorded. A second test seeds extra groups and checks paging in the grid.
 * names() reads every item through the grid's unwrapped adapter, whether or not it is on screen.
 * cell() and tap() work only on cells that a forced 480x800 layout puts on screen. Each read or
 * change of gateway.store() happens inside a block locked on it, which holds the gateway back
 * until the block ends.
 */
package com.rallarex.android.garvatra.controller.user;

import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.controller.home.MainActivity;

import gateway.Views;

/** Choose circles (CommonwealRecommendActivity → CommunityRecommendActivity → PoollRecommendActivity). */
public class RecommendActivityTest extends UserScreenTestCase {

    @Test
    public void newUserChoosesCirclesAndLandsOnOne() {
        login("13800000003", "wangwu88");
        CommonwealRecommendActivity commonweal = Robolectric.buildActivity(CommonwealRecommendActivity.class).setup().get();
        assertEquals("推荐公益圈子", text(commonweal, R.id.title));
        // The list arrives from the gateway asynchronously, so the test waits for the two seeded
        // circles in this exact order before touching the grid.
        waitFor(() -> names(commonweal).equals(List.of("西湖公益圈", "绿色出行圈")));
        // With nothing chosen, confirm is refused with a toast and no screen is started.
        click(commonweal.findViewById(R.id.confirm));
        assertEquals("至少选择一个圈子", toast());
        type(commonweal, R.id.search, "绿色");
        waitFor(() -> names(commonweal).equals(List.of("绿色出行圈")));
        tap(commonweal, "绿色出行圈");
        assertTrue(cell(commonweal, "绿色出行圈").findViewById(R.id.checked).isShown());
        type(commonweal, R.id.search, ""); // the marks follow the choice, not the recycled cells
        // Clearing the search brings back both circles and rebuilds the cells, so the check below
        // proves the mark is tied to the chosen circle.
        waitFor(() -> names(commonweal).size() == 2);
        assertTrue(!cell(commonweal, "西湖公益圈").findViewById(R.id.checked).isShown());
        assertTrue(cell(commonweal, "绿色出行圈").findViewById(R.id.checked).isShown());
        click(commonweal.findViewById(R.id.confirm));
        // peekNextStartedActivity leaves the intent queued, so next() below can still take it once
        // the join has finished.
        waitFor(() -> shadowOf(commonweal).peekNextStartedActivity() != null);
        assertEquals("加入圈子成功", toast());

        CommunityRecommendActivity community = next(commonweal, CommunityRecommendActivity.class);
        waitFor(() -> names(community).equals(List.of("湖滨街道社区")));
        tap(community, "湖滨街道社区");
        tap(community, "湖滨街道社区"); // a second tap takes the choice back
        // Unlike the first screen, confirming here with nothing chosen is accepted, because next()
        // still finds the pool screen started.
        click(community.findViewById(R.id.confirm));

        PoollRecommendActivity pooll = next(community, PoollRecommendActivity.class);
        waitFor(() -> names(pooll).equals(List.of("淳安扶贫圈")));
        // This circle is seeded with no members, so the count reads 共0人.
        assertEquals("共0人", ((TextView) cell(pooll, "淳安扶贫圈").findViewById(R.id.people_num)).getText().toString());
        tap(pooll, "淳安扶贫圈");
        click(pooll.findViewById(R.id.confirm));
        waitFor(() -> shadowOf(pooll).peekNextStartedActivity() != null);

        // No circle home was open: a new one opens on the first circle chosen.
        Intent main = shadowOf(pooll).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // 4 is also the first entry of the follows checked below, so the opened home is the first
        // circle followed.
        assertEquals(4, main.getIntExtra("ID", -1));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("UPDATA_COMMUNTITY", sent.get(sent.size() - 1).getAction());
        assertTrue(commonweal.isFinishing() && community.isFinishing() && pooll.isFinishing());
        synchronized (gateway.store()) {
            List<Integer> followed = new ArrayList<>();
            // The deselected community circle must be absent, which leaves exactly the two chosen
            // circles, in order.
            for (JSONObject f : gateway.store().follows("10000000000000000003")) {
                followed.add(f.getIntValue("groupId"));
            }
            assertEquals(List.of(4, 3), followed);
        }
    }

    @Test
    public void loadMoreAddsTheNextPageOnce() {
        synchronized (gateway.store()) {
            // 25 groups with ids 100 to 124 are added to the 2 seeded ones, 27 in all.
            for (int i = 0; i < 25; i++) {
                gateway.store().add("groups", Views.obj("id", 100 + i, "name", "公益圈" + i, "type", "公益组织"));
            }
        }
        login("13800000003", "wangwu88");
        CommonwealRecommendActivity commonweal = Robolectric.buildActivity(CommonwealRecommendActivity.class).setup().get();
        // The first load stops at 21 of the 27, which leaves 6 for the next page.
        waitFor(() -> names(commonweal).size() == 21);
        GridView grid = (GridView) commonweal.findViewById(R.id.gridView);
        scrollToEnd(grid);
        scrollToEnd(grid); // finds nothing left (27 of 27)
        // The first scroll brings the remaining 6 (21 + 6 = 27). The HashSet size shows no page
        // was added twice.
        List<String> names = names(commonweal);
        assertEquals(27, names.size());
        assertEquals(27, new HashSet<>(names).size());

        type(commonweal, R.id.search, "公益圈1");
        waitFor(() -> names(commonweal).size() < 27);
        type(commonweal, R.id.search, ""); // the default list again, paged as far as before
        scrollToEnd(grid);
        // After the search is cleared and the grid is scrolled again, the count stays at 27, so no
        // page is fetched or appended a second time.
        assertEquals(27, names(commonweal).size());
    }

    /** The circle names in the grid, in order. */
    private static List<String> names(Activity a) {
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        // The grid's adapter is cast to WrapperListAdapter and unwrapped, so only data items are
        // counted. getView with a null convertView builds a fresh view for each position, so items
        // off screen are read too.
        ListAdapter items = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            out.add(((TextView) items.getView(i, null, grid).findViewById(R.id.communtity_name)).getText().toString());
        }
        return out;
    }

    /** The grid's cell showing the circle, as laid out on screen. */
    private static View cell(Activity a, String name) {
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        // An exact 480x800 measure and layout makes the grid create its child views. A circle that
        // falls outside that area is not found and raises the AssertionError below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.communtity_name);
            if (label != null && name.equals(label.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static void tap(Activity a, String name) {
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        View cell = cell(a, name);
        int position = grid.getPositionForView(cell);
        // The position is passed as the id too. performItemClick runs the grid's item-click
        // listener as a real tap would.
        grid.performItemClick(cell, position, position);
    }
}
