/*
 * Adds twenty older "defaults" notices for the user, so that together with the five the gateway
 * already holds, going by the counts checked, they fill one page of 20 and a second page of 5. The
 * first page loads at screen start, each scroll to the end fetches the next page, and a third
 * fetch finds nothing and shows a toast. The five newest rows are then tapped in turn, and each
 * must start the screen its type names, with the expected id extra. A "defaults" row starts
 * nothing. Finally every message of the user must be marked read in the store.
 */
package com.rallarex.android.garvatra.controller.account;

import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.donation.FeedbackDetailActivity;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;
import gateway.Views;

/** Messages: pages of 20, newest first; a row opens what its type names. */
public class MessageActivityTest extends GatewayTestCase {

    @Test
    public void messagesPageAndOpenByType() {
        login("13800000001", "abc123");
        // The store is shared with the gateway's thread, so the seed rows are added under its
        // lock.
        synchronized (gateway.store()) { // 20 older notices: a second page
            for (int i = 10; i < 30; i++) {
                gateway.store().add("messages", Views.obj("id", i, "userId", "10000000000000000001",
                        "date", "2016-01-" + i + " 08:00", "content", "通知" + i, "type", "defaults", "parameter", ""));
            }
        }
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listview);
        // The adapter count includes the load-more footer row, hence 20 + 1.
        waitFor(() -> list.getAdapter().getCount() == 20 + 1); // + the load-more footer
        scrollToEnd(list);
        // The second page adds the remaining 5 rows, 25 in all plus the footer.
        waitFor(() -> list.getAdapter().getCount() == 25 + 1);
        scrollToEnd(list);
        // The third fetch returns an empty page, which shows the no-more-data toast instead of
        // adding rows.
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        Class<?>[] opens = {WebViewActivity.class, FeedbackDetailActivity.class, DonationDetailActivity.class,
            VoteDetailActivity.class, ActionDetailActivity.class};
        String[] ids = {"http://api.example/res/notice.html", "1", "2", "1", "1"};
        // Rows 0 to 4 are the gateway's own messages, newest first, each of a different type.
        for (int row = 0; row < opens.length; row++) {
            // A null view is enough because only the position is used to pick the message.
            list.performItemClick(null, row, row);
            // getNextStartedActivity consumes the intent, so each iteration sees only the screen
            // its own tap started.
            Intent opened = shadowOf(messages).getNextStartedActivity();
            assertEquals(opens[row].getName(), opened.getComponent().getClassName());
            assertEquals(ids[row], opened.getStringExtra("id"));
        }
        list.performItemClick(null, 5, 5); // "defaults": nothing to open
        // Null here means the tap on row 5 queued no screen at all.
        assertNull(shadowOf(messages).getNextStartedActivity());
        synchronized (gateway.store()) {
            for (JSONObject m : gateway.store().where("messages", "userId", "10000000000000000001")) {
                assertTrue(m.getBooleanValue("read")); // all 25 seen
            }
        }
    }
}
