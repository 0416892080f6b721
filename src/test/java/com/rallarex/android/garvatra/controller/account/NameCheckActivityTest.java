/*
 * idNumberRules fills in the name and feeds ID numbers, each chosen to fail a different check:
 * length, a 15-digit number with non-digits, an 18-digit number with a non-digit before the last
 * place, month, and day. Valid numbers pass on to the photo check, which fails with no photo. A
 * name containing a space is then rejected. The second test reaches the form from the user-data
 * screen twice with both photos set. The first submission closes the form, the second is refused
 * with the pending message and the form stays open. The store must keep the first submission as
 * pending.
 */
package com.rallarex.android.garvatra.controller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** Real-name verification: Validate's name and ID-number rules, two ID photos, user.verify. */
public class NameCheckActivityTest extends GatewayTestCase {

    @Test
    public void idNumberRules() {
        login("13800000001", "abc123");
        NameCheckActivity check = Robolectric.buildActivity(NameCheckActivity.class).setup().get();
        // Worked cases: 16 characters fails on length; in an 18-digit number, characters 6 to 13
        // give 19801315 (month 13) or 19800100 (day 0); in a 15-digit one, characters 6 to 11 give
        // 801315 (month 13) or 800115, which is valid.
        String[][] cases = {
            {"3301061980011512", "身份证号码长度不对，请检查"},
            {"33010680011512A", "15位身份证必须是纯数字，请重新输入"},
            {"3301061980011A123X", "18位身份证号码除最后一位外,都应该是数字，请重新输入"},
            {"330106198013151234", "身份证月份无效，请检查"},
            {"330106198001001234", "身份证月份无效，请检查"}, // day 0
            {"330106801315123", "身份证月份无效，请检查"}, // 15 digits: YYMMDD from character 6
            {"330106800115123", "照片是空的，请上传"}, // valid: 1980-01-15, the photo is next
            {"33010619800115123X", "照片是空的，请上传"},
        };
        ((EditText) check.findViewById(R.id.true_name)).setText("张三");
        for (String[] c : cases) {
            ((EditText) check.findViewById(R.id.id_number)).setText(c[0]);
            click(check.findViewById(R.id.check));
            // Passing c[0] as the message makes a failure name the number that broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) check.findViewById(R.id.true_name)).setText("张 三");
        // The ID field still holds the valid 18-digit number, so only the space in the name makes
        // this submit fail.
        click(check.findViewById(R.id.check));
        assertEquals("请输入正确的昵称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verificationIsSubmittedOnceWithTwoPhotos() throws Exception {
        login("13800000001", "abc123");
        UserDatumActivity datum = Robolectric.buildActivity(UserDatumActivity.class).setup().get();
        // Waits for the user-data screen to load the user's name from the gateway before opening
        // verification.
        waitFor(() -> "张三".equals(text(datum, R.id.update_name)));
        for (int attempt = 0; attempt < 2; attempt++) {
            click(datum.findViewById(R.id.name_check));
            NameCheckActivity check = next(datum, NameCheckActivity.class);
            ((EditText) check.findViewById(R.id.true_name)).setText("张三");
            ((EditText) check.findViewById(R.id.id_number)).setText("33010619800115123X");
            // Both photo slots are filled, so the photo check no longer stops the submission.
            UserDatumActivityTest.pickPhoto(check, check.findViewById(R.id.pic_1));
            UserDatumActivityTest.pickPhoto(check, check.findViewById(R.id.pic_2));
            click(check.findViewById(R.id.check));
            if (attempt == 0) {
                // The first attempt is accepted, and the form closes itself after the gateway
                // answers.
                waitFor(() -> check.isFinishing());
                assertEquals("您的信息已提交,请耐心等待审核", ShadowToast.getTextOfLatestToast());
            } else { // a refusal shows its reason and keeps the form open
                // The second attempt is refused by the gateway, and its reason arrives as the
                // toast.
                waitFor(() -> "您的认证正在审核中,请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(check.isFinishing());
            }
        }
        // Reads the first stored verification, which must carry the typed name and number, the
        // ID-card type and the pending status.
        synchronized (gateway.store()) {
            List<JSONObject> sent = gateway.store().all("verifications");
            assertEquals("张三 身份证 33010619800115123X 审核中", sent.get(0).getString("name") + " "
                    + sent.get(0).getString("certType") + " " + sent.get(0).getString("certCode") + " " + sent.get(0).getString("status"));
        }
    }
}
