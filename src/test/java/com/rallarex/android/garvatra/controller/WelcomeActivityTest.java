/*
 * Checks the manifest's launcher intent for the package against WelcomeActivity. It then starts
 * the screen with that intent and reads its layout. The app name must be the second child of the
 * inflated layout root.
 */
package com.rallarex.android.garvatra.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

/** The launcher of the manifest opens the welcome screen with its layout. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherOpensWelcome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garvatra.garvatra");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The content frame's first child is the root of the inflated layout. Index 1 depends on
        // the order of the layout's children.
        ViewGroup root = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("GarvaTra", ((TextView) root.getChildAt(1)).getText().toString());
    }
}
