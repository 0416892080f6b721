/*
 * Walks a new phone number through the full sign-up path: agreement link, phone check, code
 * request, code check, password check. The code is read straight from the gateway's store. After
 * sign-up, the still-open login screen logs the new account in and moves on to
 * PerfectInfoActivity.
 */
package com.rallarex.android.garvatra.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.WebViewActivity;

/** Register (RegisterActivity → VerificationActivity → SetPasswordActivity → LoginActivity). */
public class RegisterActivityTest extends UserScreenTestCase {

    @Test
    public void newUserRegistersAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.register));
        RegisterActivity register = next(login, RegisterActivity.class);

        click(register.findViewById(R.id.agreement));
        // getNextStartedActivity takes the agreement intent off the queue, so the later peek sees
        // only the verification screen.
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("涓涓互助用户协议", agreement.getStringExtra("TITLE"));

        // Seven digits are refused at once. The eleven-digit number below is accepted.
        type(register, R.id.mobile_no, "1390000");
        click(register.findViewById(R.id.get_checkcode));
        assertEquals("请输入完整的手机号码", toast());
        type(register, R.id.mobile_no, "13900000009");
        click(register.findViewById(R.id.get_checkcode));
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        VerificationActivity verification = next(register, VerificationActivity.class);
        assertEquals("验证码已发送至13900000009", text(verification, R.id.mobile_no));

        type(verification, R.id.check_code, "12ab");
        click(verification.findViewById(R.id.verification));
        // This is asserted without waiting, so the malformed code is refused before any request is
        // made.
        assertEquals("请输入正确的验证码", toast());
        String code;
        synchronized (gateway.store()) {
            code = gateway.store().smsCode("13900000009");
        }
        type(verification, R.id.check_code, code);
        click(verification.findViewById(R.id.verification));
        SetPasswordActivity setPassword = next(verification, SetPasswordActivity.class);

        type(setPassword, R.id.newpassword, "zhao_2016");
        type(setPassword, R.id.confirmpassword, "zhao_2017");
        click(setPassword.findViewById(R.id.login));
        assertEquals("2次输入的密码不相同，请检查", toast());
        type(setPassword, R.id.confirmpassword, "zhao_2016");
        click(setPassword.findViewById(R.id.login));
        // Registration goes through the gateway, so the test waits for the toast.
        waitFor(() -> "注册成功，请登录".equals(toast()));
        assertTrue(setPassword.isFinishing() && register.isFinishing());
        // Sign-up closes its own screens and leaves the original login screen open to take the new
        // credentials.
        assertFalse(login.isFinishing());

        type(login, R.id.mobile_no, "13900000009");
        type(login, R.id.password, "zhao_2016");
        click(login.findViewById(R.id.login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, PerfectInfoActivity.class); // a new account has no circle yet
    }
}
