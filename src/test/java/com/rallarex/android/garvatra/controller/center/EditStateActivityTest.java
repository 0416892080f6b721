/*
 * Builds the "动态" screen on its own with plain Robolectric and no gateway, and checks that its
 * list holds one header plus twenty blank rows.
 */
package com.rallarex.android.garvatra.controller.center;

import static com.rallarex.android.garvatra.ListGestures.byText;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.garvatra.garvatra.R;

/** The "动态" placeholder (nothing opens it): its header and twenty blank rows. */
@RunWith(RobolectricTestRunner.class)
public class EditStateActivityTest {

    @Test
    public void showsItsLayout() {
        EditStateActivity state = Robolectric.buildActivity(EditStateActivity.class).setup().get();
        ListView list = (ListView) state.findViewById(R.id.state_list);
        // The header is counted along with the twenty blank rows.
        assertEquals(1 + 20, list.getAdapter().getCount());
        byText(list, "动态");
    }
}
