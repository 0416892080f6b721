/*
 * Tests my actions: the joined and created tabs, cancelling a created action, posting feedback on
 * a finished one, switching tabs mid-load, and paging. open() builds the screen and waits for the
 * header; created() switches to the second tab and waits for that tab's header. header() reads
 * from the list's first header view, and rows are read from position 1 onwards past it. Results
 * from the feedback screen go back by hand through receiveResult, and store reads happen under the
 * store's lock, which the tab test also uses to hold back a reply.
 */
package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.controller.center.Rows.row;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;

import gateway.Gateway;

/** My actions: the joined and created tabs, cancelling one, posting feedback on one, paging. */
public class MyActionActivityTest extends GatewayTestCase {

    /** The screen as the personal centre opens it, on its first tab, loaded. */
    private static MyActionActivity open() {
        MyActionActivity my = Robolectric.buildActivity(MyActionActivity.class).setup().get();
        // The amount line starts with "共" only once the tab's data has filled the header.
        waitFor(() -> header(my, R.id.amount).startsWith("共"));
        return my;
    }

    private static String header(MyActionActivity my, int id) {
        ListView list = (ListView) my.findViewById(R.id.listview);
        // The counts live in the list's header view, not in a separate view on the screen.
        return ((TextView) shadowOf(list).getHeaderViews().get(0).findViewById(id)).getText().toString();
    }

    /** Switches to the created tab and waits for its header. */
    private static ListView created(MyActionActivity my) {
        ((RadioGroup) my.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
        // Only the created tab's header mentions "征集中", so this wait proves the switch took
        // effect.
        waitFor(() -> header(my, R.id.number).contains("征集中"));
        return (ListView) my.findViewById(R.id.listview);
    }

    @Test
    public void myActions() {
        login("13800000002", "lisi_2016");
        MyActionActivity my = open();
        ListView list = (ListView) my.findViewById(R.id.listview);
        assertEquals("共1个行动", header(my, R.id.amount));
        assertEquals("1个待行动", header(my, R.id.number));
        // Position 1 is the first row after the header.
        View joined = row(list, 1);
        assertEquals("断桥环湖捡垃圾", Rows.text(joined, R.id.message));
        assertEquals("报名中", Rows.text(joined, R.id.status));
        assertEquals(View.VISIBLE, joined.findViewById(R.id.action_info).getVisibility());
        click(joined.findViewById(R.id.action_info));
        // The info dialog opens only after an asynchronous load.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("行动召集人张三", ((TextView) info.findViewById(R.id.ower)).getText().toString());
        // Dismissing it keeps it from being mistaken for a later dialog.
        info.dismiss();
        click(joined.findViewById(R.id.toDetail));
        Intent detail = shadowOf(my).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        created(my);
        assertEquals("共3个行动", header(my, R.id.amount));
        // The created tab counts actions still gathering sign-ups and finished ones still waiting
        // for feedback.
        assertEquals("3个征集中 0个待反馈", header(my, R.id.number));
        View own = row(list, 1);
        assertEquals("少儿绘画公益课", Rows.text(own, R.id.message));
        assertEquals("已有0人参与,还在征集中", Rows.text(own, R.id.status));
        assertEquals(View.VISIBLE, own.findViewById(R.id.action_cancel).getVisibility());
    }

    @Test
    public void cancelAnActionIPublished() {
        login("13800000001", "abc123");
        ListView list = created(open());
        View own = row(list, 1);
        assertEquals("断桥环湖捡垃圾", Rows.text(own, R.id.message));
        click(own.findViewById(R.id.action_cancel));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.cancel));
        // An empty reason is refused and the dialog stays open.
        assertEquals("原因是空的，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.content)).setText("天气预报有暴雨");
        click(dialog.findViewById(R.id.cancel));
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row's status is reloaded from the gateway after the cancel succeeds.
        waitFor(() -> "已取消".equals(Rows.text(row(list, 1), R.id.over)));
        synchronized (gateway.store()) {
            JSONObject action = gateway.store().byId("actions", 1);
            assertEquals("已取消", action.getString("status"));
            // The reason typed in the dialog is stored together with the new status.
            assertEquals("天气预报有暴雨", action.getString("cancelReason"));
        }
    }

    @Test
    public void postFeedbackOnAFinishedAction() throws IOException {
        login("13800000001", "abc123");
        MyActionActivity my = open();
        ListView list = created(my);
        // For this user, one action is still gathering sign-ups and one has finished without
        // feedback.
        assertEquals("1个征集中 1个待反馈", header(my, R.id.number));
        View over = row(list, 2);
        assertEquals("社区义诊", Rows.text(over, R.id.message));
        click(over.findViewById(R.id.feedback));
        // The request is peeked rather than taken, so next() can still fetch the screen and the
        // same intent can carry the result back later.
        Intent request = shadowOf(my).peekNextStartedActivityForResult().intent;
        ActionFeedbackActivity feedback = next(my, ActionFeedbackActivity.class);

        // Checks: a title, a text, then at least one picture.
        click(feedback.findViewById(R.id.release));
        assertEquals("标题内容为空，请填写", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.subject)).setText("义诊圆满结束");
        ((EditText) feedback.findViewById(R.id.content)).setText("共为86位居民测量了血压血糖。");
        click(feedback.findViewById(R.id.release));
        assertEquals("最少需要上传一张图片和一段描述", ShadowToast.getTextOfLatestToast());

