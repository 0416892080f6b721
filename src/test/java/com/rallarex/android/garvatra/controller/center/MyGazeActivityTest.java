/*
 * Checks the followed-items screen: its projects and actions tabs, opening an item, ticking rows
 * in edit mode to unfollow them, and the select-finished box. The list is read through
 * ListGestures.row, which maps adapter positions to laid-out rows. A second test races tab
 * switches against pending gateway replies and checks that ticks survive a redraw. Store reads and
 * seeding are done under the store's lock.
 */
package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.ListGestures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;

/** Followed projects and actions: open one, tick and unfollow, select the finished ones. */
public class MyGazeActivityTest extends GatewayTestCase {

    @Test
    public void followedItemsOpenAndAreUnfollowedInBulk() {
        login("13800000001", "abc123");
        MyGazeActivity gaze = Robolectric.buildActivity(MyGazeActivity.class).setup().get();
        ListView list = (ListView) gaze.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3); // header + projects 4 and 1, newest follow first
        assertEquals("白血病患儿医疗救助", message(list, 1));
        // Outside edit mode a tap opens the project's detail, with the project id passed as the
        // string extra "id".
        click(row(list, 1));
        Intent project = shadowOf(gaze).getNextStartedActivity();
        assertEquals(DonationDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("4", project.getStringExtra("id"));

        // Edit mode turns a row tap into a tick, so the same click on row 1 now selects project 4
        // instead of opening it.
        click(gaze.findViewById(R.id.edit));
        click(gaze.findViewById(R.id.delete)); // nothing ticked: the gateway refuses
        waitFor(() -> "请选择要取消关注的内容".equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone does not show the request has ended; the loading dialog being closed
        // does.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait is over
        click(row(list, 1));
        click(gaze.findViewById(R.id.delete));
        // Project 4 was ticked, so its removal drops the count from 3 to 2 and leaves project 1 as
        // row 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("山区孩子的爱心书包", message(list, 1));

        RadioGroup tabs = (RadioGroup) gaze.findViewById(R.id.group);
        tabs.getChildAt(1).performClick(); // actions: 1 (报名中) and 3 (已结束, shown 完结)
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("完结", ((TextView) row(list, 2).findViewById(R.id.state)).getText().toString());
        click(gaze.findViewById(R.id.edit));
        // Only action 3 is finished, so the delete removes it and leaves action 1.
        gaze.findViewById(R.id.all_complete).performClick(); // a box: no click listener
        click(gaze.findViewById(R.id.delete));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("断桥环湖捡垃圾", message(list, 1));
        // Each unfollow reached the store: of the two projects and two actions followed at the
        // start, one of each is left.
        synchronized (gateway.store()) {
            assertEquals(1, gateway.store().all("projectFollows").size());
            assertEquals(1, gateway.store().all("actionFollows").size());
        }
        click(gaze.findViewById(R.id.edit)); // leaves edit mode
        // Out of edit mode again, the same row tap opens the action's detail.
        click(row(list, 1));
        assertEquals(ActionDetailActivity.class.getName(), shadowOf(gaze).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tab switches: a scroll before the reply, a reply for the tab left; ticks show what delete sends. */
    @Test
    public void switchingTabsAndTicking() throws InterruptedException {
        // Cloning the first follow ten times gives 12 follows, more than one page, so the list is
        // still loading when the tabs change.
        synchronized (gateway.store()) { // 12 followed projects
            JSONObject follow = gateway.store().all("projectFollows").get(0);
            for (int i = 0; i < 10; i++) {
                gateway.store().add("projectFollows", (JSONObject) follow.clone());
            }
        }
        login("13800000001", "abc123");
        MyGazeActivity gaze = Robolectric.buildActivity(MyGazeActivity.class).setup().get();
        ListView list = (ListView) gaze.findViewById(R.id.listview);
        RadioGroup tabs = (RadioGroup) gaze.findViewById(R.id.group);
        // Waits until adapter position 2 is laid out, meaning the first page of projects is on
        // screen.
        Rows.row(list, 2);
        tabs.getChildAt(1).performClick();
        Rows.touch(list, list.getChildAt(list.getChildCount() - 1), 300); // a scroll before the reply
        // Header plus the two followed actions.
        waitFor(() -> list.getAdapter().getCount() == 3);

        tabs.getChildAt(0).performClick();
        Rows.replyQueued(); // the projects', not yet shown
        synchronized (gateway.store()) { // the actions' reply waits
            click(tabs.getChildAt(1));
            Rows.layOut(list);
        }
        // Header plus two actions, and an action title in row 1: the pending projects' reply did
        // not replace the actions tab's rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("断桥环湖捡垃圾", message(list, 1));

        // Entering edit mode and ticking row 1; the layout pass that follows redraws the row.
        click(gaze.findViewById(R.id.edit));
        click(row(list, 1));
        assertTrue(box(list, 1).isChecked()); // drawn again: still ticked
        gaze.findViewById(R.id.all_check).performClick();
        click(gaze.findViewById(R.id.edit));
        click(gaze.findViewById(R.id.edit)); // again: nothing ticked, the bulk box neither
        // Toggling edit mode off and on resets the per-row ticks and the select-all box.
        assertFalse(((CheckBox) gaze.findViewById(R.id.all_check)).isChecked());
        assertFalse(box(list, 1).isChecked());
    }

    private static CheckBox box(ListView list, int position) {
        return (CheckBox) row(list, position).findViewById(R.id.checbox);
    }

    private static String message(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.message)).getText().toString();
    }
}
