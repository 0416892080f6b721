package com.rallarex.android.garvatra.controller.home;

import static com.rallarex.android.garvatra.ListGestures.pull;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.ListGestures.tapRow;
import static com.rallarex.android.garvatra.controller.home.HomeFragmentTest.host;
import static com.rallarex.android.garvatra.controller.home.HomeFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityListActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

/** The community fragment (recommended circles, the circles' posts), hosted by a plain BaseActivity. */
public class CommuntityFragmentTest extends GatewayTestCase {

    private static String tileText(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRecommendedCirclesAndTheirPosts() {
        BaseActivity host = host(new CommuntityFragment(), CommuntityFragment.TAG);
        ListView list = (ListView) host.findViewById(R.id.communtity_list);
        // A guest reads every circle's posts: ten of fifteen, then the rest.
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 1);
        tapRow(list, 1);
        assertEquals("4", started(host, ActionDetailActivity.class).getStringExtra("id"));
        scrollToEnd(list);
        assertEquals(1 + 15 + 1, list.getAdapter().getCount());

        // Four circles fit one page of eight: one dot, the "more circles" tile after them.
        ViewPager pager = (ViewPager) host.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, ((RadioGroup) host.findViewById(R.id.state_layout)).getChildCount());
        View first = pager.findViewWithTag("1");
        assertEquals("西湖公益圈", tileText(first, R.id.communtity_name));
        assertEquals("共2人", tileText(first, R.id.people_num));
        View more = pager.findViewWithTag("-1");
        assertEquals("更多圈子", tileText(more, R.id.communtity_name));
        click(more);
        started(host, CommuntityListActivity.class);

        // A guest tapping a circle is asked to log in; a member opens the home of a circle they
        // follow and the introduction of one they do not.
        click(first);
        started(host, LoginActivity.class);
        login("13800000001", "abc123");
        click(first);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(1, started(host, CommuntiyHomeActivity.class).getIntExtra("id", -1));
        click(pager.findViewWithTag("3"));
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        started(host, CommuntityActivity.class);

        // Logged in, the posts are those of the circles followed (1 and 2): fourteen.
        pull(host.findViewById(R.id.swiperefresh_layout));
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 1);
        scrollToEnd(list);
        assertEquals(1 + 14 + 1, list.getAdapter().getCount());
    }
}
