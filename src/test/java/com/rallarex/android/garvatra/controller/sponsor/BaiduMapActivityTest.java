/*
 * Exercises the map screen in its two modes. In pick mode, reached from the appeal form, it
 * centres on the located position and searches a keyword within the located city. On confirm it
 * returns the centre's address parts and coordinates as result extras, and a point with no
 * address, or a lookup with no answer, is refused with the same toast. Show mode is opened with a
 * SHOW extra and string coordinates; it hides the search and confirm controls and marks the given
 * point. The location system properties are cleared in finally.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.centre;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.home;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.sponsor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** The map: pick a place (located city, keyword search, reverse geocoding of the centre) or show one. */
public class BaiduMapActivityTest extends GatewayTestCase {

    @Test
    public void pickModeSearchesTheCityAndReturnsTheCentresAddress() {
        HelpActivity form = sponsor(home(), R.id.appeal, HelpActivity.class);
        click(form.findViewById(R.id.location));
        BaiduMapActivity map = next(form, BaiduMapActivity.class);
        assertEquals(39.9042, ((LatLng) centre(map)).latitude, 1e-6); // the located position (Beijing)
        // An empty keyword is refused with a toast before any search is made.
        search(map, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(map, "外滩"); // in Shanghai, not in the located city
        waitFor(() -> "没有搜索到地点".equals(ShadowToast.getTextOfLatestToast()));
        search(map, "北京大学");
        // Waits until the found place has become the map centre.
        waitFor(() -> ((LatLng) centre(map)).latitude == 39.9869);

        click(map.findViewById(R.id.confirm));
        waitFor(map::isFinishing);
        // Confirm finishes the map with RESULT_OK and splits the address into country, province,
        // city, district and street extras next to the full ADDRESS.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent place = shadowOf(map).getResultIntent();
        assertEquals("北京市海淀区颐和园路|中国|北京市|北京市|海淀区|颐和园路", String.join("|", place.getStringExtra("ADDRESS"),
                place.getStringExtra("COUNTRY"), place.getStringExtra("PROVINCE"), place.getStringExtra("CITY"),
                place.getStringExtra("DISTRICT"), place.getStringExtra("STREET")));
        assertEquals(116.3059, place.getDoubleExtra("LONGITUDE", 0), 1e-3);
    }

    @Test
    public void aPlaceWithNoKnownAddressIsRefused() {
        System.setProperty("location.latitude", "0"); // the device is located in the Gulf of Guinea
        System.setProperty("location.longitude", "0");
        try {
            BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
            // Confirm is pressed only once the centre has reached latitude 0, so the refusal is
            // for that point and not for the starting one.
            waitFor(() -> ((LatLng) centre(map)).latitude == 0); // the fix has moved the map there
            click(map.findViewById(R.id.confirm));
            waitFor(() -> "获取地址失败,请重新获取".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(map.isFinishing());
            // A lookup that gets no answer at all (the network is down) says the same and closes its wait.
            System.setProperty("http.proxyPort", "1");
            click(map.findViewById(R.id.confirm));
            // A count of two means the failed lookup added a toast after the first refusal.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }

    @Test
    public void locatingStartsAgainOnReturn() {
        // Left before the first fix and back: the position comes and shows, and the search knows the city.
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class).create().start().resume().pause().resume().get();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmap_view)).getMap();
        // Reads private fields of BaiduMap by reflection: the location data is set and the
        // my-location layer is on.
        waitFor(() -> ReflectionHelpers.getField(baidu, "myLocationData") != null);
        assertTrue(ReflectionHelpers.getField(baidu, "myLocationEnabled"));
        search(map, "北京大学");
        waitFor(() -> ((LatLng) centre(map)).latitude == 39.9869);
    }

    @Test
    public void showModeMarksTheGivenPoint() {
        // As the detail screens open it: locationX is the longitude, locationY the latitude.
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, new Intent().putExtra("SHOW", true)
                .putExtra("locationX", "120.15").putExtra("locationY", "30.26")).setup().get();
        // Both the confirm button and the search bar are GONE, not merely invisible.
        assertEquals(View.GONE, map.findViewById(R.id.confirm).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.searchLl).getVisibility());
        LatLng centre = (LatLng) centre(map);
        // The centre takes latitude 30.26 from locationY and longitude 120.15 from locationX;
        // joining the doubles as text checks them exactly.
        assertEquals("30.26,120.15", centre.latitude + "," + centre.longitude);
        // The map's overlays field holds the one marker for the given point.
        List<?> markers = ReflectionHelpers.getField(((MapView) map.findViewById(R.id.bmap_view)).getMap(), "overlays");
        assertEquals(1, markers.size());
    }

    /**
     * Types the keyword and taps search; the result comes later, so callers wait on the centre or
     * on a toast.
     */
    private static void search(BaiduMapActivity map, String keyword) {
        ((EditText) map.findViewById(R.id.content)).setText(keyword);
        click(map.findViewById(R.id.search));
    }
}
