package com.rallarex.android.garvatra.controller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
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
        waitFor(() -> welcome.isFinishing());
        MainActivity first = next(welcome, MainActivity.class);
        next(first, GuideActivity.class);

        // Second run: with no user the circle home opens the login screen.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> again.isFinishing());
        MainActivity main = next(again, MainActivity.class);
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_no)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        click(login.findViewById(R.id.login));
        waitFor(() -> login.isFinishing());

        // The chosen circle reaches the home through the broadcast: its header and feed show.
        ListView feed = (ListView) main.findViewById(R.id.listView);
        waitFor(() -> feed.getAdapter().getCount() > 1);
        assertEquals("西湖公益圈", text(main, R.id.title));
        assertTrue(text(main, R.id.people_num).startsWith("共"));
        assertEquals(1 + 10 + 1, feed.getAdapter().getCount()); // header, first page, footer
    }
}
