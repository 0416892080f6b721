/*
 * Drives the circle list screen through Robolectric against the test gateway. The first test opens
 * the list from the last cell of the main screen's drop-down, searches by keyword and checks where
 * a tapped circle leads. An unfollowed circle opens its intro page with the join button shown. A
 * followed circle finishes the list with RESULT_OK, which the test passes back to the main screen
 * itself so that the main title updates. The guest test starts the list directly and covers an
 * empty search, a blank search, the end-of-data toast and the login redirect.
 */
package com.rallarex.android.garvatra.controller.community;

import static com.rallarex.android.garvatra.CircleSteps.dropDown;
import static com.rallarex.android.garvatra.CircleSteps.mainOn;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.CircleSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

/** Finding a circle: the grid of all circles, keyword search, the way back to the circle home. */
public class CommuntityListActivityTest extends GatewayTestCase {

    @Test
    public void searchOpensAnUnfollowedCircleAndReturnsAFollowedOne() {
        MainActivity main = mainOn(1);
        click(main.findViewById(R.id.title));
        GridView cells = dropDown(main);
        // The search entry is the drop-down's last cell, so its position is the count minus one.
        tap(cells, cells.getAdapter().getCount() - 1); // the search cell
        CommuntityListActivity list = next(main, CommuntityListActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        // The grid's adapter wraps the circles with a load-more footer, so counts go through
        // circles(grid). Waiting for 4 lets the asynchronous first page arrive before the cells
        // are read.
        waitFor(() -> circles(grid).getCount() == 4);
        assertEquals("西湖公益圈", cell(grid, 0, R.id.communtity_name));
        assertEquals("共2人", cell(grid, 0, R.id.people_num));

        search(list, "淳安");
        waitFor(() -> circles(grid).getCount() == 1);
        tap(grid, 0); // group.info tells it is not followed
        // peekNextStartedActivity leaves the intent queued, so next() can still take it on the
        // following line.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        CommuntityActivity intro = next(list, CommuntityActivity.class);
        assertEquals("淳安扶贫圈", text(intro, R.id.title));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.apply_join).getVisibility());

        search(list, "湖滨");
        waitFor(() -> "湖滨街道社区".equals(cell(grid, 0, R.id.communtity_name)));
        tap(grid, 0);
        waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The finished list's result is not delivered to the main screen here, so receiveResult
        // hands the list's result intent to it directly.
        shadowOf(main).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        waitFor(() -> "湖滨街道社区".equals(text(main, R.id.title)));
    }

    @Test
    public void guestSearchesWithoutHitsPagesAndMustLogIn() {
        CommuntityListActivity list = Robolectric.buildActivity(CommuntityListActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        waitFor(() -> circles(grid).getCount() == 4);

        search(list, "没有这个圈子");
        waitFor(() -> list.findViewById(R.id.hint).getVisibility() == View.VISIBLE);
        assertEquals(0, circles(grid).getCount());
        // A keyword of a single space brings back all four circles and hides the no-hits hint
        // again.
        search(list, " ");
        waitFor(() -> circles(grid).getCount() == 4);
        assertEquals(View.GONE, list.findViewById(R.id.hint).getVisibility());

        // With 4 circles and a page size of 30, reaching the end asks for another page, which only
        // raises the toast, so the count stays 4.
        scrollToEnd(grid); // all 4 fit on page 1 of 30
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, circles(grid).getCount());

        tap(grid, 2);
        // getNextStartedActivity takes the queued intent: a guest tapping any circle is sent to
        // the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static void search(CommuntityListActivity list, String keyword) {
        ((EditText) list.findViewById(R.id.search_content)).setText(keyword);
        click(list.findViewById(R.id.search));
    }

    /** The circles of the grid, without its load-more footer. */
    private static ListAdapter circles(GridView grid) {
        return ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
    }

    private static String cell(GridView grid, int position, int id) {
        // Builds a fresh row view from the unwrapped adapter, so the text read is what the adapter
        // binds, whether or not the grid has laid that cell out.
        return ((TextView) circles(grid).getView(position, null, grid).findViewById(id)).getText().toString();
    }
}
