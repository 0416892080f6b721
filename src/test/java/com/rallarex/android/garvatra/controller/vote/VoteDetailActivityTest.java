package com.rallarex.android.garvatra.controller.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** A vote: pick an option, give a reason, vote, see the results; no vote after voting or the end. */
public class VoteDetailActivityTest extends GatewayTestCase {

    /** The vote as a feed row opens it; its header once loaded. */
    private static View open(VoteDetailActivity[] screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class).putExtra("id", id);
        screen[0] = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        return head(screen[0]);
    }

    private static View head(VoteDetailActivity a) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && !shadowOf(list).getHeaderViews().isEmpty());
        return shadowOf(list).getHeaderViews().get(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Results of the vote once shown: "A.支持西溪湿地 50.00%", ... */
    private static String results(View head) {
        ViewGroup bars = (ViewGroup) head.findViewById(R.id.vote_result);
        waitFor(() -> bars.getVisibility() == View.VISIBLE);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bars.getChildCount(); i++) {
            out.append(text(bars.getChildAt(i), R.id.option)).append(' ').append(text(bars.getChildAt(i), R.id.percent)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void vote() {
        login("13800000001", "abc123");
        VoteDetailActivity[] screen = new VoteDetailActivity[1];
        View head = open(screen, "1");
        VoteDetailActivity detail = screen[0];
        assertEquals("下一次活动去哪里？", text(head, R.id.subject));
        assertEquals("1人投票", text(head, R.id.voteed));
        ViewGroup options = (ViewGroup) head.findViewById(R.id.select_vote);
        assertEquals(4, options.getChildCount());
        assertEquals("A.西溪湿地", ((TextView) options.getChildAt(0)).getText().toString());

        options.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.remarkRl).getVisibility());
        click(detail.findViewById(R.id.vote));
        assertEquals("请输入投票理由", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.remark)).setText("离地铁近");
        click(detail.findViewById(R.id.vote));
        waitFor(detail::isFinishing);

        // The screen opens again, voted: results and voters, no more voting.
        VoteDetailActivity after = next(detail, VoteDetailActivity.class);
        View voted = head(after);
        assertEquals("2人投票", text(voted, R.id.voteed));
        assertEquals("A.支持西溪湿地 50.00%\nB.支持九溪烟树 50.00%\nC.支持植物园 0.00%\nD.支持湘湖 0.00%\n", results(voted));
        assertFalse(after.findViewById(R.id.vote).isEnabled());
        assertEquals(View.GONE, after.findViewById(R.id.remarkRl).getVisibility());
        ListView voters = (ListView) after.findViewById(R.id.listview);
        waitFor(() -> voters.getAdapter().getCount() == 1 + 2); // the header and two voters
        View mine = voters.getAdapter().getView(1, null, voters);
        assertEquals("张三", text(mine, R.id.owner));
        assertEquals("A.西溪湿地", text(mine, R.id.option));
        assertEquals("离地铁近", text(mine, R.id.content));
        click(voted.findViewById(R.id.communtity)); // back to the circle
        assertTrue(after.isFinishing());
    }

    /** Share tapped before the vote has come does nothing; a result bar of no votes at all reads 0.00%. */
    @Test
    public void shareEarlyAndNoVotes() {
        VoteDetailActivity early;
        synchronized (gateway.store()) { // the gateway answers once this ends
            early = Robolectric.buildActivity(VoteDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
            click(early.findViewById(R.id.share));
        }
        head(early);
        VoteResultView none = new VoteResultView(early);
        none.getData(Map.of("serial", "A", "option", "西溪湿地", "count", "0"), 0);
        assertEquals("0.00%", text(none, R.id.percent));
    }

    /** A user who voted, or a vote that ended, gets the results and no vote button. */
    @Test
    public void voteRules() {
        login("13800000002", "lisi_2016"); // voted B in vote 1, and in vote 3
        VoteDetailActivity[] screen = new VoteDetailActivity[1];
        View head = open(screen, "1");
        assertEquals("A.支持西溪湿地 0.00%\nB.支持九溪烟树 100.00%\nC.支持植物园 0.00%\nD.支持湘湖 0.00%\n", results(head));
        assertFalse(screen[0].findViewById(R.id.vote).isEnabled());

        login("13800000001", "abc123");
        open(screen, "3"); // ended 2016-06-01
        assertFalse(screen[0].findViewById(R.id.vote).isEnabled());
    }
}
