/*
 * Drives the home fragment inside a bare BaseActivity against the test gateway and checks its
 * paged feed, banner pager and shortcut buttons by the screens each tap starts. host() and
 * started() are package-level static helpers that CommuntityFragmentTest also imports. host()
 * returns with the fragment's views already attached. started() consumes one queued start, so each
 * tap is followed by exactly one started() call, in tap order. The circle banner depends on who is
 * logged in, so the guest check runs before login.
 */
package com.rallarex.android.garvatra.controller.home;

import static com.rallarex.android.garvatra.ListGestures.pull;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.ListGestures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.controller.vote.VoteDetailActivity;

/** The home fragment (banners, shortcuts, recommended feed), hosted by a plain BaseActivity: nothing in the app hosts it. */
public class HomeFragmentTest extends GatewayTestCase {

    /** A BaseActivity showing the fragment through its own replaceFragment. */
    static BaseActivity host(Fragment fragment, String tag) {
        // setup() takes the activity through create, start and resume, so it can take fragment
        // transactions straight away.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // android.R.id.content is the activity's root frame, so the host needs no layout of its
        // own.
        host.replaceFragment(android.R.id.content, fragment, tag, false).commit();
        // A commit runs later, so without this the fragment's views would not yet be in the host
        // and findViewById would return null.
        host.manager.executePendingTransactions();
        return host;
    }

    /**
     * Pops the next start from the shadow's queue and fails if it is not the expected screen; a
     * null intent, when nothing was started, throws on getComponent.
     */
    static Intent started(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Shows banner i and taps it. */
    private static void tapBanner(ViewPager pager, int i) {
        // The page is made current before the lookup; the tag is the boxed Integer i, so pages
        // here must carry Integer tags, unlike the String tags the community pager uses.
        pager.setCurrentItem(i);
        click(pager.findViewWithTag(i));
    }

    @Test
    public void showsBannersShortcutsAndTheRecommendedFeed() {
        // The store is edited under its own monitor, as every store edit in these tests is.
        synchronized (gateway.store()) {
            gateway.store().byId("booths", 0).remove("id"); // a web-link banner needs no id
        }
        BaseActivity host = host(new HomeFragment(), HomeFragment.TAG);
        ListView list = (ListView) host.findViewById(R.id.home_list);
        // Header, the first ten of the fifteen projects, actions and votes (newest first), footer.
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 1);
        // Position 0 is the header, so row 1 is the newest entry, action 4; row 2 is vote 4.
        tapRow(list, 1);
        assertEquals("4", started(host, ActionDetailActivity.class).getStringExtra("id"));
        tapRow(list, 2);
        assertEquals("4", started(host, VoteDetailActivity.class).getStringExtra("id"));
        scrollToEnd(list);
        // Reaching the end loads the other five: 1 + 15 + 1.
        assertEquals(1 + 15 + 1, list.getAdapter().getCount());
        // A pull drops back to the first page of ten.
        pull(host.findViewById(R.id.swiperefresh_layout));
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 1);

        // Four banners, a dot each; the shown one names itself.
        ViewPager pager = (ViewPager) host.findViewById(R.id.view_pager);
        // The adapter appears only once the banners have loaded.
        waitFor(() -> pager.getAdapter() != null);
        RadioGroup dots = (RadioGroup) host.findViewById(R.id.state_layout);
        assertEquals(4, dots.getChildCount());
        assertEquals("独居老人午餐计划", text(host, R.id.title));
        tapBanner(pager, 0);
        assertEquals("2", started(host, DonationDetailActivity.class).getStringExtra("id"));
        tapBanner(pager, 2);
        assertEquals("环保专题", text(host, R.id.title));
        // The dots follow the pager: showing banner 2 checks dot 2.
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
        Intent topic = started(host, SpecialActivity.class);
        // The topic screen takes an int "ID" and a String "NAME", not the String "id" the detail
        // screens read.
        assertEquals(1, topic.getIntExtra("ID", -1));
        assertEquals("环保专题", topic.getStringExtra("NAME"));
        tapBanner(pager, 3);
        assertEquals("http://api.example/about.html", started(host, WebViewActivity.class).getStringExtra("URL"));

        // The circle banner asks a guest to log in; for a user it opens the circle they have not joined.
        tapBanner(pager, 1);
        started(host, LoginActivity.class);
        login("13800000003", "wangwu88");
        tapBanner(pager, 1);
        // The member's circle banner starts its screen later than the tap, so the test waits
        // before started() consumes it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(3, started(host, CommuntityActivity.class).getIntExtra("id", -1));

        click(host.findViewById(R.id.newest));
        started(host, NewestActivity.class);
        click(host.findViewById(R.id.hot));
        started(host, HotActivity.class);
        click(host.findViewById(R.id.nearby));
        started(host, NearbyActiivty.class);
    }
}