        // A picture: camera, then crop, through ImageDialog; its caption.
        ViewGroup rows = (ViewGroup) feedback.findViewById(R.id.feedback_layout);
        ShadowActivity shadow = shadowOf(feedback);
        for (int pick = 0; pick < 2; pick++) { // the second replaces the row's picture
            click(rows.getChildAt(0).findViewById(R.id.picture));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.take_picture));
            // The camera's result has no data, and the screen then starts a crop.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            Intent crop = shadow.getNextStartedActivityForResult().intent;
            try (InputStream png = Gateway.class.getResourceAsStream("/img/action.png")) {
                // Writing a real PNG to the crop's output path gives the screen an image to read
                // when the crop result arrives.
                Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), png.readAllBytes());
            }
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        }
        assertEquals(2, rows.getChildCount()); // the next picture's row, one only
        click(feedback.findViewById(R.id.release));
        assertEquals("介绍内容是空的，请填写", ShadowToast.getTextOfLatestToast()); // its caption
        ((EditText) rows.getChildAt(0).findViewById(R.id.description)).setText("医生为老人量血压");
        click(feedback.findViewById(R.id.release));
        // The screen finishes only once the upload and the save have succeeded.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // Back on my actions: one fewer awaiting feedback; the action's feedback tab shows it.
        shadowOf(my).receiveResult(request, Activity.RESULT_OK, null);
        // Returning the result refreshes the header, and the finished action no longer waits for
        // feedback.
        waitFor(() -> header(my, R.id.number).equals("1个征集中 0个待反馈"));
        Intent intent = new Intent(my, ActionDetailActivity.class).putExtra("id", "3");
        ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class, intent).setup().get();
        ((RadioGroup) detail.findViewById(R.id.suspend_menu)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the feedback tab replaces the participants
        ListView pictures = (ListView) detail.findViewById(R.id.content).findViewById(R.id.listview);
        waitFor(() -> pictures.getAdapter() != null);
        // Row 0 holds the feedback's title and row 1 its first picture with the caption.
        assertEquals("义诊圆满结束", Rows.text(row(pictures, 0), R.id.title));
        assertEquals("医生为老人量血压", Rows.text(row(pictures, 1), R.id.text));
        synchronized (gateway.store()) {
            JSONArray stored = gateway.store().where("actionFeedbacks", "actionId", 3).get(0).getJSONArray("pictures");
            // The uploaded picture is stored as a URL ending in .png.
            assertTrue(stored.getJSONObject(0).getString("url").endsWith(".png"));
        }
    }

    /** Tab switches: a tap on the list before the reply; a reply for the tab left is dropped. */
    @Test
    public void switchingTabs() throws InterruptedException {
        login("13800000001", "abc123");
        MyActionActivity my;
        synchronized (gateway.store()) { // the joined tab's reply waits
            my = Robolectric.buildActivity(MyActionActivity.class).setup().get();
        }
        Rows.replyQueued();
        ListView list = created(my);
        // The created tab loads even though the first tab's reply was held back.
        assertEquals("1个征集中 1个待反馈", header(my, R.id.number));
        RadioGroup tabs = (RadioGroup) my.findViewById(R.id.radiogroup);
        row(list, 1);
        tabs.getChildAt(0).performClick();
        Rows.touch(list, list.getChildAt(0), 0); // on the header
        // After switching back, the joined tab's header loads again.
        waitFor(() -> header(my, R.id.number).endsWith("待行动"));
        row(list, 1);
        tabs.getChildAt(1).performClick();
        Rows.touch(list, list.getChildAt(0), 0);
        waitFor(() -> header(my, R.id.number).contains("征集中"));
    }

    /** The created tab pages by 10; a scroll to the end adds the rest, then says there is no more. */
    @Test
    public void pagingOfCreatedActions() {
        synchronized (gateway.store()) {
            // Eleven copies of action 5, with ids 101 to 111 and published from the 1st to the
            // 11th of June, give this user more created actions than fit on one page.
            for (int i = 1; i <= 11; i++) {
                JSONObject a = (JSONObject) gateway.store().byId("actions", 5).clone();
                a.put("id", 100 + i);
                a.put("publishedDate", String.format("2016-06-%02d 08:00", i));
                gateway.store().add("actions", a);
            }
        }
        login("13800000003", "wangwu88");
        MyActionActivity my = open();
        ListView list = created(my);
        // Twelve created actions: the eleven copies plus one already seeded.
        assertEquals("共12个行动", header(my, R.id.amount));
        assertEquals(1 + 10 + 1, list.getAdapter().getCount()); // header, a page, footer
        scrollToEnd(list);
        // Scrolling to the end loads the last two.
        waitFor(() -> list.getAdapter().getCount() == 1 + 12 + 1);
        scrollToEnd(list);
        // A second scroll finds nothing more and shows a toast, and the count stays the same.
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1 + 12 + 1, list.getAdapter().getCount());
    }
}
