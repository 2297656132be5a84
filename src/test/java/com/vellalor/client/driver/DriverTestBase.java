package com.vellalor.client.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.telteria.client.TelteriaSync;
import com.vellalor.client.AppTest;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.geomap.SearchLocationActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the 代驾/专车 job tests share: drivers and cars written into the sync store as the drivers'
 * app writes them, the home screen on a tab, taps on what the user sees.
 */
abstract class DriverTestBase extends AppTest {
    static final String PHONE = "13800000001";
    /** 北京西站, about 6.7 km from the device's fix. */
    static final double WEST_LAT = 39.8949, WEST_LNG = 116.3215;

    /** A 代驾 driver online at (lat, lng): the profile under drivers/ and the geo index entry. */
    static void onlineDriver(String id, String name, double lat, double lng, String isCrown, String isFullTime) {
        // "D" + id is the shown account, e.g. D12. "1390000" + id is the dialled number, e.g.
        // tel:139000012.
        TelteriaSync.getInstance().getReference("drivers/" + id).setValue(fields("id", id, "name", name,
                "account", "D" + id, "mobile", "1390000" + id, "driver_portrait_url", "", "stars", "4",
                "experience", "8", "is_crown", isCrown, "is_full_time", isFullTime, "completed_orders_number", "120"));
        // A driver needs both the profile and this geo entry. The tests remove one or the other to
        // make him busy or offline.
        position("drivers_online_kuaibangzhushou", id, lat, lng);
    }

    /** The launcher run past the splash, then the home screen's tab with the given label. */
    MainActivity home(String tab) {
        MainActivity main = (MainActivity) launch();
        // The tab is tapped by its visible label. later(1) then lets its timers and first replies
        // run.
        click(main.getWindow().getDecorView(), tab);
        later(1);
        return main;
    }

    /** The Android clock moves on the given seconds (timers fire), then replies arrive. */
    static void later(int seconds) {
        later(Duration.ofSeconds(seconds));
        settle(1);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        // Returns the first attached fragment of the class. If none is attached, the test fails by
        // name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static AMap map(View root, int mapId) {
        // mapId must name a TextureMapView, or the cast fails.
        return ((TextureMapView) root.findViewById(mapId)).getMap();
    }

    /** Markers that carry a driver (their title is the driver's JSON). */
    static List<Marker> driverMarkers(AMap map) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // Markers without a title, or whose title is not JSON, are not drivers.
            if (m.getTitle() != null && m.getTitle().startsWith("{")) {
                out.add(m);
            }
        }
        return out;
    }

    /** The marker whose image shows text (the driver bubble), with plain spaces. */
    static Marker bubble(AMap map) {
        for (Marker m : map.getMapScreenMarkers()) {
            // The first marker with text wins, so only one marker with text may be shown.
            if (!m.getText().isEmpty()) {
                return m;
            }
        }
        throw new AssertionError("no bubble on the map");
    }

    static String bubbleText(AMap map) {
        // No-break spaces become plain ones so expected strings can be written with ordinary
        // spaces, e.g. "0.3 千米  预计 40秒 后到达".
        return bubble(map).getText().replace('\u00a0', ' ');
    }

    /** The place picker the fragment opened answers with this place, as SearchLocationActivity does. */
    static void answerSearch(Activity main, String title, double lat, double lon) {
        // The next started activity must be the picker, or the test fails here. The answer then
        // carries the same extras the picker sets: title, lat, lon.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
        Intent result = new Intent().putExtra("title", title).putExtra("lat", lat).putExtra("lon", lon);
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, result);
        settle(1);
    }

    /** Taps the shown view whose text is exactly the given one. */
    static void click(View root, String text) {
        // Asserting enabled makes a tap on a disabled view fail instead of silently doing nothing.
        View view = find(root, text);
        assertNotNull("no view \"" + text + "\" in " + texts(root), view);
        assertTrue("\"" + text + "\" is disabled", view.isEnabled());
        click(view);
    }

    /** Taps the view with the given id. */
    static void clickId(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view + " is disabled", view.isEnabled());
        click(view);
    }

    /** In the picker on top: taps the row, then 确定. */
    static void pick(String row) {
        click(dialog(), row);
        // The dialog is looked up again, because the row tap may change which dialog is on top.
        click(dialog(), "确定");
    }

    /** The dialog on top, which must be showing. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** The texts of the view's screen, with plain spaces. */
    static String shown(View root) {
        return texts(root).toString().replace('\u00a0', ' ');
    }

    /** The server's copy of the customer's order. */
    Map<String, String> order(String id) {
        // Every order in these tests is placed by PHONE.
        return order(PHONE, id);
    }
}
