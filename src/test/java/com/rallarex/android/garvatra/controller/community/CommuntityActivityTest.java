/*
 * Checks the circle introduction screen: joining an unfollowed circle, reopening it from the
 * home's link, sharing and leaving it, and refusing to leave a user's only circle. introOf builds
 * the screen from the circle's group.info data, the same form the app passes it. Join and leave
 * results are checked on the screen, on the home's title and feed, and in the store's follow
 * records for one user.
 */
package com.rallarex.android.garvatra.controller.community;

import static com.rallarex.android.garvatra.CircleSteps.mainOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.controller.home.MainActivity;

/** A circle's introduction: join it, leave it (never the last one), share it. */
public class CommuntityActivityTest extends GatewayTestCase {
    /**
     * The user id whose follow records the store is queried for.
     */
    private static final String ZHANG = "10000000000000000001";

    @Test
    public void joinSwitchesTheHomeToTheCircleAndLeavingMovesItToTheFirstLeft() {
        MainActivity main = mainOn(1);
        CommuntityActivity intro = introOf(3); // as the circle list opens an unfollowed circle
        assertEquals("淳安扶贫圈", text(intro, R.id.title));
        // Circle 3 has no members yet, and the leave button is hidden because the user does not
        // follow it.
        assertEquals("共0人", text(intro, R.id.people_num));
        assertEquals("圈子内涓助项目：1次   共0元", text(intro, R.id.project_num));
        assertEquals(View.GONE, intro.findViewById(R.id.apply_out).getVisibility());

        // Joining closes the intro, toasts, switches the home title to 淳安扶贫圈, and leaves a follow
        // record in the store.
        click(intro.findViewById(R.id.apply_join));
        waitFor(intro::isFinishing);
        assertEquals("加入圈子成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "淳安扶贫圈".equals(text(main, R.id.title)));
        assertNotNull(follow(3));

        // The home's ">>>了解更多" link opens the introduction of the circle it shows.
        TextView introduce = (TextView) main.findViewById(R.id.circle_introduce);
        ((Spanned) introduce.getText()).getSpans(0, introduce.length(), URLSpan.class)[0].onClick(introduce);
        // Now that the circle is followed, the join button is hidden.
        CommuntityActivity again = next(main, CommuntityActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.apply_join).getVisibility());
        click(again.findViewById(R.id.share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Leaving takes the home to the first circle still followed, 西湖公益圈.
        click(again.findViewById(R.id.apply_out));
        // The home moves to the first circle left: its header and its feed.
        ListView feed = (ListView) main.findViewById(R.id.listView);
        // Waiting on both title and feed count makes sure the feed has reloaded for that circle,
        // not only the header.
        waitFor(() -> "西湖公益圈".equals(text(main, R.id.title)) && feed.getAdapter().getCount() == 1 + 10 + 1);
        assertEquals("退出圈子成功", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertNull(follow(3));
    }

    @Test
    public void theLastCircleCannotBeLeft() {
        // After joining circle 4, that circle is the only one this user follows.
        login("13800000003", "wangwu88"); // follows no circle
        CommuntityActivity intro = introOf(4);
        click(intro.findViewById(R.id.apply_join));
        waitFor(intro::isFinishing);
        CommuntityActivity only = introOf(4);
        // Leaving the only followed circle is refused with a toast, and the intro stays open.
        click(only.findViewById(R.id.apply_out));
        waitFor(() -> "不能退出了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(only.isFinishing());
    }

    /** The introduction as the app opens it: the circle's group.info data under DATA, its id under id. */
    private static CommuntityActivity introOf(int circle) {
        // Fetches the circle's data through the gateway before the screen is built, so the intro
        // starts with real group.info content.
        String data = call(cb -> CommuntityBo.groupInfo(circle, cb)).getData();
        return Robolectric.buildActivity(CommuntityActivity.class,
                new Intent().putExtra("DATA", data).putExtra("id", circle)).setup().get();
    }

    /**
     * Reads the follow record under the store's lock, as the other store reads here do; null means
     * no follow.
     */
    private Object follow(int circle) {
        synchronized (gateway.store()) {
            return gateway.store().follow(ZHANG, circle);
        }
    }
}
