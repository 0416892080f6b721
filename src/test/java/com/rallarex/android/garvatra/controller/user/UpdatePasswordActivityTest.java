/*
 * Changes a user's password on UpdatePasswordActivity. Three bad inputs are refused at once, a
 * wrong old password is refused after the gateway answers, and then the change succeeds. enter()
 * fills the three fields and taps update. On success, the store holds the new passphrase, and the
 * cached user takes the store's new private key but keeps its partner id.
 */
package com.rallarex.android.garvatra.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.cache.UserCache;

/** Change the password (UpdatePasswordActivity, user.pwd.modify). */
public class UpdatePasswordActivityTest extends UserScreenTestCase {

    private static void enter(UpdatePasswordActivity a, String old, String newpwd, String confirm) {
        type(a, R.id.password, old);
        type(a, R.id.newpassword, newpwd);
        type(a, R.id.confirmpassword, confirm);
        click(a.findViewById(R.id.update));
    }

    @Test
    public void userChangesThePasswordAndGetsNewKeys() {
        login("13800000001", "abc123");
        String oldKey = UserCache.getUser().getPrivateKey();
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();

        enter(update, "abc123", "abc123", "abc123");
        // These three toasts are asserted without waiting, so these checks happen before any
        // request is made.
        assertEquals("原始密码和新密码不能一样,请重新输入", toast());
        enter(update, "", "abc456", "abc456");
        assertEquals("请输入原密码", toast());
        enter(update, "abc123", "abc456", "abc457");
        assertEquals("2次输入的密码不相同，请检查", toast());
        enter(update, "abc999", "abc456", "abc456");
        // The wrong old password is only caught by the gateway, so the test waits, and the screen
        // must stay open.
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(update.isFinishing());

        enter(update, "abc123", "abc456", "abc456");
        waitFor(update::isFinishing);
        assertEquals("密码修改成功", toast());
        synchronized (gateway.store()) {
            JSONObject u = gateway.store().userByLogin("13800000001");
            assertEquals("abc456", u.getString("passphrase"));
            // The cached key must equal the store's key and differ from the key held before the
            // change.
            assertEquals(u.getString("privateKey"), UserCache.getUser().getPrivateKey());
        }
        assertNotEquals(oldKey, UserCache.getUser().getPrivateKey());
        assertEquals("10000000000000000001", UserCache.getUser().getPartner());
    }
}
