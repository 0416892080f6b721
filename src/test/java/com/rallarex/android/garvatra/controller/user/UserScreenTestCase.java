/*
 * Adds two helpers for the account-screen tests. type() replaces an EditText's text by view id.
 * toast() gives only the latest toast's text, which may come from an earlier step, so a check
 * straight after an action proves something only when the expected text differs.
 */
package com.rallarex.android.garvatra.controller.user;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.rallarex.android.garvatra.GatewayTestCase;

/** Typing and toasts for the account screens' tests. */
abstract class UserScreenTestCase extends GatewayTestCase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
