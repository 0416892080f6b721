/*
 * Checks the votes screen for a second user: the header counts and the voted-in list, opening a
 * vote, then the started-votes tab. The header total stays at 2 on both tabs while the finished
 * count changes with the tab. A tap on the header before the second reply must not break the
 * switch.
 */
package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.controller.center.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;

/** My votes: the ones I voted in and the ones I started. */
public class MyVoteAcivityTest extends GatewayTestCase {

    @Test
    public void myVotes() {
        login("13800000002", "lisi_2016");
        MyVoteAcivity my = Robolectric.buildActivity(MyVoteAcivity.class).setup().get();
        ListView list = (ListView) my.findViewById(R.id.vote_list);
        View head = shadowOf(list).getHeaderViews().get(0);
        TextView total = (TextView) head.findViewById(R.id.total);
        // The header is filled from the reply, so a non-empty total marks the first tab as loaded.
        waitFor(() -> total.getText().length() > 0);
        assertEquals("共2个投票", total.getText().toString());
        assertEquals("1个完成", ((TextView) head.findViewById(R.id.complete)).getText().toString());
        View voted = row(list, 1); // the latest ballot first
        assertEquals("是否增设夜间巡河活动", Rows.text(voted, R.id.message));
        assertEquals("完成", Rows.text(voted, R.id.state));
        assertEquals("2016-05-21 21:00", Rows.text(voted, R.id.date));
        // A row tap opens the vote's detail with its id, here vote 3.
        click(voted);
        Intent vote = shadowOf(my).getNextStartedActivity();
        assertEquals(VoteDetailActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("3", vote.getStringExtra("id"));

        ((RadioGroup) my.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
        Rows.touch(list, head, 0); // a tap on the header before the reply
        // Waits for the second tab's first row to hold a started vote, not the one voted in.
        waitFor(() -> "小区停车位规划".equals(Rows.text(row(list, 1), R.id.message)));
        assertEquals("共2个投票", total.getText().toString());
        // The finished count follows the shown tab: 1 among the votes cast in, 0 among those
        // started.
        assertEquals("0个完成", ((TextView) head.findViewById(R.id.complete)).getText().toString());
        assertEquals("进行中", Rows.text(row(list, 1), R.id.state));
        assertEquals("2016-06-08 10:00", Rows.text(row(list, 1), R.id.date));
    }
}
