/*
 * Covers my donations screen: the list and its paging, rating a donated project, and applying for
 * an invoice. Every test first marks the seeded donations as paid, then open() logs in as the
 * donor and waits until rows have loaded. rowView and row read list items through the adapter,
 * shifted by one to skip the header. Results from the evaluation and invoice screens are handed
 * back to the list with receiveResult, and the test checks that the list refreshes.
 */
package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationReviewActivity;

import gateway.Views;

/** My donations: the list and its paging, evaluating a project, applying for an invoice. */
public class DonationActivityTest extends GatewayTestCase {
    /**
     * Store id of the donor whose list is shown; the added donations are filed under it.
     */
    private static final String ZHANG = "10000000000000000001";

    @Before
    public void payTheSeededDonations() {
        paySeededDonations(); // the seed pays none; these tests need paid gifts
    }

    @Test
    public void listsMyDonationsAndOpensTheProject() {
        DonationActivity a = open();
        // The summary line is the title that open() passes in the intent.
        assertEquals("共3份爱心 750元", text(a, R.id.love_number));
        assertEquals("2条待评价", text(a, R.id.unJudgeTotal)); // 书包 is judged already
        assertEquals("社区图书角", row(a, 0, R.id.message));
        assertEquals("已寄出", row(a, 1, R.id.status));
        click(rowView(a, 0, R.id.toDetail));
        // The project's id reaches the detail screen as a string extra.
        assertEquals("5", next(a, DonationDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void pagesMyDonations() {
        synchronized (gateway.store()) {
            // Ten more paid donations, dated the 10th to the 19th of March 2016, make 13 paid
            // gifts in all.
            for (int i = 10; i < 20; i++) {
                gateway.store().add("donations", Views.obj("id", 100 + i, "projectId", 3, "userId", ZHANG, "amount", "100",
                        "donatedDate", "2016-03-" + i + " 10:00", "anonymous", "N", "paid", true));
            }
            gateway.store().add("donations", Views.obj("id", 200, "projectId", 3, "userId", ZHANG, "amount", "100",
                    "donatedDate", "2016-07-01 10:00", "anonymous", "N", "paid", false)); // unpaid: not mine yet
        }
        DonationActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.listview);
        // The first page shows ten of the 13 paid gifts, between a header and a footer.
        assertEquals(1 + 10 + 1, list.getCount());
        assertEquals("社区图书角", row(a, 0, R.id.message));
        scrollToEnd(list);
        // Scrolling to the end loads the remaining three.
        waitFor(() -> list.getCount() == 1 + 13 + 1);
        scrollToEnd(list);
        // A further scroll finds nothing more, shows a toast and leaves the count unchanged.
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1 + 13 + 1, list.getCount());
    }

    @Test
    public void evaluatesADonatedProject() {
        DonationActivity a = open();
        click(rowView(a, 1, R.id.evaluation)); // 独居老人午餐计划
        EvaluationActivity e = next(a, EvaluationActivity.class);
        waitFor(() -> text(e, R.id.title).length() > 0);
        assertEquals("独居老人午餐计划", text(e, R.id.title));
        click(e.findViewById(R.id.post_evaluation));
        // The form checks the text first and the rating second, so each refusal appears in this
        // order.
        assertEquals("介绍内容是空的，请填写", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.content)).setText("午餐准时送到，老人们很满意。");
        click(e.findViewById(R.id.post_evaluation));
        assertEquals("没有打分，请打分", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) e.findViewById(R.id.option)).getChildAt(1).performClick(); // 好评
        click(e.findViewById(R.id.post_evaluation));
        waitFor(() -> e.isFinishing());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // The evaluation's result is delivered to the list by hand, and the list then refreshes
        // its counts and row.
        shadowOf(a).receiveResult(e.getIntent(), Activity.RESULT_OK, shadowOf(e).getResultIntent());
        // One of the two gifts waiting for a rating is now rated.
        assertEquals("1条待评价", text(a, R.id.unJudgeTotal));
        assertEquals(View.VISIBLE, rowView(a, 1, R.id.edit_evaluation).getVisibility());
        DonationReviewActivity reviews = Robolectric.buildActivity(DonationReviewActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        ListView list = (ListView) reviews.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The new review is read at position 1 of the project's review list.
        assertEquals("午餐准时送到，老人们很满意。", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void appliesForAnInvoice() {
        DonationActivity a = open();
        click(rowView(a, 0, R.id.invoice)); // 社区图书角, 150
        InvoiceActivity inv = next(a, InvoiceActivity.class);
        waitFor(() -> text(inv, R.id.title).length() > 0); // prefilled from the last invoice
        assertEquals("发票金额150元", text(inv, R.id.money));
        assertEquals("杭州市西湖区文三路1号", text(inv, R.id.address));
        ((EditText) inv.findViewById(R.id.phone)).setText("1380000");
        click(inv.findViewById(R.id.submit));
        assertEquals("请输入完整的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) inv.findViewById(R.id.phone)).setText("13800000009");
        click(inv.findViewById(R.id.submit));
        waitFor(() -> inv.isFinishing());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        synchronized (gateway.store()) {
            // The invoice is stored under the donation it was requested for.
            List<JSONObject> l = gateway.store().where("invoices", "donationId", 5);
            assertEquals("13800000009", l.get(0).getString("contact"));
        }

        shadowOf(a).receiveResult(inv.getIntent(), Activity.RESULT_OK, null);
        // After the result comes back, the row reloads as pending and its invoice button is
        // hidden.
        waitFor(() -> "申请中".equals(row(a, 0, R.id.status)));
        assertEquals(View.INVISIBLE, rowView(a, 0, R.id.invoice).getVisibility());
    }

    // ---- helpers ----

    /** My donations as the personal centre opens them (its summary as the title), logged in as 张三. */
    private static DonationActivity open() {
        login("13800000001", "abc123");
        Intent intent = new Intent().putExtra("title", "共3份爱心 750元");
        DonationActivity a = Robolectric.buildActivity(DonationActivity.class, intent).setup().get();
        // A count above two means at least one row has loaded besides the header and footer.
        waitFor(() -> ((ListView) a.findViewById(R.id.listview)).getCount() > 2);
        return a;
    }

    private static View rowView(DonationActivity a, int row, int id) {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // Adding one to the index skips the list's header, so row 0 is the first donation.
        return list.getAdapter().getView(row + 1, null, list).findViewById(id);
    }

    private static String row(DonationActivity a, int row, int id) {
        return ((TextView) rowView(a, row, id)).getText().toString();
    }
}
