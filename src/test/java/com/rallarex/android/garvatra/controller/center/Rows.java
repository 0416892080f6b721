package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.GatewayTestCase.waitFor;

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

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
