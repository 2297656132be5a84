/*
 * Signs in, puts two couriers online at fixed offsets from the base point, and launches the app.
 * It then checks that the app lands on MainActivity showing 帮我送 and that both couriers appear as
 * map markers. Finally, tapping the 帮我送 entry must open PTFillInActivity with type "bws" and a
 * price extra other than "null".
 */
package com.vellalor.client;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.activity.PTFillInActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher reaches the home screen on its errand tab, with the couriers and prices. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsErrandTabWithCouriersAndPrices() throws Exception {
        login("13800000001");
        onlineKnight("k1", "配送员k1", LAT + 0.01, LNG, "1", "0", "20");
        onlineKnight("k2", "配送员k2", LAT, LNG + 0.02, "1", "0", "20");
        Activity shown = launch();
        assertTrue(shown instanceof MainActivity);
        assertTrue(texts(shown.getWindow().getDecorView()).contains("帮我送"));

        AMap map = ((TextureMapView) shown.findViewById(R.id.pt_mapView)).getMap();
        // The markers come after the courier query returns, so the test polls until both are drawn
        // instead of counting once.
        waitFor(() -> courierMarkers(map) == 2);

        shown.findViewById(R.id.pt_bws).performClick();
        Intent form = shadowOf(shown).getNextStartedActivity();
        assertEquals(PTFillInActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("bws", form.getStringExtra("type"));
        // Only the literal text "null" is ruled out; no particular amount is checked.
        assertNotEquals("null", form.getStringExtra("pricestr"));
    }

    private static int courierMarkers(AMap map) {
        int n = 0;
        for (Marker marker : map.getMapScreenMarkers()) {
            double lat = marker.getPosition().latitude, lng = marker.getPosition().longitude;
            // Exact double equality holds because the sums are the same expressions LAT + 0.01 and
            // LNG + 0.02 used when the couriers were put online. Markers at any other position,
            // such as the user's own, are not counted.
            if ((lat == LAT + 0.01 && lng == LNG) || (lat == LAT && lng == LNG + 0.02)) {
                n++;
            }
        }
        return n;
    }
}
