/*
 * Drives the action form from the home screen through each refusal its release button gives. It
 * fills one field at a time so that the next check in line is the one that fires, then reads the
 * stored action back from the gateway's store. The second test opens the start, end and closing
 * time pickers out of order and with clashing times. It checks which toast each choice raises and
 * which labels keep their old value. Private helpers type into fields, press release and wait for
 * a toast, and build the expected date and label strings from the current day.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.home;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickPhoto;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickPlace;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickTime;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickType;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.sponsor;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** Publishing an action: every check of the form in its order, then the stored action awaiting approval. */
public class ActionActivityTest extends GatewayTestCase {

    @Test
    public void eachCheckStopsTheReleaseUntilTheActionIsStoredForApproval() throws IOException {
        ActionActivity form = sponsor(home(), R.id.action, ActionActivity.class);
        release(form, "标题内容为空，请填写");
        type(form, R.id.title, "西湖边捡垃圾");
        release(form, "介绍内容是空的，请填写");
        type(form, R.id.content, "带上手套，一起清理湖边。");
        // Title and text are not enough: the coordinate check comes next, and only a place picked
        // on the map meets it.
        release(form, "坐标是空的，请重新输入");
        pickPlace(form, "天安门");
        assertEquals("北京市东城区东长安街", text(form, R.id.address));
        release(form, "请选择时间"); // empty counts pass the digit check
        pickTime(form, R.id.start_date, 1, 9, 0);
        pickTime(form, R.id.end_date, 1, 12, 0);
        // The closing time of 08:30 falls before the 09:00 start and is still accepted; the second
        // test shows that the only limit on it is the end time.
        pickTime(form, R.id.expiredate, 1, 8, 30);
        assertEquals(label(1, "09:00"), text(form, R.id.startdate));
        release(form, "照片内容为空，请添加照片");
        pickPhoto(form, R.id.pic_2);
        release(form, "行动人数为空，请重新输入");
        // A count with a non-digit passes the empty check but fails the number check; 30 against
        // 20 then fails the order check, and 5 against 20 clears it.
        type(form, R.id.minnum, "2x");
        release(form, "请输入正确的人数");
        type(form, R.id.minnum, "30");
        type(form, R.id.maxnum, "20");
        release(form, "行动最小人数大于最大人数，请重新输入");
        type(form, R.id.minnum, "5");
        release(form, "行动类型为空，请选择行动类型");
        pickType(form, R.id.action_type, "环保");
        assertEquals("环保", text(form, R.id.action));

        release(form, "发起行动成功，等待圈主审核");
        // The form closes once the action is stored, and the store is read while holding its lock,
        // as every store read in these tests does.
        waitFor(form::isFinishing);
        synchronized (gateway.store()) {
            JSONObject a = gateway.store().byId("actions", 7);
            assertEquals("西湖边捡垃圾|1|false|published|环保|5|20|北京市东城区东长安街",
                    String.join("|", a.getString("subject"), a.getString("groupId"), a.getString("approved"),
                            a.getString("status"), a.getString("type"), a.getString("minNum"), a.getString("maxNum"),
                            a.getString("location")));
            // the map centre's pixel, on 天安门广场: x is the longitude, y the latitude
            assertEquals(116.3975, a.getDoubleValue("locationX"), 1e-3);
            assertEquals(39.9087, a.getDoubleValue("locationY"), 1e-3);
            // date(1) is tomorrow in yyyy-MM-dd, matching day index 1 chosen in the picker.
            assertEquals(date(1) + " 08:30", a.getString("expireDate"));
            assertEquals(1, a.getJSONArray("files").size());
        }
    }

    @Test
    public void timesMustComeInOrder() {
        ActionActivity form = sponsor(home(), R.id.action, ActionActivity.class);
        // With no start chosen, tapping the end field is refused with a toast, and the closing
        // field likewise needs an end first.
        click(form.findViewById(R.id.end_date));
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.expiredate));
        assertEquals("请先选择结束时间", ShadowToast.getTextOfLatestToast());

        pickTime(form, R.id.start_date, 2, 10, 0);
        pickTime(form, R.id.end_date, 2, 9, 0);
        assertEquals("结束时间要大于开始时间", ShadowToast.getTextOfLatestToast());
        // A time equal to the start gets its own toast, separate from the earlier-than-start one,
        // and after both refusals the end label is still empty.
        pickTime(form, R.id.end_date, 2, 10, 0);
        assertEquals("行动开始时间不能等于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.enddate));
        pickTime(form, R.id.end_date, 2, 18, 0);
        assertEquals(label(2, "18:00"), text(form, R.id.enddate));

        pickTime(form, R.id.expiredate, 2, 18, 1);
        assertEquals("截止时间要小于结束时间", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.expiredate, 2, 18, 0); // may equal the end
        // The closing time shows in closing_of_entries, a different view from the expiredate field
        // that was tapped.
        assertEquals(label(2, "18:00"), text(form, R.id.closing_of_entries));

        // Moving the start past the chosen 18:00 end is refused, and the start label keeps its
        // 10:00.
        pickTime(form, R.id.start_date, 2, 19, 0);
        assertEquals("开始时间要小于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(label(2, "10:00"), text(form, R.id.startdate));
    }

    private static void type(ActionActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Waits instead of asserting at once, because some toasts, such as the success one, appear
     * only after a request returns.
     */
    private static void release(ActionActivity form, String toast) {
        click(form.findViewById(R.id.release));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** yyyy-MM-dd of today + days. */
    private static String date(int days) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls into the next month or year as needed.
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** The form's label of today + days at time. */
    private static String label(int days, String time) {
        // For yyyy-MM-dd, substring(5) leaves MM-dd and the dash becomes 月, so label(1, "09:00")
        // gives MM月dd日 09:00 for tomorrow.
        return date(days).substring(5).replace("-", "月") + "日 " + time;
    }
}
