/*
 * Drives the profile screen through Robolectric against the test gateway, using the helpers
 * inherited from GatewayTestCase: login, click, next, waitFor, text and returnResult. Each test
 * logs in first, builds the screen and waits for its asynchronous load. It then acts on the screen
 * and checks both the shown text and the user record in the gateway store, which it reads through
 * me(). The helpers edit, pickCity and pickPhoto share one shape: tap a field, take the screen it
 * started, drive it, then hand its result back to the host so the host refreshes. pickPhoto is
 * package-visible and static, so other tests in this package can reuse it.
 */
package com.rallarex.android.garvatra.controller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.common.cache.StringCache;
import com.rallarex.android.garvatra.GatewayTestCase;
import com.rallarex.android.garvatra.cache.UserCache;
import com.rallarex.android.garvatra.controller.center.UserActivity;
import com.rallarex.android.garvatra.controller.find.CityTwoActivity;
import com.rallarex.android.garvatra.controller.user.LoginActivity;

/** The profile: each field changed on its sub-screen or dialog, stored by user.info.modify; log out. */
public class UserDatumActivityTest extends GatewayTestCase {

    @Test
    public void nameEmailAndPhoneChangeAndTheCentreShowsTheName() {
        // Logging in before any screen is built makes the centre and profile load this user's data
        // rather than a guest's.
        login("13800000001", "abc123");
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(centre.findViewById(R.id.login));
        UserDatumActivity datum = next(centre, UserDatumActivity.class);
        // The profile fills in asynchronously, so the other fields are read only after the name
        // has arrived.
        waitFor(() -> "张三".equals(text(datum, R.id.update_name)));
        assertEquals("男 浙江省杭州市西湖区 浙江省宁波市 zhangsan@example.com", text(datum, R.id.sex) + " "
                + text(datum, R.id.residence_textview) + " " + text(datum, R.id.hometown_textview) + " " + text(datum, R.id.email));

        // Each edit first submits a value the form must refuse and waits for that toast, then
        // submits a valid one.
        edit(datum, R.id.name, "张三!", "请输入正确的昵称", "三丰");
        edit(datum, R.id.email_layout, "sanfeng@", "请输入正确的邮箱", "sanfeng@example.com");
        // 13800000002 is another seeded user's login, so the phone form refuses it as already
        // taken.
        edit(datum, R.id.phone, "13800000002", "该手机号已被使用", "13900000009");
        assertEquals("三丰 sanfeng@example.com 13900000009", text(datum, R.id.update_name) + " "
                + text(datum, R.id.email) + " " + text(datum, R.id.update_phone));
        // Reading the store proves each change was saved by the gateway, not merely shown on
        // screen.
        assertEquals("三丰", me().getString("name"));
        assertEquals("sanfeng@example.com", me().getString("email"));
        assertEquals("13900000009", me().getString("phone"));

        click(datum.findViewById(R.id.back_view));
        // Without handing the profile's result back to the centre, the centre would still show the
        // old name.
        returnResult(centre, datum);
        assertEquals("三丰", text(centre, R.id.user_name));
    }

    @Test
    public void avatarSexAndPlacesChangeThenLogOut() throws Exception {
        login("13800000001", "abc123");
        // Seeding GROUPID lets the test check at the end that logging out removes it.
        StringCache.put("GROUPID", "1");
        UserDatumActivity datum = Robolectric.buildActivity(UserDatumActivity.class).setup().get();
        waitFor(() -> "男".equals(text(datum, R.id.sex)));

        pickPhoto(datum, datum.findViewById(R.id.head_portrait));
        // The upload finishes asynchronously; the stored avatar URL changes only once the picked
        // image has been uploaded and saved.
        waitFor(() -> me().getString("avatar").startsWith("http://api.example/upload/"));

        click(datum.findViewById(R.id.sex_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sex_woman));
        waitFor(() -> "女".equals(text(datum, R.id.sex)));
        assertEquals("女", me().getString("gender"));

        pickCity(datum, R.id.residence, 0, 0, 3); // 浙江省 杭州市 滨江区
        waitFor(() -> "浙江省杭州市滨江区".equals(text(datum, R.id.residence_textview)));
        pickCity(datum, R.id.hometown, 1, 0); // 北京市 北京市
        waitFor(() -> "北京市北京市".equals(text(datum, R.id.hometown_textview)));
        // The readable place and its region id are stored side by side for both residence and
        // hometown.
        assertEquals("浙江省杭州市滨江区 330108 北京市北京市 110100", me().getString("nowin") + " "
                + me().getString("nRegionId") + " " + me().getString("hometown") + " " + me().getString("hRegionId"));

        click(datum.findViewById(R.id.exit));
        next(datum, LoginActivity.class);
        // Logging out opens the login screen and also finishes the profile.
        assertTrue(datum.isFinishing());
        assertTrue(UserCache.isLoggedOut()); // no user cached
        assertTrue(StringCache.isEmpty("GROUPID")); // removed
    }

