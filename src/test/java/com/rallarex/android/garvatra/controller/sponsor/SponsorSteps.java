package com.rallarex.android.garvatra.controller.sponsor;

import static com.rallarex.android.garvatra.GatewayTestCase.click;
import static com.rallarex.android.garvatra.GatewayTestCase.login;
import static com.rallarex.android.garvatra.GatewayTestCase.next;
import static com.rallarex.android.garvatra.GatewayTestCase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.garvatra.garvatra.R;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.garvatra.controller.WelcomeActivity;
import com.rallarex.android.garvatra.controller.home.MainActivity;

/** Steps of the publishing screens: the way in, and the pickers they open. */
final class SponsorSteps {
    private SponsorSteps() {
    }

    /** Zhang San, returning, through the launcher (which caches the labels) to circle 1's home. */
    static MainActivity home() {
        login("13800000001", "abc123");
        StringCache.put("isFirst", "isFirst");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(welcome::isFinishing);
        return next(welcome, MainActivity.class);
    }

    /** The home's "sponsor" button, then item (R.id.action, R.id.vote or R.id.appeal) of its menu. */
    static <T extends Activity> T sponsor(MainActivity main, int item, Class<T> screen) {
        click(main.findViewById(R.id.sponsor));
        click(ShadowDialog.getLatestDialog().findViewById(item));
        return next(main, screen);
    }

    /** Taps field, picks day (0 = today), hour and minute in the DateTimeActivity it opens, confirms. */
    static void pickTime(Activity form, int field, int day, int hour, int minute) {
        click(form.findViewById(field));
        DateTimeActivity picker = next(form, DateTimeActivity.class);
        ((NumberPicker) picker.findViewById(R.id.np_date)).setValue(day);
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(minute);
        click(picker.findViewById(R.id.confirm));
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps "location", finds keyword on the map (in the located city) and confirms its centre. */
    static void pickPlace(Activity form, String keyword) {
        click(form.findViewById(R.id.location));
        BaiduMapActivity map = next(form, BaiduMapActivity.class);
        ((EditText) map.findViewById(R.id.content)).setText(keyword);
        Object before = centre(map);
        click(map.findViewById(R.id.search));
        waitFor(() -> centre(map) != before);
        click(map.findViewById(R.id.confirm));
        waitFor(map::isFinishing);
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    static Object centre(BaiduMapActivity map) {
        return ((MapView) map.findViewById(R.id.bmap_view)).getMap().getMapStatus().target;
    }

    /** Taps the photo slot, picks from the album; the crop app then writes the picture where ImageDialog asked. */
    static void pickPhoto(Activity form, int slot) throws IOException {
        click(form.findViewById(slot));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album));
        Intent album = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(form).getNextStartedActivity();
        Uri output = crop.getParcelableExtra("output");
        try (InputStream png = SponsorSteps.class.getResourceAsStream("/img/action.png")) {
            Files.copy(png, Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Taps the label text in the type dialog that tapping field shows. */
    static void pickType(Activity form, int field, String label) {
        click(form.findViewById(field));
        click(find((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.type_layout), label));
    }

    private static View find(ViewGroup root, String label) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            View hit = v instanceof ViewGroup ? find((ViewGroup) v, label)
                    : v instanceof TextView && label.equals(((TextView) v).getText().toString()) ? v : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
