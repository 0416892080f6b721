/*
 * Checks the vote form's option rows: two to start, one added per tap up to six, and one removed
 * per tap down to two, with each limit refused by a toast. It then fills the option rows but
 * leaves one empty to see release refused, and picks a deadline three days ahead at 20:00. Last,
 * it reads the stored vote, its end date and its lettered options back from the store.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.home;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickTime;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.sponsor;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** Publishing a vote: options A to F (2 to 6 of them, none empty), a deadline; stored awaiting approval. */
public class VoteActivityTest extends GatewayTestCase {

    @Test
    public void optionsStayBetweenTwoAndSixAndTheVoteIsStoredForApproval() {
        VoteActivity form = sponsor(home(), R.id.vote, VoteActivity.class);
        ViewGroup options = (ViewGroup) form.findViewById(R.id.option);
        // Child 0 is the label, so rows A and B are children 1 and 2.
        assertEquals(1 + 2, options.getChildCount()); // its label, A, B
        click(form.findViewById(R.id.reduce_option));
        assertEquals("至少要有两个选项", ShadowToast.getTextOfLatestToast());
        // Four taps reach six options, A to F, and the fifth tap is refused.
        for (int i = 0; i < 5; i++) {
            click(form.findViewById(R.id.add_option));
        }
        assertEquals("最多设置6个选项", ShadowToast.getTextOfLatestToast());
        // Child 6 is F, the sixth option after the label.
        assertEquals("F.", ((TextView) options.getChildAt(6).findViewById(R.id.letter)).getText().toString());
        // Three removals take six options down to three, A to C.
        for (int i = 0; i < 3; i++) {
            click(form.findViewById(R.id.reduce_option));
        }
        assertEquals(1 + 3, options.getChildCount());

        ((EditText) form.findViewById(R.id.title)).setText("周末活动做什么？");
        ((EditText) form.findViewById(R.id.content)).setText("下周六的圈子活动。");
        option(options, 1, "植树");
        option(options, 2, "义卖");
        // Row 3 (C) is still empty, so release stops here.
        click(form.findViewById(R.id.release));
        assertEquals("请输入选项", ShadowToast.getTextOfLatestToast());
        option(options, 3, "探访老人");
        // Day index 3 in the picker is three days from today, which matches the end date built
        // below.
        pickTime(form, R.id.vote_time, 3, 20, 0);

        click(form.findViewById(R.id.release));
        waitFor(form::isFinishing);
        assertEquals("投票发起成功，等待圈主审核", ShadowToast.getTextOfLatestToast());
        synchronized (gateway.store()) {
            JSONObject v = gateway.store().byId("votes", 5);
            assertEquals("周末活动做什么？|下周六的圈子活动。|1|false", String.join("|", v.getString("subject"),
                    v.getString("background"), v.getString("groupId"), v.getString("approved")));
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_YEAR, 3);
            // %tF formats the Calendar as yyyy-MM-dd.
            assertEquals(String.format("%tF 20:00", end), v.getString("endDate"));
            // Options are stored in row order, with serial letters A, B and C matching their rows.
            assertEquals("[{\"optionId\":12,\"serial\":\"A\",\"option\":\"植树\"},{\"optionId\":13,\"serial\":\"B\",\"option\":\"义卖\"},"
                    + "{\"optionId\":14,\"serial\":\"C\",\"option\":\"探访老人\"}]", v.getJSONArray("options").toJSONString());
        }
    }

    /**
     * row is the child index, 1 for A, because child 0 is the label.
     */
    private static void option(ViewGroup options, int row, String text) {
        ((EditText) options.getChildAt(row).findViewById(R.id.option)).setText(text);
    }
}