    @Test
    public void aVerifiedUserCannotCheckAgainNorChangeSex() {
        // This seeded user is already verified, so the name check and the sex change are both
        // refused.
        login("13800000002", "lisi_2016");
        UserDatumActivity datum = Robolectric.buildActivity(UserDatumActivity.class).setup().get();
        waitFor(() -> "已认证".equals(text(datum, R.id.verified)));
        click(datum.findViewById(R.id.name_check));
        assertEquals("已经通过认证,不用再认证了", ShadowToast.getTextOfLatestToast());
        click(datum.findViewById(R.id.sex_layout));
        assertEquals("已经进行过认证,无法修改", ShadowToast.getTextOfLatestToast());
        // Neither refused tap may open a screen or leave a dialog showing; the latest dialog is
        // null when none was ever created.
        assertNull(shadowOf(datum).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the field's edit screen, is refused for bad (with that toast), saves good, returns it. */
    private static void edit(UserDatumActivity datum, int field, String bad, String toast, String good) {
        // Tapping the field starts its edit form, which next() fetches as a live activity.
        click(datum.findViewById(field));
        // The phone row opens UpdatePhoneActivity, and every other field opens UpdateNameActivity;
        // the input's id differs to match.
        Activity form = field == R.id.phone ? next(datum, UpdatePhoneActivity.class) : next(datum, UpdateNameActivity.class);
        EditText input = (EditText) form.findViewById(field == R.id.phone ? R.id.update_phone : R.id.content);
        input.setText(bad);
        click(form.findViewById(R.id.update));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        input.setText(good);
        click(form.findViewById(R.id.update));
        // The form finishes only after a successful save, so the result is returned only once the
        // value is stored.
        waitFor(() -> form.isFinishing());
        returnResult(datum, form);
    }

    /** Drills CityTwoActivity down by the rows given and confirms. */
    private static void pickCity(UserDatumActivity datum, int field, int... rows) {
        click(datum.findViewById(field));
        CityTwoActivity city = next(datum, CityTwoActivity.class);
        ListView list = (ListView) city.findViewById(R.id.city_list);
        for (int row : rows) {
            // Each level of the list loads behind a progress dialog, so the next row is clicked
            // only after it closes; the row index is passed as both the position and the id.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the level has loaded
            list.performItemClick(null, row, row);
        }
        // The last click loads one more level, so confirming waits for that load too.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(city.findViewById(R.id.confirm));
        returnResult(datum, city);
    }

    /** Picks a photo for the slot: album, then crop (whose output file gets a seeded PNG). */
    static void pickPhoto(Activity host, View slot) throws Exception {
        click(slot);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album));
        Intent album = shadowOf(host).getNextStartedActivity();
        // The album returns a content URI, and the host responds by starting a crop, which is read
        // next.
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(host).getNextStartedActivity();
        // The crop's output extra names the file the host reads afterwards, so its directory is
        // created and a real PNG is written there before the crop result arrives.
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        try (InputStream png = UserDatumActivityTest.class.getResourceAsStream("/img/avatar3.png")) {
            Files.write(out.toPath(), png.readAllBytes());
        }
        // An empty result intent is enough, because the host reads the image from the output file.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private JSONObject me() {
        // The gateway works with the store on its own thread, so holding the store's lock here
        // keeps it from changing mid-read.
        synchronized (gateway.store()) {
            return gateway.store().user("10000000000000000001");
        }
    }
}
