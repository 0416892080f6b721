package com.rallarex.android.garvatra.controller.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.zbar.lib.CaptureActivity;

/** Signing in at an action by scanning its code from the personal centre. */
public class ActionSignInTest extends GatewayTestCase {
    private static final String CODE = "http://api.example/img/qrcode.png?type=actionsign&parameters=1";

    @After
    public void forgetPosition() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    /** Scan → the scanner stand-in (the code typed) → its result back in the personal centre. */
    private static void scan(UserActivity center, String code) {
        click(center.findViewById(R.id.scan));
        Intent request = shadowOf(center).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = next(center, CaptureActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        click(form.getChildAt(1));
        shadowOf(center).receiveResult(request, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    @Test
    public void signInAtAnAction() {
        login("13800000002", "lisi_2016"); // signed up to action 1
        UserActivity center = Robolectric.buildActivity(UserActivity.class).setup().get();

        scan(center, CODE); // the location stand-in is in Beijing by default
        waitFor(() -> "您不在行动地点附近，无法签到".equals(ShadowToast.getTextOfLatestToast()));

        System.setProperty("location.latitude", "30.2598"); // at the broken bridge
        System.setProperty("location.longitude", "120.1507");
        scan(center, CODE);
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (gateway.store()) {
            assertEquals("10000000000000000002", gateway.store().where("signs", "actionId", 1).get(0).getString("userId"));
            assertEquals("30.2598", gateway.store().where("signs", "actionId", 1).get(0).getString("locationY"));
        }
    }
}
