/*
 * Follows MainActivity, the circle home, from the welcome screen through login, then checks its
 * feed tabs, circle drop-down, QR scan, sponsor dialogs and back key. Each next() call takes the
 * screen a given activity started, so launches are checked in the order they happen. circleHome()
 * logs in, puts the "isFirst" cache entry the first run lacks, opens circle 1 through the int "ID"
 * extra and waits until the first page (header, ten rows, footer: 12) and the "行动4" label show.
 * Most tests start from it.
 */
package com.rallarex.android.garvatra.controller.home;

import static com.rallarex.android.garvatra.ListGestures.pull;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.garvatra.controller.center.UserActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityListActivity;
import com.rallarex.android.garvatra.controller.sponsor.ActionActivity;
import com.rallarex.android.garvatra.dialog.SponsorDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.WelcomeActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

/** From the launcher to a circle's home, as a new user starts the app. */
public class MainActivityTest extends GatewayTestCase {

    @Test
    public void newUserReachesTheCircleHome() {
        // First run: the welcome screen opens the circle home, which opens the guide.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen finishes itself after starting the home.
        waitFor(() -> welcome.isFinishing());
        MainActivity first = next(welcome, MainActivity.class);
        // On this first run the home goes on to start the guide.
        next(first, GuideActivity.class);
        // No circle yet: the sponsor dialog's share has nothing to share and opens nothing.
        click(first.findViewById(R.id.sponsor));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share));
        // With no circle chosen, tapping share just closes the sponsor dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Second run: with no user the circle home opens the login screen.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> again.isFinishing());
        MainActivity main = next(again, MainActivity.class);
        // The cache entry set on the first run sends this run to login, as no user is logged in
        // yet.
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_no)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        click(login.findViewById(R.id.login));
        // A successful login finishes the login screen.
        waitFor(() -> login.isFinishing());

        // The chosen circle reaches the home through the broadcast: its header and feed show.
        ListView feed = (ListView) main.findViewById(R.id.listView);
        waitFor(() -> feed.getAdapter().getCount() == 1 + 10 + 1 && "西湖公益圈".equals(text(main, R.id.title)));
        // The member count label reads like 共2人, so only its prefix is checked.
        assertTrue(text(main, R.id.people_num).startsWith("共"));
    }

    private MainActivity circleHome() {
        login("13800000001", "abc123");
        StringCache.put("isFirst", "isFirst");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ID", 1)).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.listView);
        // Twelve is 1 + 10 + 1, and 行动4 says circle 1 has four actions, matching the 1 + 4 + 1 of
        // the action tab.
        waitFor(() -> feed.getAdapter().getCount() == 12 && "行动4".equals(text(main, R.id.action)));
        return main;
    }

    @Test
    public void feedTabsRefreshAndLoadMore() {
        MainActivity main = circleHome();
        ListView feed = (ListView) main.findViewById(R.id.listView);
        scrollToEnd(feed);
        // Page 2 adds the other four: fourteen in all.
        assertEquals(1 + 14 + 1, feed.getAdapter().getCount());
        pull(main.findViewById(R.id.swiperefresh_layout));
        waitFor(() -> feed.getAdapter().getCount() == 12);
        scrollToEnd(feed); // after a refresh, load more asks for page 2 again
        assertEquals(1 + 14 + 1, feed.getAdapter().getCount());

        click(main.findViewById(R.id.action));
        waitFor(() -> feed.getAdapter().getCount() == 1 + 4 + 1);

        pull(main.findViewById(R.id.swiperefresh_layout));
        // A pull returns to the whole feed's first page of ten.
        waitFor(() -> feed.getAdapter().getCount() == 12);
        // -1 means no tab in the group is checked after the refresh.
        assertTrue(((RadioGroup) main.findViewById(R.id.group)).getCheckedRadioButtonId() == -1);
    }

    @Test
    public void dropDownSwitchesCircleOrOpensSearch() {
        MainActivity main = circleHome();
        // Tapping the title opens the circle drop-down.
        click(main.findViewById(R.id.title));
        GridView circles = (GridView) main.findViewById(R.id.gridView);
        assertTrue(main.findViewById(R.id.commtityList).isShown());
        assertEquals(3, circles.getAdapter().getCount()); // two followed circles and the search cell
        // The search cell's view is passed as convertView for position 0, checking that a reused
        // cell gets its member count and icon scale back.
        View cell = circles.getAdapter().getView(0, circles.getAdapter().getView(2, null, circles), circles);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.people_num).getVisibility()); // the search cell's view reused
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) cell.findViewById(R.id.icon)).getScaleType());

        // Position 1 is the second followed circle, 湖滨街道社区.
        circles.performItemClick(null, 1, 1);
        waitFor(() -> "湖滨街道社区".equals(text(main, R.id.title)));

        click(main.findViewById(R.id.title));
        // Position 2 is the search cell, which opens the circle list instead.
        circles.performItemClick(null, 2, 2);
        next(main, CommuntityListActivity.class);
    }

    @Test
    public void scanningAFollowedCircleMakesItTheCurrentOne() {
        login("13800000001", "abc123");
        StringCache.put("isFirst", "isFirst");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ID", 2)).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.listView);
        // Circle 2 has three feed rows: 1 + 3 + 1.
        waitFor(() -> feed.getAdapter().getCount() == 1 + 3 + 1 && "湖滨街道社区".equals(text(main, R.id.title)));
        click(main.findViewById(R.id.center));
        UserActivity centre = next(main, UserActivity.class);
        // The scanned code names circle 1, which this user follows.
        scan(centre, "http://api.example/qr?type=group&id=1");
        waitFor(() -> centre.isFinishing());
        // The home switches to circle 1 and reloads its first page.
        waitFor(() -> feed.getAdapter().getCount() == 12 && "西湖公益圈".equals(text(main, R.id.title)));

        click(main.findViewById(R.id.sponsor));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.action));
        // The sponsor action carries the current circle, now 1, as its "ID" extra.
        assertEquals(1, next(main, ActionActivity.class).getIntent().getIntExtra("ID", -1));
    }

    @Test
    public void sponsorShareAndQrCodeDialogs() {
        MainActivity main = circleHome();
        click(main.findViewById(R.id.sponsor));
        Dialog sponsor = ShadowDialog.getLatestDialog();
        assertTrue(sponsor instanceof SponsorDialog && sponsor.isShowing());
        click(sponsor.findViewById(R.id.action));
        assertEquals(1, next(main, ActionActivity.class).getIntent().getIntExtra("ID", -1));

        click(main.findViewById(R.id.sponsor));
        click(sponsor.findViewById(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.wechat));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The share to WeChat is expected to fail here with a toast naming it as not installed.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未安装微信"));

        click(main.findViewById(R.id.sponsor));
        click(sponsor.findViewById(R.id.share));
        click(share.findViewById(R.id.qr_code));
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView code = (ImageView) qr.findViewById(R.id.qrcode);
        // The code image is set some time after the dialog opens, so the test waits for a
        // drawable.
        waitFor(() -> code.getDrawable() != null);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = circleHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the warning toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("再按一次,退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A second press while that warning stands finishes the activity.
        assertTrue(main.isFinishing());
    }
}
