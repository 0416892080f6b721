/*
 * Exercises the action detail screen against the test gateway: reading its fields, its tabs and
 * links, joining, cancelling a sign-up, following, and the sign-up limits. open() builds the
 * screen for an action id and returns only once the subject has loaded. tab() waits for the second
 * page's list to hold rows or show its empty hint. join() looks up the stored sign-up record so
 * the tests can check what the gateway kept. Reads of the store happen under its lock, and the
 * tests in this file take the same lock to hold back the gateway's replies.
 */
package com.rallarex.android.garvatra.controller.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.community.CommuntiyHomeActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;
import com.rallarex.android.garvatra.controller.sponsor.BaiduMapActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

/** An action's detail: view it, join, cancel the sign-up, follow. */
public class ActionDetailActivityTest extends GatewayTestCase {

    /** The detail as a feed row opens it, once its data has shown. */
    static ActionDetailActivity open(String id) {
        // The action id travels as a string extra named "id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionDetailActivity.class).putExtra("id", id);
        ActionDetailActivity a = Robolectric.buildActivity(ActionDetailActivity.class, intent).setup().get();
        // The screen loads asynchronously, and a non-empty subject marks that the detail has been
        // shown.
        waitFor(() -> text(a, R.id.subject).length() > 0);
        return a;
    }

    /** The tab list of the second page, once it holds rows or its hint. */
    static ListView tab(ActionDetailActivity a) {
        // The list is looked up inside the content container because the second page swaps its tab
        // list in there.
        ListView list = (ListView) a.findViewById(R.id.content).findViewById(R.id.listview);
        // An empty tab shows a hint instead of rows, so either one counts as loaded.
        waitFor(() -> list.getCount() > 0 || text(a, R.id.hint).length() > 0);
        return list;
    }

