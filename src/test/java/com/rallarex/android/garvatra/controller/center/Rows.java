package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.GatewayTestCase.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Steps on the lists of the personal-centre screens, as a user scrolls and taps them. */
final class Rows {
    private Rows() {
    }

    /** The row shown at an adapter position (headers count), once the list has laid it out. */
    static View row(ListView list, int position) {
        waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The row's text of that view; null on a row without it (the footer before the rows come). */
    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A layout pass of the list, as the next frame runs it. */
    static void layOut(ListView list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** A finger down on the middle of the view shown in the list, moved up by dy (0: a tap) and lifted. */
    static void touch(ListView list, View at, int dy) {
        float x = list.getWidth() / 2f;
        float y = at.getTop() + at.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** Waits until a gateway reply is queued on the main looper, not yet run. */
    static void replyQueued() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
