/*
 * Checks the followed-circles screen against the gateway's seeded data: rows load, paging stops,
 * the swipe menu shares and leaves, and a tap moves the home to the tapped circle. The helpers
 * rows, cell and swipeMenu read and drive the ListView directly. The store is read under its lock,
 * because the gateway works on it while the screen runs.
 */
package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.CircleSteps.mainOn;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.CircleSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.home.MainActivity;

/** My circles: the followed circles, paged; a tap switches the home, the swipe menu leaves or shares. */
public class MyCommuntityActityTest extends GatewayTestCase {

    @Test
    public void rowsSwitchTheHomeAndTheSwipeMenuSharesAndLeaves() {
        MainActivity main = mainOn(1);
        MyCommuntityActity mine = Robolectric.buildActivity(MyCommuntityActity.class).setup().get(); // as UserActivity's "circle"
        ListView list = (ListView) mine.findViewById(R.id.lsitview);
        // Two data rows are not enough to read cells; more than two laid-out children means the
        // rows and whatever follows them are drawn, so cell(list, 1, ...) has a view to read.
        waitFor(() -> rows(list) == 2 && list.getChildCount() > 2);
        assertEquals("湖滨街道社区", cell(list, 1, R.id.title));
        assertEquals("负责组织:湖滨街道办事处", cell(list, 1, R.id.ower));
        assertEquals("2", cell(list, 1, R.id.count));
        // With both circles already loaded, reaching the end asks for the next page, and the
        // gateway has nothing more to send.
        scrollToEnd(list);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // The menu item at index 1 opens a share dialog; it is closed here so the next swipe works
        // on the list, not on the dialog.
        swipeMenu(list, 1, 1); // 分享
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        swipeMenu(list, 0, 0); // 退出 西湖公益圈
        waitFor(() -> rows(list) == 1);
        // After leaving, the store holds no follow for that user and circle, so the lookup gives
        // null.
        synchronized (gateway.store()) {
            assertNull(gateway.store().follow("10000000000000000001", 1));
        }

        // Child 0 is now 湖滨街道社区, the only row left, so the tap closes the screen and the home
        // title follows it.
        tap(list, 0);
        waitFor(mine::isFinishing);
        waitFor(() -> "湖滨街道社区".equals(text(main, R.id.title)));
    }

    /** Two circles left before the first reply: each reply removes its own row. */
    @Test
    public void leavingTwoCirclesAtOnce() throws InterruptedException {
        login("13800000001", "abc123");
        MyCommuntityActity mine = Robolectric.buildActivity(MyCommuntityActity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.lsitview);
        waitFor(() -> rows(list) == 2 && list.getChildCount() > 2);
        synchronized (gateway.store()) {
            swipeMenu(list, 0, 0); // 退出 西湖公益圈
        }
        // Once the first leave's reply is queued but not yet run, the second leave goes out, so
        // two replies are pending at the same time.
        Rows.replyQueued();
        swipeMenu(list, 1, 0); // 退出 湖滨街道社区
        // The list ends empty only if each reply takes out the row it answers and not a row by
        // position.
        waitFor(() -> rows(list) == 0);
    }

    /**
     * Counts only the wrapped adapter's items, so headers and footers added to the list are left
     * out.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Indexes the laid-out children directly, unlike Rows.row, which subtracts the first visible
     * position; row is a child index, not an adapter position.
     */
    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Swipes the row to the left, as a finger does, and taps item index of the menu it shows. */
    private static void swipeMenu(ListView list, int row, int index) {
        // The drag is horizontal, through the row's vertical middle, from 90% to 20% of the list
        // width (on a 480-pixel list, from 432 to 96), within 100 ms.
        View r = list.getChildAt(row);
        float y = r.getTop() + r.getHeight() / 2f;
        float from = list.getWidth() * 0.9f;
        float to = list.getWidth() * 0.2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        // The menu is the row's second child; it must be visible before its item can be clicked.
        ViewGroup menu = (ViewGroup) ((ViewGroup) r).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(menu.getChildAt(index));
    }
}
