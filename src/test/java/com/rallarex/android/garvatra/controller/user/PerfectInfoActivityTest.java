/*
 * Drives profile completion for a user with no profile yet. The next button refuses, in turn, a
 * missing nickname, avatar, residence and hometown. Once all are given the gateway stores them and
 * the screen moves on to the recommendation screen. The avatar comes through the image dialog: the
 * album or camera result is handed to a crop intent, and the test itself writes the picture into
 * the crop's output file. Regions are picked level by level in the city screen, and the stored
 * avatar URL is fetched to compare the uploaded bytes with the file written.
 */
package com.rallarex.android.garvatra.controller.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.controller.find.CityTwoActivity;

import gateway.Gateway;

/** Complete the profile after a first login (PerfectInfoActivity, ImageDialog, CityTwoActivity). */
public class PerfectInfoActivityTest extends UserScreenTestCase {

    @Test
    public void newUserCompletesTheProfile() throws IOException {
        login("13800000003", "wangwu88");
        PerfectInfoActivity perfect = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        click(perfect.findViewById(R.id.next));
        // Asserted at once, because the missing fields are refused on the screen before any
        // request.
        assertEquals("请填写昵称", toast());
        type(perfect, R.id.nickName, "王小五");
        click(perfect.findViewById(R.id.next));
        assertEquals("请选择头像", toast());

        // Avatar: album, then the crop app writes the square picture where it was told.
        click(perfect.findViewById(R.id.head));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.photo_album));
        Intent album = shadowOf(perfect).getNextStartedActivity();
        // Picking from the album starts GET_CONTENT, and the uri it returns becomes the crop's
        // data.
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(perfect).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(perfect).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        // The crop's output extra names the file that the upload later matches, so writing the PNG
        // there does the crop app's part.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        byte[] png;
        try (InputStream in = Gateway.class.getResourceAsStream("/img/avatar2.png")) {
            png = in.readAllBytes();
        }
        Files.write(cropped.toPath(), png);
        shadowOf(perfect).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The image dialog closes once the crop result arrives.
        assertFalse(dialog.isShowing());

        click(perfect.findViewById(R.id.next));
        assertEquals("请选择所在地", toast());
        // Residence drills down through province, city and district, and the address text joins
        // the three names.
        pickRegion(perfect, R.id.addressLl, "常居地", "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", text(perfect, R.id.address));
        click(perfect.findViewById(R.id.next));
        assertEquals("请选择家乡", toast());
        pickRegion(perfect, R.id.homeTownLl, "家乡", "北京市", "北京市", "东城区");

        click(perfect.findViewById(R.id.next));
        // Saving the profile is a request, so the test waits for the next screen to start.
        waitFor(() -> shadowOf(perfect).peekNextStartedActivity() != null);
        next(perfect, CommonwealRecommendActivity.class);
        String avatar;
        synchronized (gateway.store()) {
            JSONObject u = gateway.store().userByLogin("13800000003");
            assertEquals("王小五", u.getString("name"));
            assertEquals("浙江省杭州市西湖区", u.getString("nowin"));
            // The leaf district's region id is stored next to each joined name.
            assertEquals("330106", u.getString("nRegionId"));
            assertEquals("北京市北京市东城区", u.getString("hometown"));
            assertEquals("110101", u.getString("hRegionId"));
            avatar = u.getString("avatar");
        }
        // The avatar URL ends with an underscore and the cropped file's name; the URL itself is
        // the failure message.
        assertTrue(avatar, avatar.endsWith("_" + cropped.getName()));
        try (InputStream in = new URL(avatar).openStream()) { // the uploaded part, as sent
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    @Test
    public void cameraPictureGoesToTheCrop() {
        login("13800000003", "wangwu88");
        PerfectInfoActivity perfect = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        click(perfect.findViewById(R.id.head));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.take_picture));
        Intent camera = shadowOf(perfect).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no intent, and the uri the capture intent put in EXTRA_OUTPUT
        // becomes the crop's data.
        shadowOf(perfect).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(perfect).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    /** Opens CityTwoActivity from the row, drills down through the names, confirms, returns the result. */
    private static void pickRegion(PerfectInfoActivity perfect, int row, String title, String... names) {
        click(perfect.findViewById(row));
        CityTwoActivity city = next(perfect, CityTwoActivity.class);
        // The city screen shows the tapped row's label as its title.
        assertEquals(title, text(city, R.id.city));
        ListView list = (ListView) city.findViewById(R.id.city_list);
        // Confirming before anything is chosen is refused.
        click(city.findViewById(R.id.confirm));
        assertEquals("请选择地区", toast());
        for (String name : names) {
            Dialog wait = ShadowDialog.getLatestDialog(); // shown while a level loads
            waitFor(() -> !wait.isShowing());
            // Each click loads the next level; position finds the row by its shown name.
            list.performItemClick(list, position(list, name), 0);
        }
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        assertEquals(0, list.getAdapter().getCount()); // a leaf has no children
        // Confirming at a leaf finishes the city screen, and its result is handed back to the
        // profile screen by hand.
        click(city.findViewById(R.id.confirm));
        assertTrue(city.isFinishing());
        shadowOf(perfect).receiveResult(city.getIntent(), Activity.RESULT_OK, shadowOf(city).getResultIntent());
    }

    /**
     * Builds each row's view from the adapter and compares its city text, returning -1 when no row
     * matches.
     */
    private static int position(ListView list, String name) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (name.equals(((TextView) a.getView(i, null, list).findViewById(R.id.city)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
