/*
 * A single test drives two launches in a row against one gateway, so the second launch sees the
 * state the first one left. Each screen passes through show, which first settles the main looper.
 * It then gathers the visible non-empty texts depth-first, draws the decor view into a bitmap and
 * writes a PNG. The shown counter numbers the files in the order the screens appeared.
 */
package com.rallarex.android.garvatra;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.controller.WelcomeActivity;
import com.rallarex.android.garvatra.controller.home.GuideActivity;
import com.rallarex.android.garvatra.controller.home.MainActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

/**
 * The start command (README): runs the app in Robolectric, its host, against the gateway
 * replacement. It starts the launcher activity, follows each screen the app opens next, and for
 * each prints its class and texts and writes a PNG under target/screens/. The first run shows the
 * guide; the second, with no user yet, the login screen, where the seeded user of the system
 * properties login / password (13800000001 / abc123 by default) logs in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends GatewayTestCase {
    /**
     * Incremented before each PNG is named, so files come out as 01-WelcomeActivity.png,
     * 02-MainActivity.png and so on, and sort in run order.
     */
    private int shown;

    @Test
    public void start() throws IOException {
        // Taking the intent from the package manager starts the welcome screen the same way the
        // launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        show(welcome);
        // The welcome screen finishes itself once it is done. Until then the intent it starts is
        // not there for next() to read.
        waitFor(welcome::isFinishing);
        MainActivity main = next(welcome, MainActivity.class);
        show(main);
        // On this first run the main screen opens the guide, and finishing the guide ends the
        // first start.
        GuideActivity guide = next(main, GuideActivity.class);
        show(guide);
        guide.finish();

        System.out.println("== second start, no user yet");
        // Nothing is reset between the two starts, so this launch skips the guide. With no user
        // cached, main opens the login screen instead.
        welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        show(welcome);
        waitFor(welcome::isFinishing);
        main = next(welcome, MainActivity.class);
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_no)).setText(System.getProperty("login", "13800000001"));
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", "abc123"));
        show(login);
        click(login.findViewById(R.id.login));
        // The login screen finishes only after the gateway has answered on its own thread, so the
        // looper must be driven until then.
        waitFor(login::isFinishing);
        // main was reassigned above and so cannot be captured by the lambda; this final copy can.
        MainActivity home = main;
        // More than two adapter rows means loaded content is in the list before the screenshot is
        // taken.
        waitFor(() -> home.findViewById(R.id.listView) != null
                && ((android.widget.ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 2);
        show(main);
    }

    private void show(Activity activity) throws IOException {
        // The condition already holds, so the loop never runs, but waitFor still idles the main
        // looper once, flushing posted work before capture.
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getName());
        for (String t : texts) {
            System.out.println("   " + t);
        }
        // A view not yet laid out reports width or height 0, and createBitmap rejects a zero size,
        // hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped along with its whole subtree, so only on-screen text is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so that each text prints on a single indented line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
