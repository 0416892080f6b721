/*
 * Checks the personal centre as a guest and after login: which entries need login, the summary the
 * gateway's data yields, and how scanned codes route by their type query. Entries that need login
 * open LoginActivity; logIn fills it, waits for it to finish and hands its result back, and the
 * centre then goes on with the step it was gated on. Scans open a project, a feedback page or a
 * circle intro, do nothing, or send the home a circle-switch broadcast.
 */
package com.rallarex.android.garvatra.controller.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.account.AboutHelpActivity;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.donation.FeedBackWebActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

/** The personal centre: guest view, login gate, the user's summary, and scanned codes. */
public class UserActivityTest extends GatewayTestCase {

    @Test
    public void guestLogsInThroughTheGateAndSeesTheSummary() {
        paySeededDonations();
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        // A guest sees the login prompt in place of a name.
        assertEquals("登录/注册", text(centre, R.id.user_name));
        click(centre.findViewById(R.id.mutual_aid)); // no login needed
        assertEquals(AboutHelpActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // As a guest, this entry opens the login screen that logIn drives.
        click(centre.findViewById(R.id.attention));
        logIn(centre);
        // The name appears only once the summary reply comes back after login.
        waitFor(() -> "张三".equals(text(centre, R.id.user_name)));
        assertEquals("积善:35", text(centre, R.id.welcomes)); // 3 donations, 1 action joined
        assertEquals("共3份爱心 750元", text(centre, R.id.donation));
        assertEquals("共参与1个行动 发起2个行动", text(centre, R.id.action));
        assertEquals("共参与0个投票 发起2个投票", text(centre, R.id.vote));
        assertEquals("5条", text(centre, R.id.message));

        click(centre.findViewById(R.id.attention)); // now open
        next(centre, MyGazeActivity.class);
        // Back closes the centre.
        click(centre.findViewById(R.id.back_view));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void scannedCodesOpenTheirTargets() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        // As a guest, the scan first opens login; the project opens only after the login result
        // comes back.
        scan(centre, "http://api.example/qr?type=project&id=2"); // a guest logs in first
        logIn(centre);
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent project = shadowOf(centre).getNextStartedActivity();
        assertEquals(DonationDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("2", project.getStringExtra("id"));

        // Once logged in, a feedback code opens the web page at once; the URL carries the code's
        // id, here 7.
        scan(centre, "http://api.example/qr?type=feedback&id=7");
        Intent feedback = shadowOf(centre).getNextStartedActivity();
        assertEquals(FeedBackWebActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("http://mutualaid.example/?phone/feedback?id=7", feedback.getStringExtra("URL"));
        shadowOf(centre.getApplication()).checkActivities(true); // as a phone: no target, no screen
        scan(centre, "tel:10086"); // no query: opens nothing
        scan(centre, "http://api.example/qr?type=shop&id=1"); // nor does an unknown type
        // Neither the tel: code nor the unknown type started any screen.
        assertNull(shadowOf(centre).getNextStartedActivity());

        // The intro gets the circle's data under the DATA extra, which names 淳安扶贫圈.
        scan(centre, "http://api.example/qr?type=group&id=3"); // not followed: its intro
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent intro = shadowOf(centre).getNextStartedActivity();
        assertEquals(CommuntityActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getStringExtra("DATA").contains("淳安扶贫圈"));

        scan(centre, "http://api.example/qr?type=group&id=2"); // followed: back to the home on it
        waitFor(() -> centre.isFinishing());
        // The last broadcast sent is the one from this scan; it tells the home to switch to the
        // followed circle, 湖滨街道社区, and the centre closes.
        Intent sent = shadowOf(centre).getBroadcastIntents().get(shadowOf(centre).getBroadcastIntents().size() - 1);
        assertEquals("UPDATA_COMMUNTITY", sent.getAction());
        assertTrue(sent.getStringExtra("DATA").contains("湖滨街道社区"));
    }

    /** Logs 13800000001 in on the login screen the centre opened, and returns its result. */
    private static void logIn(UserActivity centre) {
        // The login screen the centre started is brought up as a real activity so its fields can
        // be filled.
        LoginActivity login = next(centre, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_no)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        click(login.findViewById(R.id.login));
        // The login screen finishes only when the login succeeds.
        waitFor(() -> login.isFinishing());
        // Hands the login screen's result to the centre, which then carries on with the step that
        // needed login.
        returnResult(centre, login);
    }
}
