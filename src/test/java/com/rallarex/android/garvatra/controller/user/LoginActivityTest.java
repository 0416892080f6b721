/*
 * Tests the login screen. A wrong password keeps the user out; a right one, by phone or by email,
 * caches the user and broadcasts the first followed circle. A user with no circles is sent on to
 * complete the profile. Malformed entries are refused on the screen with no new screen started,
 * and pressing back twice leaves. Each test opens a fresh screen, and enter fills both fields and
 * presses login.
 */
package com.rallarex.android.garvatra.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.cache.UserCache;

/** Log in (LoginActivity, user.login). */
public class LoginActivityTest extends UserScreenTestCase {

    /**
     * setup() runs create, start and resume, so the screen is ready for input.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void enter(LoginActivity login, String name, String password) {
        type(login, R.id.mobile_no, name);
        type(login, R.id.password, password);
        click(login.findViewById(R.id.login));
    }

    @Test
    public void userLogsInAndTheChosenCircleIsBroadcast() {
        LoginActivity login = open();
        enter(login, "13800000001", "abc124");
        // Waits, since the refusal comes back from the gateway.
        waitFor(() -> "密码错误".equals(toast()));
        assertTrue(UserCache.isLoggedOut()); // still no user cached

        // The same account logs in by its email as well as by its phone number.
        enter(login, "zhangsan@example.com", "abc123");
        waitFor(login::isFinishing);
        assertEquals("10000000000000000001", UserCache.getUser().getPartner());
        synchronized (gateway.store()) {
            // The cached private key is the one the store holds for this user.
            assertEquals(gateway.store().user("10000000000000000001").getString("privateKey"),
                    UserCache.getUser().getPrivateKey());
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("UPDATA_COMMUNTITY", last.getAction());
        assertEquals(1, last.getIntExtra("ID", -1)); // the circle followed first (user.parameters)
    }

    @Test
    public void userWithoutCirclesGoesOnToCompleteTheProfile() {
        LoginActivity login = open();
        enter(login, "13800000003", "wangwu88");
        // Waits for the next screen to start, not for login to finish.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, PerfectInfoActivity.class);
        assertFalse(UserCache.isLoggedOut());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait dialog is closed
    }

    @Test
    public void badEntriesAreRefusedBeforeAnyRequest() {
        LoginActivity login = open();
        // Each row holds a name, a password and the expected toast, covering an empty name, a
        // short name, an empty password, a short password and bad characters.
        String[][] cases = {
            {"", "abc123", "请输入手机号码或邮箱"},
            {"1380000", "abc123", "请输入完整的手机号码或邮箱"},
            {"13800000001", "", "请输入新密码"},
            {"13800000001", "abc", "密码支持6-15位"},
            {"13800000001", "abc 123!", "请输入正确的登录密码"},
        };
        for (String[] c : cases) {
            // Clears earlier toasts so that toast() returns only this attempt's toast.
            ShadowToast.reset();
            enter(login, c[0], c[1]);
            // Asserted without waiting, because these checks are answered on the screen itself.
            assertEquals(c[2], toast());
        }
        // After all five attempts no screen has been started and login is still open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        LoginActivity login = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed with a toast and does not finish; the second one finishes.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次,退出应用", toast());
        assertFalse(login.isFinishing());
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(login.isFinishing());
    }
}
