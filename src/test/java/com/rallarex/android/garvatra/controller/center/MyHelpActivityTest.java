/*
 * Checks the appeals screen: a header with the appeal and response counts, each appeal row with
 * the items it produced, the links from a row to the produced action and to the appeal's original
 * page, and the end of paging. Rows are read through Rows.row and Rows.text once the header's
 * total is filled.
 */
package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.controller.center.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;

/** My appeals, each with what it produced. */
public class MyHelpActivityTest extends GatewayTestCase {

    @Test
    public void myAppealsAndWhatTheyProduced() {
        login("13800000001", "abc123");
        MyHelpActivity help = Robolectric.buildActivity(MyHelpActivity.class).setup().get();
        ListView list = (ListView) help.findViewById(R.id.help_list);
        View head = shadowOf(list).getHeaderViews().get(0);
        // The header is filled only when the gateway reply arrives, so a non-empty total marks the
        // list as loaded.
        waitFor(() -> ((TextView) head.findViewById(R.id.total)).getText().length() > 0);
        assertEquals("共1条求助", ((TextView) head.findViewById(R.id.total)).getText().toString());
        assertEquals("1条响应", ((TextView) head.findViewById(R.id.feedback)).getText().toString());

        // Position 1 is the first appeal, since the header takes position 0.
        View appeal = row(list, 1);
        assertEquals("独居老人需要助浴服务", Rows.text(appeal, R.id.subject));
        // Items an appeal produced are the children of its detail_layout; child 0 is the action it
        // generated.
        View made = ((ViewGroup) appeal.findViewById(R.id.detail_layout)).getChildAt(0);
        assertEquals("【行动】敬老院陪伴日", Rows.text(made, R.id.title));
        assertEquals("目标20人", Rows.text(made, R.id.participation));
        assertTrue(Rows.text(made, R.id.content).contains("西湖公益圈生成行动项"));

        // A tap on the produced item opens that action, here action 2.
        click(made);
        Intent action = shadowOf(help).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("2", action.getStringExtra("id"));
        // The to_help button opens the appeal's original page for appeal 3, not the produced
        // action.
        click(appeal.findViewById(R.id.to_help));
        Intent original = shadowOf(help).getNextStartedActivity();
        assertEquals(DonationOriginalActivity.class.getName(), original.getComponent().getClassName());
        assertEquals("3", original.getStringExtra("id"));

        // With the only appeal loaded, reaching the end asks for another page and the gateway has
        // none.
        scrollToEnd(list);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
