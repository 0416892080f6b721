/*
 * Opens About and help and taps the statement entry, checking that the web view gets the agreement
 * title and URL extra. It then taps the guide entry and jumps to the guide's final page. There the
 * start button must be visible, and tapping it finishes the guide.
 */
package com.rallarex.android.garvatra.controller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.WebViewActivity;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.controller.home.GuideActivity;

/** About and help: the user agreement in the web view, and the guide. */
public class AboutHelpActivityTest extends GatewayTestCase {

    @Test
    public void statementAndGuideOpen() {
        AboutHelpActivity about = Robolectric.buildActivity(AboutHelpActivity.class).setup().get();
        click(about.findViewById(R.id.statement));
        // next() consumes the most recently queued started intent, so each click is read off
        // before the following one.
        WebViewActivity web = next(about, WebViewActivity.class);
        assertEquals("用户协议", text(web, R.id.title));
        assertEquals("http://service.example/res/file/agreement.html", web.getIntent().getStringExtra("URL"));

        click(about.findViewById(R.id.guide));
        GuideActivity guide = next(about, GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        // count - 1 selects the final page directly, with no swiping through the earlier ones.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.start).getVisibility());
        click(guide.findViewById(R.id.start));
        assertTrue(guide.isFinishing());
    }
}
