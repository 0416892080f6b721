/*
 * Exercises the donation project page against the gateway: its detail, pictures, donor, feedback
 * and finance tabs, following, donating through PayActivity and PayWebActivity, and the appeal a
 * project answers. Each test opens a page through open(), which waits until the subject text is
 * filled, so later reads see loaded data. The gateway's store is shared with the app under its
 * lock. Tests hold that lock to edit records, to read follows and donations, or to hold back the
 * gateway's answers. Payment outcomes are replayed by fetching the page the web view loaded,
 * taking its first link and passing it to the WebViewClient, then delivering results with
 * receiveResult.
 */
package com.rallarex.android.garvatra.controller.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.community.CommuntityActivity;
import com.rallarex.android.garvatra.controller.sponsor.BaiduMapActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;
import com.rallarex.android.garvatra.view.ScrollViewContainer;

/** A donation project: its page and tabs, following it, donating to it, and the appeal it answers. */
public class DonationDetailActivityTest extends GatewayTestCase {

    @Before
    public void payTheSeededDonations() {
        // Every test starts with the seeded donations marked paid, so the raised totals and donor
        // rows asserted below count them.
        paySeededDonations(); // the seed pays none; these tests need paid gifts
    }

    @Test
    public void showsTheProjectAndItsDonorsFeedbackAndFinance() {
        DonationDetailActivity a = open("4");
        assertEquals("目标10万元", text(a, R.id.expectedAmount));
        assertEquals("已涓募1000.0元(1.0%)", text(a, R.id.totalRaiseAmount));
        ProgressBar bar = (ProgressBar) a.findViewById(R.id.progressBar);
        // A progress of 1000 against a target of 10万 (100000) gives a max-to-progress ratio of
        // 100, matching the 1.0% in the total text.
        assertEquals(100, bar.getMax() / bar.getProgress()); // 1000 of 10万
        assertEquals("李四 LV.1", text(a, R.id.owner) + " " + text(a, R.id.ownerLv));
        ViewPager pictures = (ViewPager) a.findViewById(R.id.view_pager);
        RadioGroup dots = (RadioGroup) a.findViewById(R.id.state_layout);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(2, dots.getChildCount()); // a dot per picture, the shown one checked
        pictures.setCurrentItem(1);
        // Moving the pager to its second page checks the second dot.
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        assertTrue(text(a, R.id.text).endsWith("小雨在医院\n        小雨的病历"));
        assertTrue(((CheckBox) a.findViewById(R.id.status)).isChecked()); // 涓助反馈期: no more gifts
        assertFalse(a.findViewById(R.id.toPay).isEnabled());

        // Pulling up past the detail shows the second page: the floating tabs over the donors.
        assertEquals(View.GONE, a.findViewById(R.id.suspend_Ll).getVisibility());
        // The floating tab bar only appears once the detail has been pulled past its end.
        pullUp(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.suspend_Ll).getVisibility());
        ListView donors = list(a);
        // Donors load asynchronously after the pull, hence the wait before reading the row.
        waitFor(() -> donors.getCount() == 1);
        assertEquals("涓助: 1000", rowText(donors, 0, R.id.money));

        tap(tab(a, 1)); // progress feedback: a web report opens as a page, the other as pictures
        ListView feedback = list(a);
        waitFor(() -> feedback.getCount() == 2);
        // performItemClick with a null view and id 0 reaches the item listener with only the
        // position, here the web report.
        feedback.performItemClick(null, 0, 0);
        WebView page = (WebView) next(a, FeedBackWebActivity.class).findViewById(R.id.webView);
        assertEquals("http://mutualaid.example/?phone/feedback?id=2", shadowOf(page).getLastLoadedUrl());
        feedback.performItemClick(null, 1, 0);
        FeedbackDetailActivity detail = next(a, FeedbackDetailActivity.class);
        waitFor(() -> ((ListView) detail.findViewById(R.id.listview)).getCount() == 1 + 2 + 1); // title, pictures, spacer
        assertEquals("小雨完成第一期化疗", text(detail, R.id.title));

