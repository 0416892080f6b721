/*
 * Opens the older circle home with the extras other screens give it: the circle id and its
 * group.info payload, fetched through CommuntityBo after logging in. The test then checks the
 * header, pages through all items, and switches to the action and vote tabs. It changes the
 * gateway store and pulls to refresh to show that the action tab reloads from the gateway. It
 * finishes with the publish popup and the share dialog. Row counts always read the wrapped
 * adapter, so list headers never count.
 */
package com.rallarex.android.garvatra.controller.community;

import static com.rallarex.android.garvatra.ListGestures.pull;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.CircleSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.bo.CommuntityBo;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.sponsor.VoteActivity;

/** The older circle home: header from DATA, tabs all / 涓助 / 行动 / 投票, refresh, more, publish menu, share. */
public class CommuntiyHomeActivityTest extends GatewayTestCase {

    @Test
    public void tabsPagesRefreshPublishMenuAndShare() {
        login("13800000001", "abc123");
        // As the thanks card and the sign-up dialog open it: the circle's id and its group.info data.
        String data = call(cb -> CommuntityBo.groupInfo(1, cb)).getData();
        CommuntiyHomeActivity home = Robolectric.buildActivity(CommuntiyHomeActivity.class,
                new Intent().putExtra("id", 1).putExtra("DATA", data)).setup().get();
        assertEquals("西湖公益圈", text(home, R.id.title));
        assertEquals("共2人", text(home, R.id.people_num));
        View tabs = home.findViewById(R.id.group);
        assertEquals("行动4", ((TextView) tabs.findViewById(R.id.action)).getText().toString());
        ListView list = (ListView) home.findViewById(R.id.communtity_list);
        // Page 1 holds 10 of the circle's 14 items; scrolling to the end loads the other 4, giving
        // 14.
        waitFor(() -> rows(list) == 10); // all 14 items of the circle, page 1
        scrollToEnd(list);
        waitFor(() -> rows(list) == 14);

        tab(tabs, R.id.action);
        waitFor(() -> rows(list) == 4);
        // The store is edited under its lock so the gateway cannot answer mid-change; approving
        // action 5 raises the action tab from 4 rows to 5 after the refresh.
        synchronized (gateway.store()) { // the circle's owner approves the pending action
            gateway.store().byId("actions", 5).put("approved", true);
        }
        pull((PtrFrameLayout) home.findViewById(R.id.swiperefresh_layout));
        waitFor(() -> rows(list) == 5);
        tap(list, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The action id travels as a string extra, while the vote menu below passes the circle id
        // as an int under "ID".
        assertEquals("5", detail.getStringExtra("id"));
        tab(tabs, R.id.vote);
        waitFor(() -> rows(list) == 3);

        click(home.findViewById(R.id.launch));
        PopupWindow menu = shadowOf(home.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.vote));
        Intent vote = shadowOf(home).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(1, vote.getIntExtra("ID", -1));
        // Picking a menu entry also dismisses the popup.
        assertFalse(menu.isShowing());

        click(home.findViewById(R.id.share));
        // The share dialog's QR-code button, with no code for this circle, only shows a toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.qr_code));
        assertEquals("没有二维码", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a tab: its RadioButton checks itself (no click listener of its own). */
    private static void tab(View tabs, int id) {
        tabs.findViewById(id).performClick();
        // Idling the main looper runs the check-change callbacks and any posted work that
        // performClick queued, before the test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(ListView list) {
        // Counts only the wrapped adapter's rows, leaving out the list's header views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
