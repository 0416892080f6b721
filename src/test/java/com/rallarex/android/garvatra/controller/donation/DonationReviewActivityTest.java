package com.rallarex.android.garvatra.controller.donation;

import static com.rallarex.android.garvatra.controller.center.DonationActivityTest.loadMore;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

import gateway.Views;

/** A project's reviews: the score header, the 好/中/差 tabs, paging, and a reviewer's history. */
public class DonationReviewActivityTest extends GatewayTestCase {

    @Test
    public void readsReviewsByScoreAndAReviewersHistory() {
        Intent project = new Intent().putExtra("id", "1");
        DonationDetailActivity detail = Robolectric.buildActivity(DonationDetailActivity.class, project).setup().get();
        waitFor(() -> text(detail, R.id.juge).length() > 0);
        assertEquals("3.0分", text(detail, R.id.juge));
        click(detail.findViewById(R.id.review));
        DonationReviewActivity reviews = next(detail, DonationReviewActivity.class);
        ListView list = (ListView) reviews.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("3.0", text(reviews, R.id.score));
        assertEquals("差评1", tab(reviews, 3).getText().toString());
        assertEquals(1 + 3 + 1, list.getCount()); // header, reviews, footer

        tab(reviews, 3).performClick();
        waitFor(() -> list.getCount() == 1 + 1 + 1);
        list.performItemClick(null, 1, 0);
        ReviewHistoryActivity history = next(reviews, ReviewHistoryActivity.class);
        ListView own = (ListView) history.findViewById(R.id.listview);
        waitFor(() -> own.getCount() == 2 + 1); // 李四's two reviews, footer
        TextView first = (TextView) own.getAdapter().getView(0, null, own).findViewById(R.id.content);
        assertEquals("有了反馈，希望以后更及时一些。", first.getText().toString());
    }

    @Test
    public void pagesAndFiltersReviewsInTheGateway() {
        Intent none = new Intent().putExtra("id", "3");
        Robolectric.buildActivity(DonationReviewActivity.class, none).setup();
        waitFor(() -> "暂无涓评".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (gateway.store()) {
            for (int i = 10; i < 22; i++) {
                gateway.store().add("judgments", Views.obj("projectId", 3, "userId", "10000000000000000001",
                        "score", i == 21 ? "差" : "好", "content", "第" + i + "条", "judgedDate", "2016-06-" + i + " 10:00"));
            }
        }
        DonationReviewActivity reviews = Robolectric.buildActivity(DonationReviewActivity.class, none).setup().get();
        ListView list = (ListView) reviews.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("好评11", tab(reviews, 1).getText().toString());
        assertEquals(1 + 10 + 1, list.getCount());
        loadMore(list);
        waitFor(() -> list.getCount() == 1 + 12 + 1);
        tab(reviews, 3).performClick();
        waitFor(() -> list.getCount() == 1 + 1 + 1);
        TextView worst = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.content);
        assertEquals("第21条", worst.getText().toString());
        tab(reviews, 1).performClick();
        waitFor(() -> list.getCount() == 1 + 10 + 1);
        loadMore(list);
        waitFor(() -> list.getCount() == 1 + 11 + 1);
    }

    private static TextView tab(DonationReviewActivity a, int i) {
        return (TextView) ((RadioGroup) a.findViewById(R.id.type)).getChildAt(i);
    }
}
