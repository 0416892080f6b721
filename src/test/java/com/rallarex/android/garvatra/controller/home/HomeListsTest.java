/*
 * Exercises the newest, hot and topic list screens against the test gateway; each adapter count
 * includes one footer row. On the newest and hot screens the option group switches between
 * projects and actions and rebuilds the menu from the matching labels, and a menu button picks the
 * category. title() reads a view from the row at a position, and opens() consumes the next started
 * intent and checks its screen and String "id" extra. Store edits are made under the store's
 * monitor and followed by a pull, so the reloaded first page shows them.
 */
package com.rallarex.android.garvatra.controller.home;

import static com.rallarex.android.garvatra.ListGestures.byText;
import static com.rallarex.android.garvatra.ListGestures.openApp;
import static com.rallarex.android.garvatra.ListGestures.pull;
import static com.rallarex.android.garvatra.ListGestures.row;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.ListGestures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationDetailActivity;

/** The newest, hot and topic lists of the home page. */
public class HomeListsTest extends GatewayTestCase {

    /**
     * Project and action rows use different title views, so the caller passes donation_title or
     * action_title.
     */
    private static String title(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Detail screens here receive their id as a String extra, so the comparison is against a
     * String.
     */
    private static void opens(Activity from, Class<?> screen, String id) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getStringExtra("id"));
    }

    @Test
    public void newestListsProjectsAndActionsByCategory() {
        openApp();
        NewestActivity newest = Robolectric.buildActivity(NewestActivity.class).setup().get();
        RadioGroup menu = (RadioGroup) newest.findViewById(R.id.menu);
        ListView list = (ListView) newest.findViewById(R.id.newest_list);
        // The project labels make the menu; the first, 助学, is shown: projects 5 and 1.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        // Four project labels give four menu buttons.
        assertEquals(4, menu.getChildCount());
        assertEquals("【涓助】社区图书角", title(list, 0, R.id.donation_title));
        byText(menu, "环保").performClick();
        // The wait is on the first title, which changes once the 环保 rows have replaced the 助学
        // rows.
        waitFor(() -> "【涓助】西溪湿地清洁行动基金".equals(title(list, 0, R.id.donation_title)));
        scrollToEnd(list);
        // That category has no second page, so scrolling to the end only raises this toast.
        assertEquals("没有更多了!", ShadowToast.getTextOfLatestToast());

        // Actions: the action labels replace the menu, 志愿服务 first: actions 2 and 3.
        ((RadioGroup) newest.findViewById(R.id.option)).getChildAt(1).performClick();
        // Both must hold: two action rows plus footer, and a menu rebuilt from the three action
        // labels.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1 && menu.getChildCount() == 3);
        waitFor(() -> "【行动】敬老院陪伴日".equals(title(list, 0, R.id.action_title)));
        tapRow(list, 0);
        opens(newest, ActionDetailActivity.class, "2");
        synchronized (gateway.store()) {
            // Withdrawing action 2 leaves 志愿服务 with one approved action, so the pull yields 1 + 1.
            gateway.store().byId("actions", 2).put("approved", false);
        }
        pull(newest.findViewById(R.id.swiperefresh_layout));
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
    }

    @Test
    public void hotListsTheSameCategories() {
        openApp();
        HotActivity hot = Robolectric.buildActivity(HotActivity.class).setup().get();
        // The hot screen reuses the newest_list view id.
        ListView list = (ListView) hot.findViewById(R.id.newest_list);
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        tapRow(list, 1);
        opens(hot, DonationDetailActivity.class, "1");
        ((RadioGroup) hot.findViewById(R.id.option)).getChildAt(1).performClick();
        waitFor(() -> "【行动】敬老院陪伴日".equals(title(list, 0, R.id.action_title)));
        byText(hot.findViewById(R.id.menu), "文体").performClick();
        // 文体 holds a single action, so the count and the first title are checked together.
        waitFor(() -> list.getAdapter().getCount() == 1 + 1 && "【行动】少儿绘画公益课".equals(title(list, 0, R.id.action_title)));
    }

    @Test
    public void hotActionsLoadEachPageOfTenOnce() {
        synchronized (gateway.store()) {
            // Eighteen copies of action 2, ids 101 to 118, keep its category; with the two already
            // there that makes 20, exactly two pages of ten.
            for (int i = 1; i <= 18; i++) { // 志愿服务 then has 20 actions
                // clone() copies the category and approval fields, and the new id makes each copy
                // a separate action.
                JSONObject a = (JSONObject) gateway.store().byId("actions", 2).clone();
                a.put("id", 100 + i);
                gateway.store().add("actions", a);
            }
        }
        openApp();
        HotActivity hot = Robolectric.buildActivity(HotActivity.class).setup().get();
        ListView list = (ListView) hot.findViewById(R.id.newest_list);
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        ((RadioGroup) hot.findViewById(R.id.option)).getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getCount() > 2 + 1);
        // Only the first page is in: 10 + 1.
        assertEquals(10 + 1, list.getAdapter().getCount());
        // Stopped at the end, then touched and released there again before the load starts.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 0, eleven visible, eleven in all: the footer is on screen.
        l.onScroll(list, 0, 11, 11);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two idle events in a row, then two scrollToEnd calls, each could ask for page 2; a
        // repeated page would make 30 + 1, so 20 + 1 shows it was loaded once.
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scrollToEnd(list);
        scrollToEnd(list);
        // With 20 items there is no third page, hence the toast.
        assertEquals("没有更多了!", ShadowToast.getTextOfLatestToast());
        assertEquals(20 + 1, list.getAdapter().getCount());
    }

    @Test
    public void topicListsItsProjectsAndActions() {
        SpecialActivity topic = Robolectric.buildActivity(SpecialActivity.class,
                new Intent().putExtra("ID", 1).putExtra("NAME", "环保专题")).setup().get();
        assertEquals("环保专题", text(topic, R.id.title));
        ListView list = (ListView) topic.findViewById(R.id.special_list);
        // Three rows and the footer: action, project 3, action 1.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("【行动】楼道大扫除", title(list, 0, R.id.action_title));
        tapRow(list, 1);
        opens(topic, DonationDetailActivity.class, "3");
        tapRow(list, 2);
        opens(topic, ActionDetailActivity.class, "1");

        // Opened without a topic, it says so and lists nothing.
        SpecialActivity none = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        waitFor(() -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Without a topic even the footer is absent, so the count is 0.
        assertEquals(0, ((ListView) none.findViewById(R.id.special_list)).getAdapter().getCount());
    }
}
