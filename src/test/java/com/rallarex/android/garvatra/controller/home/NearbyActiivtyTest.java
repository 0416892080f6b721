package com.rallarex.android.garvatra.controller.home;

import static com.rallarex.android.garvatra.ListGestures.pull;
import static com.rallarex.android.garvatra.ListGestures.row;
import static com.rallarex.android.garvatra.ListGestures.scrollToEnd;
import static com.rallarex.android.garvatra.ListGestures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.action.ActionDetailActivity;
import com.rallarex.android.garvatra.controller.donation.DonationOriginalActivity;

/** Appeals and actions near the phone's position, nearest first. */
public class NearbyActiivtyTest extends GatewayTestCase {

    @After
    public void forgetPosition() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void aTabSwitchBeforeTheFirstFixStopsTheClientItReplaces() {
        NearbyActiivty nearby = Robolectric.buildActivity(NearbyActiivty.class).create().get();
        LocationClient first = ReflectionHelpers.getField(nearby, "locClient");
        ((RadioGroup) nearby.findViewById(R.id.option)).getChildAt(1).performClick(); // no fix yet
        assertFalse("the replaced client still reports", ReflectionHelpers.<Handler>getField(first, "handler").hasMessages(0));
    }

    @Test
    public void browsesWhatIsNearTheWestLake() {
        // The phone stands at the Broken Bridge (lat 30.26, lng 120.15).
        System.setProperty("location.latitude", "30.26");
        System.setProperty("location.longitude", "120.15");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ID", 1)).setup().get();
        click(main.findViewById(R.id.nearby));
        NearbyActiivty nearby = next(main, NearbyActiivty.class);

        // Appeals tab: the first fix loads the four appeals, nearest first, each with its distance.
        ListView list = (ListView) nearby.findViewById(R.id.newest_list);
        waitFor(() -> list.getAdapter().getCount() == 4 + 1); // rows + footer
        assertEquals("【求助】环卫工人夏季缺少防暑用品", rowText(list, 0, R.id.appeal_title));
        assertEquals("1.1km", rowText(list, 0, R.id.appeal_distance));
        assertEquals("【求助】山区小学需要冬季棉衣", rowText(list, 3, R.id.appeal_title));
        tapRow(list, 0);
        Intent appeal = shadowOf(nearby).getNextStartedActivity();
        assertEquals(DonationOriginalActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals("1", appeal.getStringExtra("id"));

        // Actions tab: the five approved actions, the one on the spot first.
        RadioGroup tabs = (RadioGroup) nearby.findViewById(R.id.option);
        tabs.getChildAt(1).performClick(); // a radio button: checked, no click listener
        waitFor(() -> list.getAdapter().getCount() == 5 + 1);
        assertEquals("【行动】断桥环湖捡垃圾", rowText(list, 0, R.id.action_title));
        assertEquals("0m", rowText(list, 0, R.id.action_distance));
        assertEquals("960m", rowText(list, 1, R.id.action_distance));
        tapRow(list, 1);
        Intent action = shadowOf(nearby).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("6", action.getStringExtra("id"));

        // Scrolling past the last action finds no second page; a pull reloads the first, now
        // without the action the circle has since withdrawn.
        scrollToEnd(list);
        waitFor(() -> "没有更多了!".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (gateway.store()) {
            gateway.store().byId("actions", 4).put("approved", false);
        }
        pull(nearby.findViewById(R.id.swiperefresh_layout));
        waitFor(() -> list.getAdapter().getCount() == 4 + 1);

        // The circle label goes back.
        click(nearby.findViewById(R.id.communtity));
        assertTrue(nearby.isFinishing());
    }
}
