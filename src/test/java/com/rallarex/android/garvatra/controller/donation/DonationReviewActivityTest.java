/*
 * Follows a project's score from its detail page to its reviews screen, filters by score tab and
 * opens one reviewer's history. A second test opens the reviews of an id the gateway does not know
 * and waits for its error toast. List counts include one header row and one footer row.
 */
package com.rallarex.android.garvatra.controller.donation;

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

/** A project's reviews: the score header, the 好/中/差 tabs, paging, and a reviewer's history. */
public class DonationReviewActivityTest extends GatewayTestCase {

    @Test
    public void readsReviewsByScoreAndAReviewersHistory() {
        Intent project = new Intent().putExtra("id", "1");
        DonationDetailActivity detail = Robolectric.buildActivity(DonationDetailActivity.class, project).setup().get();
        waitFor(() -> text(detail, R.id.juge).length() > 0);
        // The detail page shows the score with a 分 suffix, while the reviews header below shows
        // the bare number.
        assertEquals("3.0分", text(detail, R.id.juge));
        click(detail.findViewById(R.id.review));
        DonationReviewActivity reviews = next(detail, DonationReviewActivity.class);
        ListView list = (ListView) reviews.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("3.0", text(reviews, R.id.score));
        // Tab index 3 is the 差 tab, whose label carries its count.
        assertEquals("差评1", tab(reviews, 3).getText().toString());
        assertEquals(1 + 3 + 1, list.getCount()); // header, reviews, footer

        // Switching to tab 3 leaves the header, the one negative review and the footer: 1 + 1 + 1
        // = 3 rows.
        tab(reviews, 3).performClick();
        waitFor(() -> list.getCount() == 1 + 1 + 1);
        // Position 1 is the first review after the header; tapping it opens that reviewer's
        // history.
        list.performItemClick(null, 1, 0);
        ReviewHistoryActivity history = next(reviews, ReviewHistoryActivity.class);
        ListView own = (ListView) history.findViewById(R.id.listview);
        waitFor(() -> own.getCount() == 2 + 1); // 李四's two reviews, footer
        TextView first = (TextView) own.getAdapter().getView(0, null, own).findViewById(R.id.content);
        assertEquals("有了反馈，希望以后更及时一些。", first.getText().toString());
    }

    /** Reviews of a project the gateway doesn't know: its error shows (no crash). */
    @Test
    public void aFailedFirstPageShowsItsError() {
        // Id 99 has no project in the gateway, so the first page fails and its message is shown as
        // a toast.
        Robolectric.buildActivity(DonationReviewActivity.class, new Intent().putExtra("id", "99")).setup();
        waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static TextView tab(DonationReviewActivity a, int i) {
        return (TextView) ((RadioGroup) a.findViewById(R.id.type)).getChildAt(i);
    }
}