        tap(tab(a, 2)); // finance: the summed total, then a category's breakdown over both reports
        ListView report = list(a);
        waitFor(() -> report.getAdapter() != null);
        assertEquals("涓助总额:1000", text(a, R.id.donations));
        assertEquals("剩余金额：50", text(a, R.id.outDonations));
        // Row 1 of the finance list holds the total breakdown; each child of reportLl is one
        // category, two here.
        ViewGroup total = (ViewGroup) report.getAdapter().getView(1, null, report).findViewById(R.id.reportLl);
        assertEquals(2, total.getChildCount());
        assertEquals("(89.47%)", ((TextView) total.getChildAt(0).findViewById(R.id.percent)).getText().toString());
        click(total.getChildAt(0));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.reportLl) != null); // the ReportDialog
        ViewGroup breakdown = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.reportLl);
        assertEquals(3, breakdown.getChildCount());
        assertEquals("化疗费", ((TextView) breakdown.getChildAt(0).findViewById(R.id.typeOneTv)).getText().toString());
        RadioGroup inPage = (RadioGroup) a.findViewById(R.id.show_menu);
        assertTrue(((RadioButton) inPage.getChildAt(2)).isChecked()); // the page's tabs follow the floating ones
        tap(inPage.getChildAt(0)); // and switch the tab too: the donors again
        waitFor(() -> list(a).getCount() == 1);
        assertTrue(((RadioButton) tab(a, 0)).isChecked());

        // The map button passes the project's coordinates as string extras.
        click(a.findViewById(R.id.map));
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30.25", map.getStringExtra("locationY"));
        click(a.findViewById(R.id.communtity)); // a guest follows no circle: its intro opens
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(CommuntityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followsAndUnfollowsBehindTheLoginGate() {
        // Project 2 is opened as a guest first, so the follow box meets the login gate.
        DonationDetailActivity guest = open("2");
        CheckBox box = (CheckBox) guest.findViewById(R.id.isFollowed);
        click(box);
        // The box stays unchecked because the click becomes a login redirect instead of a follow.
        assertFalse(box.isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login("13800000003", "wangwu88");
        DonationDetailActivity a = open("2");
        CheckBox follow = (CheckBox) a.findViewById(R.id.isFollowed);
        click(follow);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // One follow row now exists for the user id that follows() filters on, and a freshly
        // opened page reads it back as checked.
        assertEquals(1, follows().size());
        assertTrue(((CheckBox) open("2").findViewById(R.id.isFollowed)).isChecked());
        // Clicking the same box again unfollows and removes that row.
        click(follow);
        waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, follows().size());
    }

    @Test
    public void aDonationStaysUnpaidAtTheStandInPaymentPage() throws IOException {
        login("13800000003", "wangwu88");
        DonationDetailActivity detail = open("1");
        click(detail.findViewById(R.id.toPay));
        PayActivity pay = next(detail, PayActivity.class);
        waitFor(() -> text(pay, R.id.description).length() > 0);
        assertEquals("目标5万元", text(pay, R.id.target_amount)); // expectedAmount carries its 万 itself
        assertEquals(View.VISIBLE, pay.findViewById(R.id.hasUnittAmount).getVisibility());
        click(pay.findViewById(R.id.minus)); // the count stays at 1
        assertEquals("1", text(pay, R.id.count));
        click(pay.findViewById(R.id.pay)); // one book bag of 50 is under the minimum
        assertEquals("涓赠金额必须大于100元", ShadowToast.getTextOfLatestToast());
        // Below the minimum no payment page is started.
        assertNull(shadowOf(pay).peekNextStartedActivity());
        click(pay.findViewById(R.id.add));
        // Adding a second bag of 50 makes the total 2 × 50 = 100.0, which meets the minimum.
        assertEquals("100.0", text(pay, R.id.totalPrice));
        click(pay.findViewById(R.id.pay));
        // The payment page starts only after the order is created, so the test waits for the
        // intent first.
        PayWebActivity web = nextWhenStarted(pay, PayWebActivity.class);
        JSONObject order = lastDonation();
        // The order is stored with amount "100" and stays unpaid until something marks it paid.
        assertEquals("100", order.getString("amount"));
        assertFalse(order.getBooleanValue("paid"));

        // The stand-in page takes no payment: it says unpaid and leads back through the fail callback.
        String page = get(web.getIntent().getStringExtra("URL"));
        assertTrue(page.contains("未支付"));
        // The page's link leads to the fail callback: the web activity finishes with
        // RESULT_CANCELED and the pay page stays open.
        follow(web, link(page));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        assertFalse(pay.isFinishing());
        assertEquals("已涓募300.0元(0.6%)", text(open("1"), R.id.totalRaiseAmount)); // the gift does not count
    }

    @Test
    public void aPaidDonationShowsTheThanksCardAndCounts() throws IOException {
        login("13800000003", "wangwu88");
        DonationDetailActivity detail = open("2");
        click(detail.findViewById(R.id.toPay));
        PayActivity pay = next(detail, PayActivity.class);
        waitFor(() -> pay.findViewById(R.id.noUnittAmount).getVisibility() == View.VISIBLE);
        ((EditText) pay.findViewById(R.id.totalAmount)).setText("99");
        click(pay.findViewById(R.id.pay));
        assertEquals("涓赠金额必须大于100元", ShadowToast.getTextOfLatestToast());
        // The preset amount chosen here is the 300 that the thanks card reports later.
        click(pay.findViewById(R.id.threebucks));
        // Giving anonymously makes the new donor row show the anonymous name asserted at the end.
        tap(pay.findViewById(R.id.anonymous));
        click(pay.findViewById(R.id.pay));
        PayWebActivity web = nextWhenStarted(pay, PayWebActivity.class);

        // Only a test pays: it marks the order paid in the gateway's store; the page then leads to the success callback.
        synchronized (gateway.store()) {
            lastDonation().put("paid", true);
        }
        follow(web, link(get(web.getIntent().getStringExtra("URL"))));
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The web page's RESULT_OK is handed to the pay page, which then finishes with its own
        // result.
        shadowOf(pay).receiveResult(web.getIntent(), Activity.RESULT_OK, null);
        assertTrue(pay.isFinishing());
        // Delivering the pay page's result to the detail page opens the thanks card dialog read
        // below.
        shadowOf(detail).receiveResult(pay.getIntent(), Activity.RESULT_OK, shadowOf(pay).getResultIntent());

        Dialog card = ShadowDialog.getLatestDialog();
        click(card.findViewById(R.id.share)); // before the card has loaded
        waitFor(() -> "300元".equals(((TextView) card.findViewById(R.id.amount)).getText().toString()));
        assertEquals("西湖公益圈", ((TextView) card.findViewById(R.id.group)).getText().toString());
        // The detail page reloads after the result, so the paid gift now counts in its total and
        // donor list.
        waitFor(() -> text(detail, R.id.totalRaiseAmount).equals("已涓募800.0元(4.0%)"));
        ListView donors = list(detail);
        waitFor(() -> donors.getCount() == 2);
        assertEquals("匿名爱心人士", rowText(donors, 0, R.id.owner));
    }

    @Test
    public void showsTheAppealAndTheProjectsMadeForIt() {
        // Project 2 answers no appeal, so its appeal button is disabled.
        assertFalse(open("2").findViewById(R.id.original).isEnabled()); // no appeal behind it
        DonationDetailActivity project = open("1");
        click(project.findViewById(R.id.original));
        DonationOriginalActivity appeal = next(project, DonationOriginalActivity.class);
        waitFor(() -> text(appeal, R.id.subject).length() > 0);
        assertEquals("山区小学需要冬季棉衣", text(appeal, R.id.subject));
        assertEquals("李四", text(appeal, R.id.owner));
        assertEquals("2016-04-08 10:00 发布", text(appeal, R.id.publishedDate));
        assertEquals("淳安某小学30名学生缺少冬衣。\n        学校", text(appeal, R.id.content));
        click(appeal.findViewById(R.id.original));
        DonationListActivity made = next(appeal, DonationListActivity.class);
        ListView list = (ListView) made.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        // The appeal's project list leads back to project 1, the page this test started from.
        assertEquals("1", next(made, DonationDetailActivity.class).getIntent().getStringExtra("id"));
    }

    /** The project's and the appeal's links tapped before their detail has come do nothing. */
    @Test
    public void tapsBeforeTheDetailHasLoaded() {
        login("13800000003", "wangwu88");
        DonationDetailActivity project;
        synchronized (gateway.store()) { // the gateway answers once this ends
            project = Robolectric.buildActivity(DonationDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
            DonationOriginalActivity appeal = Robolectric.buildActivity(DonationOriginalActivity.class, new Intent().putExtra("id", "3")).setup().get();
            // Each link of both pages is clicked while their detail is still held back by the
            // lock.
            for (int id : new int[] {R.id.map, R.id.original, R.id.communtity}) {
                click(appeal.findViewById(id));
                click(project.findViewById(id));
            }
            click(project.findViewById(R.id.share));
            click(project.findViewById(R.id.toPay));
            // The appeal page has started nothing while the gateway is held back.
            assertNull(shadowOf(appeal).getNextStartedActivity());
        }
        // After the lock is released the project page has still started nothing, so the early
        // clicks were dropped rather than queued.
        assertNull(shadowOf(project).getNextStartedActivity());
        // Waiting for the load lets the gateway's held answer be handled before the test ends.
        waitFor(() -> text(project, R.id.subject).length() > 0);
    }

    /** A project with no pictures shows; it shares, and is donated to, without one. */
    @Test
    public void aProjectWithNoPictures() {
        synchronized (gateway.store()) {
            // Empties project 2's picture list in the store before the page is opened.
            gateway.store().byId("projects", 2).put("files", new JSONArray());
        }
        login("13800000003", "wangwu88");
        DonationDetailActivity a = open("2");
        // With no pictures there are no dots.
        assertEquals(0, ((RadioGroup) a.findViewById(R.id.state_layout)).getChildCount());
        click(a.findViewById(R.id.share));
        // The share dialog still opens without a picture to share.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(a.findViewById(R.id.toPay));
        next(a, PayActivity.class);
    }

    // ---- helpers ----

    /** The project page as a feed row opens it, once its detail has loaded. */
    private static DonationDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        DonationDetailActivity a = Robolectric.buildActivity(DonationDetailActivity.class, intent).setup().get();
        waitFor(() -> text(a, R.id.subject).length() > 0);
        return a;
    }

    private static <T extends Activity> T nextWhenStarted(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued for next() to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Scrolls the detail to its end and drags further up, as a finger does. */
    private static void pullUp(DonationDetailActivity a) {
        ScrollViewContainer c = (ScrollViewContainer) a.findViewById(R.id.containerSv);
        ScrollView first = (ScrollView) c.getChildAt(0);
        first.scrollTo(0, first.getChildAt(0).getHeight()); // to its end at once (fullScroll animates)
        // All events share one timestamp, which is enough for the container to read a drag.
        long t = SystemClock.uptimeMillis();
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // MOVE events go from y 380 down to 100 in steps of 20, fifteen of them, so the finger
        // drags 300 pixels up from the DOWN at 400.
        for (int y = 380; y >= 100; y -= 20) {
            c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** A tap on a box or tab, which has no click listener of its own. */
    private static void tap(View v) {
        v.performClick();
        // Idling runs the callbacks and posted work that the click queued before the caller reads
        // the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View tab(DonationDetailActivity a, int i) {
        return ((RadioGroup) a.findViewById(R.id.suspend_menu)).getChildAt(i);
    }

    /** The list of the tab now shown. */
    private static ListView list(DonationDetailActivity a) {
        // Idling first lets a tab switch replace the content before the list is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The search is limited to R.id.content, so it finds the list of the tab now shown.
        return (ListView) a.findViewById(R.id.content).findViewById(R.id.listview);
    }

    private static String rowText(ListView list, int row, int id) {
        // Builds a fresh row view from the list's adapter, so the text is what the adapter binds,
        // whether or not the row is on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private List<JSONObject> follows() {
        synchronized (gateway.store()) {
            return gateway.store().where("projectFollows", "userId", "10000000000000000003");
        }
    }

    private JSONObject lastDonation() {
        synchronized (gateway.store()) {
            List<JSONObject> mine = gateway.store().where("donations", "userId", "10000000000000000003");
            // Takes the final match in the list the store returns, which the tests treat as the
            // order just placed; it fails if the user has no donations.
            return mine.get(mine.size() - 1);
        }
    }

    /** A page fetched as the WebView would (through the JVM proxy, to the gateway replacement). */
    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String link(String page) {
        // Matches the first double-quoted href value; the assertion fails the test if the page has
        // no link.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(m.find());
        return m.group(1);
    }

    /** The user taps a link on the page PayWebActivity shows. */
    private static void follow(PayWebActivity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Checks that the web view loaded the URL from its intent before any link is followed.
        assertEquals(web.getIntent().getStringExtra("URL"), shadowOf(view).getLastLoadedUrl());
        // Calls the client's shouldOverrideUrlLoading directly, as a tap on the link would, so the
        // activity's callback handling runs without loading the page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }
}