    static String rowText(ListView list, int position, int id) {
        // Asking the adapter for a fresh view, with no view to reuse, reads any position even when
        // it has not been laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Scans the action's sign-ups for this user and returns the first match, or null if the user
     * never joined or the sign-up was removed.
     */
    private JSONObject join(int actionId, String userId) {
        synchronized (gateway.store()) {
            for (JSONObject j : gateway.store().where("joins", "actionId", actionId)) {
                if (j.getString("userId").equals(userId)) {
                    return j;
                }
            }
            return null;
        }
    }

    @Test
    public void viewAnAction() {
        ActionDetailActivity detail = open("1");
        assertEquals("断桥环湖捡垃圾", text(detail, R.id.subject));
        assertEquals("【报名中】", text(detail, R.id.status));
        assertEquals("杭州市西湖区断桥", text(detail, R.id.location));
        assertEquals("张三", text(detail, R.id.owner));
        // One participant out of a target of 50 gives 1/50 = 2.0%.
        assertEquals("已有1人参加(2.0%)", text(detail, R.id.nowPeople));
        assertEquals("目标50人", text(detail, R.id.maxPeople));
        // The description is followed by a newline, indentation and the location.
        assertEquals("沿断桥至白堤捡拾垃圾，工具现场发放。\n        断桥", text(detail, R.id.info));
        assertEquals("我要行动", text(detail, R.id.toPay));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount()); // its picture
        assertEquals(1, ((RadioGroup) detail.findViewById(R.id.state_layout)).getChildCount()); // and dot
        assertFalse(detail.findViewById(R.id.original).isEnabled()); // no appeal behind it

        // Second page: participants, then feedback.
        ListView people = tab(detail);
        assertEquals(1, people.getAdapter().getCount());
        assertEquals("李四", rowText(people, 0, R.id.owner));
        assertEquals("带两位朋友一起", rowText(people, 0, R.id.content));
        ((RadioGroup) detail.findViewById(R.id.suspend_menu)).getChildAt(1).performClick(); // a tab has no click listener
        tab(detail);
        // The feedback tab has no entries for this action, so only its hint appears.
        waitFor(() -> "暂无反馈".equals(text(detail, R.id.hint)));
        ((RadioGroup) detail.findViewById(R.id.show_menu)).getChildAt(0).performClick(); // the page's own tabs
        // Returning to the first tab reloads the participants, so the list is again one row long.
        waitFor(() -> tab(detail).getCount() == 1);

        // Links: map, share, the circle (a guest follows none: its introduction).
        click(detail.findViewById(R.id.map));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the coordinates as string extras.
        assertEquals("120.15", map.getStringExtra("locationX"));
        click(detail.findViewById(R.id.share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(detail.findViewById(R.id.communtity));
        // The circle screen starts only after an asynchronous lookup, so the test polls until an
        // activity is queued.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent circle = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommuntityActivity.class.getName(), circle.getComponent().getClassName());
        // The circle arrives as serialized data in the "DATA" extra, which includes the circle's
        // name.
        assertTrue(circle.getStringExtra("DATA").contains("西湖公益圈"));

        // An action made for an appeal links to it.
        ActionDetailActivity made = open("2");
        // Action 2 was made for an appeal, so this link is enabled and carries that appeal's id.
        click(made.findViewById(R.id.original));
        Intent original = shadowOf(made).getNextStartedActivity();
        assertEquals(DonationOriginalActivity.class.getName(), original.getComponent().getClassName());
        assertEquals("3", original.getStringExtra("id"));
    }

    /** Share, join and map tapped before the detail has come do nothing; it then shows. */
    @Test
    public void tapsBeforeTheDetailHasLoaded() {
        login("13800000003", "wangwu88");
        ActionDetailActivity detail;
        synchronized (gateway.store()) { // the gateway answers once this ends
            detail = Robolectric.buildActivity(ActionDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
            click(detail.findViewById(R.id.share));
            click(detail.findViewById(R.id.toPay));
            click(detail.findViewById(R.id.map));
        }
        // With the data missing, none of the three taps started a screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Once the lock is released, the detail still loads normally.
        waitFor(() -> text(detail, R.id.subject).length() > 0);
    }

    @Test
    public void joinAnAction() {
        ActionDetailActivity detail = open("1");
        click(detail.findViewById(R.id.toPay));
        // A guest who taps join is sent to log in instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login("13800000003", "wangwu88");
        click(detail.findViewById(R.id.toPay));
        Dialog message = ShadowDialog.getLatestDialog();
        // The confirmation dialog names both the action and the circle it belongs to.
        assertEquals("您确定要参加“断桥环湖捡垃圾“行动吗？", ((TextView) message.findViewById(R.id.title)).getText().toString());
        assertEquals("西湖公益圈", ((TextView) message.findViewById(R.id.groupName)).getText().toString());
        ((EditText) message.findViewById(R.id.remark)).setText("我会准时到");
        click(message.findViewById(R.id.join));

        // The sign-up card opens; the detail and the participants reload.
        waitFor(() -> ShadowDialog.getLatestDialog() != message);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("行动时间:2016-05-21 09:00", ((TextView) info.findViewById(R.id.time)).getText().toString());
        assertEquals("行动地点:杭州市西湖区断桥", ((TextView) info.findViewById(R.id.address)).getText().toString());
        assertEquals("行动召集人张三", ((TextView) info.findViewById(R.id.ower)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.mobile)).getText().toString());
        waitFor(() -> text(detail, R.id.toPay).equals("取消报名"));
        // The second participant raises the share to 2/50 = 4.0%.
        assertEquals("已有2人参加(4.0%)", text(detail, R.id.nowPeople));
        ListView people = tab(detail);
        waitFor(() -> people.getAdapter().getCount() == 2);
        // The new sign-up appears as the second row, carrying the remark typed into the dialog.
        assertEquals("我会准时到", rowText(people, 1, R.id.content));
        assertEquals("我会准时到", join(1, "10000000000000000003").getString("remark"));

        // "enter" opens the circle's home.
        click(info.findViewById(R.id.enter));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommuntiyHomeActivity.class.getName(), home.getComponent().getClassName());
        // The circle's id is passed as an int extra, unlike the string action id.
        assertEquals(1, home.getIntExtra("id", -1));
    }

    @Test
    public void cancelMyApplication() {
        login("13800000002", "lisi_2016");
        ActionDetailActivity detail = open("1");
        // This user has already joined action 1, so the button offers to cancel.
        assertEquals("取消报名", text(detail, R.id.toPay));
        click(detail.findViewById(R.id.toPay));
        Dialog message = ShadowDialog.getLatestDialog();
        // The same dialog is reused for cancelling, with its join button relabelled.
        assertEquals("确认取消", ((TextView) message.findViewById(R.id.join)).getText().toString());
        click(message.findViewById(R.id.join));

        waitFor(() -> text(detail, R.id.toPay).equals("我要行动"));
        assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
        // With no participants left, the share is 0/50 = 0.0%.
        assertEquals("已有0人参加(0.0%)", text(detail, R.id.nowPeople));
        tab(detail);
        waitFor(() -> "暂无人员".equals(text(detail, R.id.hint)));
        // Cancelling deletes the stored sign-up rather than marking it.
        assertNull(join(1, "10000000000000000002"));
    }

    @Test
    public void followAndUnfollowAnAction() {
        ActionDetailActivity detail = open("2");
        CheckBox follow = (CheckBox) detail.findViewById(R.id.isFollowed);
        click(follow); // a guest goes to log in, the box stays off
        assertFalse(follow.isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "abc123");
        click(follow);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (gateway.store()) {
            // The follow is stored as a record that links the user to the action.
            assertTrue(gateway.store().where("actionFollows", "userId", "10000000000000000001").stream()
                    .anyMatch(f -> f.getIntValue("actionId") == 2));
        }
        // A fresh detail screen for the same action reads the follow state back from the gateway.
        assertTrue(open("2").<CheckBox>findViewById(R.id.isFollowed).isChecked());

        // Tapping the same box again while following removes the follow.
        click(follow);
        waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (gateway.store()) {
            assertTrue(gateway.store().where("actionFollows", "userId", "10000000000000000001").stream()
                    .noneMatch(f -> f.getIntValue("actionId") == 2));
        }
    }

    /** Sign-up rules: an ended action can't be joined, a full one is refused and nothing is stored. */
    @Test
    public void joinRules() {
        login("13800000003", "wangwu88");
        // Action 3 has ended, so the join button is disabled outright.
        assertFalse(open("3").findViewById(R.id.toPay).isEnabled());

        synchronized (gateway.store()) {
            // Lowering the target to one and adding another user's sign-up makes action 4 full
            // before the screen opens.
            gateway.store().byId("actions", 4).put("maxNum", 1);
            gateway.store().add("joins", (JSONObject) new JSONObject().fluentPut("actionId", 4)
                    .fluentPut("userId", "10000000000000000002").fluentPut("remark", "").fluentPut("joinedDate", "2016-06-11 10:00"));
        }
        ActionDetailActivity full = open("4");
        // One participant out of a target of one gives 1/1 = 100.0%.
        assertEquals("已有1人参加(100.0%)", text(full, R.id.nowPeople));
        click(full.findViewById(R.id.toPay));
        Dialog message = ShadowDialog.getLatestDialog();
        click(message.findViewById(R.id.join));
        waitFor(() -> !message.isShowing());
        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
        // The refused join stores nothing for this user, and the other user's existing sign-up is
        // left in place.
        assertNull(join(4, "10000000000000000003"));
        assertEquals("我要行动", text(full, R.id.toPay));
        assertNotNull(join(4, "10000000000000000002"));
    }
}
