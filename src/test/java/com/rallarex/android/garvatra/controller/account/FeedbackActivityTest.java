/*
 * Submits the feedback form repeatedly, showing that the checks run in a fixed order: empty
 * content first, then an empty contact, then a contact that is neither phone, mail nor QQ. Each
 * check is read from the latest toast. A numeric contact then passes, and after the gateway's
 * answer both fields are cleared. The gateway's store must then hold exactly one feedback with the
 * typed content and contact.
 */
package com.rallarex.android.garvatra.controller.account;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** Feedback: content required, the contact a phone, e-mail or QQ number; user.feedback stores it. */
public class FeedbackActivityTest extends GatewayTestCase {

    @Test
    public void feedbackNeedsContentAndAContact() {
        login("13800000001", "abc123");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = (EditText) feedback.findViewById(R.id.content);
        EditText contact = (EditText) feedback.findViewById(R.id.type);
        // Both fields are empty, and only the content message appears, so content is checked
        // first.
        click(feedback.findViewById(R.id.submit));
        assertEquals("您的意见没有填写,请填写完全", ShadowToast.getTextOfLatestToast());
        content.setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.submit));
        assertEquals("联系方式是空的", ShadowToast.getTextOfLatestToast());
        contact.setText("abc");
        click(feedback.findViewById(R.id.submit));
        assertEquals("不是正确的联系方式:手机、邮箱、QQ", ShadowToast.getTextOfLatestToast());

        // Five digits pass as a QQ number, where "abc" above matched no accepted form.
        contact.setText("12345"); // a QQ number
        click(feedback.findViewById(R.id.submit));
        // The success toast appears only after the gateway answers on another thread, so the
        // looper is driven until it shows.
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // The concatenation is empty only if both fields were cleared.
        assertEquals("", content.getText().toString() + contact.getText());
        // The gateway writes its store from its own thread, so reads hold the store's lock.
        synchronized (gateway.store()) {
            List<JSONObject> sent = gateway.store().all("feedbacks");
            // Exactly one, because the three rejected submits never reached the gateway.
            assertEquals(1, sent.size());
            assertEquals("希望增加夜间模式 12345", sent.get(0).getString("content") + " " + sent.get(0).getString("contact"));
        }
    }
}
