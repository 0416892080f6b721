/*
 * Walks the reset of a forgotten password from the login screen. It asks for a code, which starts
 * a countdown on the button, tries a wrong code and then the right one on the password screen, and
 * finally logs in. The code is read from the gateway's store. The wrong code is refused only when
 * the new password is sent, and the forget screen stays open for another try. After the reset the
 * main looper is run forward so the countdown ends, and then only the new password logs in.
 */
package com.rallarex.android.garvatra.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;

import com.garvatra.garvatra.R;

/** Reset a forgotten password (ForgetPasswordActivity → SetPasswordActivity → LoginActivity). */
public class ForgetPasswordActivityTest extends UserScreenTestCase {

    @Test
    public void userResetsThePasswordAndTheOldOneStopsWorking() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forget_password));
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);

        type(forget, R.id.send_mobile_no, "13800000002");
        click(forget.findViewById(R.id.get_verification_code));
        // While counting down, the button's text ends in s and the button cannot be tapped.
        waitFor(() -> text(forget, R.id.get_verification_code).endsWith("s"));
        assertFalse(forget.findViewById(R.id.get_verification_code).isClickable());
        String code;
        synchronized (gateway.store()) {
            code = gateway.store().smsCode("13800000002");
        }

        // A well-formed but wrong code is refused by the gateway on the last step.
        type(forget, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
        click(forget.findViewById(R.id.verification));
        SetPasswordActivity wrong = next(forget, SetPasswordActivity.class);
        // The TYPE extra tells the password screen which request to send.
        assertEquals("user.pwd.forgot", wrong.getIntent().getStringExtra("TYPE"));
        type(wrong, R.id.newpassword, "lisi_2017");
        type(wrong, R.id.confirmpassword, "lisi_2017");
        click(wrong.findViewById(R.id.login));
        waitFor(() -> "验证码错误".equals(toast()));

        // The forget screen is still open after the refusal, so the real code is typed there and a
        // new password screen is opened.
        type(forget, R.id.verification_code, code);
        click(forget.findViewById(R.id.verification));
        SetPasswordActivity setPassword = next(forget, SetPasswordActivity.class);
        type(setPassword, R.id.newpassword, "lisi_2017");
        type(setPassword, R.id.confirmpassword, "lisi_2017");
        click(setPassword.findViewById(R.id.login));
        waitFor(() -> "密码设置成功，请重新登录".equals(toast()));
        // Success closes both the forget screen and the password screen.
        assertTrue(forget.isFinishing() && setPassword.isFinishing());

        // The countdown ends and the button can ask again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("获取验证码", text(forget, R.id.get_verification_code));
        assertTrue(forget.findViewById(R.id.get_verification_code).isClickable());

        type(login, R.id.mobile_no, "13800000002");
        type(login, R.id.password, "lisi_2016");
        click(login.findViewById(R.id.login));
        // The old password is now refused, and the new one closes the login screen.
        waitFor(() -> "密码错误".equals(toast()));
        type(login, R.id.password, "lisi_2017");
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
    }
}
