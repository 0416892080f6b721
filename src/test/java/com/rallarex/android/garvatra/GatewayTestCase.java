package com.rallarex.android.garvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.manager.ActivityManager;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.garvatra.bo.UserBo;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.entity.User;

import com.zbar.lib.CaptureActivity;

import gateway.Gateway;

/** Screens run against a fresh gateway replacement, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTestCase {
    protected Gateway gateway;

    @Before
    public void startGateway() throws IOException {
        gateway = Gateway.start();
    }

    @After
    public void stopGateway() {
        gateway.stop();
        // The activity list is static and outlives each test's application.
        ActivityManager manager = ActivityManager.getInstance();
        for (Activity a = manager.getActivity(); a != null; a = manager.getActivity()) {
            manager.remove(a);
        }
    }

    /**
     * Runs the main looper, its clock 100 ms a step, until cond holds: the gateway answers on
     * another thread, and screens post delayed steps.
     */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that from started last, created and shown as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands done's result (code and data) back to caller, as the system does once done finishes. */
    public static void returnResult(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks the seeded donations paid in the gateway's store: the payment stand-in pays none, only a test does. */
    protected void paySeededDonations() {
        synchronized (gateway.store()) {
            for (JSONObject d : gateway.store().all("donations")) {
                d.put("paid", true);
            }
        }
    }

    /** Scan on from's screen → the scanner stand-in (the code typed) → its result back on from. */
    public static void scan(Activity from, String code) {
        click(from.findViewById(R.id.scan));
        CaptureActivity capture = next(from, CaptureActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        click(form.getChildAt(1));
        returnResult(from, capture);
    }

    /** Runs one Bo call as a screen would and waits for its answer. */
    public static Result call(Consumer<ResultCallBack> bo) {
        final Result[] answer = new Result[1];
        bo.accept(new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Logs a seeded user in with the app's own UserBo and caches it as LoginActivity does. */
    public static void login(String loginName, String password) {
        Result answer = call(cb -> UserBo.login(loginName, password, cb));
        assertTrue(answer.getResultView(), answer.isSuccess());
        UserCache.putUser(JSONUtil.getObj(answer.getData(), User.class));
    }
}
