/*
 * Checks that scanning an action's sign-in code from the personal centre records a sign-in only
 * when the device is near the action's location. The position comes from system properties, and an
 * @After method clears them so later tests start without any position set.
 */
package com.rallarex.android.garvatra.controller.center;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** Signing in at an action by scanning its code from the personal centre. */
public class ActionSignInTest extends GatewayTestCase {
    /**
     * The code's type and parameter name the sign-in and action 1.
     */
    private static final String CODE = "http://api.example/img/qrcode.png?type=actionsign&parameters=1";

    @After
    public void forgetPosition() {
        // Clearing both properties keeps this test's position from carrying over into later tests.
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void signInAtAnAction() {
        login("13800000002", "lisi_2016"); // signed up to action 1
        UserActivity center = Robolectric.buildActivity(UserActivity.class).setup().get();

        // With no position properties set, the device is too far from the action, so the sign-in
        // is refused.
        scan(center, CODE); // the location stand-in is in Beijing by default
        waitFor(() -> "您不在行动地点附近，无法签到".equals(ShadowToast.getTextOfLatestToast()));

        // These coordinates place the device next to action 1, so the second scan is accepted.
        System.setProperty("location.latitude", "30.2598"); // at the broken bridge
        System.setProperty("location.longitude", "120.1507");
        scan(center, CODE);
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (gateway.store()) {
            assertEquals("10000000000000000002", gateway.store().where("signs", "actionId", 1).get(0).getString("userId"));
            // The stored sign-in keeps the latitude under locationY.
            assertEquals("30.2598", gateway.store().where("signs", "actionId", 1).get(0).getString("locationY"));
        }
    }
}
