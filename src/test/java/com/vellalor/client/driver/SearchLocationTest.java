/*
 * Tests the 代驾 tab's place picker with Android's Geocoder replaced by the Places shadow, which
 * answers from six fixed addresses in 北京 and 天津. open() taps a place field on the tab, captures
 * the intent the tab started, builds SearchLocationActivity from it and waits for its list to
 * fill. answer() waits for the picker to finish and hands its result code and intent back to the
 * home activity. The fields main, tab and request carry state between these two, so each answer
 * must follow an open. The tests pick by keyword, by list row and by moving the map, then read the
 * chosen text back from the tab.
 */
package com.vellalor.client.driver;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.vellalor.client.R;
import com.vellalor.client.activity.MainActivity;
import com.vellalor.client.fragment.DaijiaFragment;
import com.vellalor.client.geomap.GeoMapUtil;
import com.vellalor.client.geomap.SearchLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place (SearchLocationActivity) for the 代驾 start and end, and the place reaching the caller. */
@Config(shadows = SearchLocationTest.Places.class)
public class SearchLocationTest extends DriverTestBase {
    /**
     * 王府井's coordinates, used both in the geocoder's table and as the camera target of the map
     * test.
     */
    private static final double WFJ_LAT = 39.9149, WFJ_LNG = 116.4105;

    /** The device's geocoder, knowing a few places in 北京 and 天津. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * The fixed table every lookup searches. Name search returns its matches in this order.
         */
        static final List<Address> ALL = Arrays.asList(
                place("天安门", "东城区", "北京市东城区东长安街", LAT, LNG),
                place("故宫", "东城区", "北京市东城区景山前街4号", 39.9163, 116.3972),
                place("王府井", "东城区", "北京市东城区王府井大街", WFJ_LAT, WFJ_LNG),
                place("北京站", "东城区", "北京市东城区毛家湾胡同甲13号", 39.9029, 116.4270),
                place("北京西站", "丰台区", "北京市丰台区莲花池东路118号", WEST_LAT, WEST_LNG),
                place("天津站", "河北区", "天津市河北区新纬路1号", 39.1365, 117.2107));

        private static Address place(String name, String district, String line, double lat, double lng) {
            Address a = new Address(Locale.CHINA);
            // The city is the first three characters of the address line: "北京市东城区东长安街" gives
            // "北京市". Every line in the table starts with a three-character city.
            String city = line.substring(0, 3);
            a.setAdminArea(city);
            a.setLocality(city);
            a.setSubLocality(district);
            a.setFeatureName(name);
            a.setAddressLine(0, line);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        /** Places within 1.5 km, nearest first. */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> near = new ArrayList<>();
            for (Address a : ALL) {
                // getDaistance below 1500 keeps places within 1.5 km, and the same distance orders
                // them. From the default fix the map test expects 天安门, 故宫 and 王府井, while 北京站 and
                // 北京西站 fall outside.
                if (GeoMapUtil.getDaistance(lat, lng, a.getLatitude(), a.getLongitude()) < 1500) {
                    near.add(a);
                }
            }
            near.sort((a, b) -> Float.compare(GeoMapUtil.getDaistance(lat, lng, a.getLatitude(), a.getLongitude()),
                    GeoMapUtil.getDaistance(lat, lng, b.getLatitude(), b.getLongitude())));
            // Math.min keeps subList in range when fewer places than max are near. With none near,
            // an empty list is returned.
            return near.subList(0, Math.min(max, near.size()));
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // The listener form answers at once, on the calling thread, with the same list as the
            // blocking form.
            listener.onGeocode(getFromLocation(lat, lng, max));
        }

        /** Places whose name holds the last word of the query, wherever they are. */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Only the last space-separated word is matched: "北京 站" searches for "站". A blank
            // query trims to "", which every feature name contains, so up to max places come back.
            String[] words = name.trim().split(" ");
            List<Address> found = new ArrayList<>();
            for (Address a : ALL) {
                // The size check caps the result at max, but the loop still walks the whole table.
                // No location filter is applied here, so "站" alone matches 北京站, 北京西站 and 天津站.
                if (a.getFeatureName().contains(words[words.length - 1]) && found.size() < max) {
                    found.add(a);
                }
            }
            return found;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocationName(name, max));
        }
    }

    /** The device's fix; its address comes from the geocoder above. */
    @Override
    protected void giveFix(double lat, double lng) {
        giveLocation(lat, lng);
    }

    /**
     * Created on the first open() and reused after that. A test that sets main and tab itself
     * makes open() skip home().
     */
    private MainActivity main;
    private View tab;
    /**
     * The intent from the latest open(). answer() returns the picker's result against it, so each
     * answer must follow its own open.
     */
    private Intent request;

    /** The 代驾 tab's place field opens the picker. */
    private SearchLocationActivity open(int field) {
        if (main == null) {
            main = home("代驾");
            tab = fragment(main, DaijiaFragment.class).getView();
        }
        clickId(tab, field);
        request = shadowOf(main).getNextStartedActivity();
        // The shadow only records the started intent, so the picker is built here from that intent
        // by Robolectric and taken through setup.
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, request).setup().get();
        // The tests read addressDesc and the rows only after this wait, once the list holds at
        // least one place.
        waitFor(() -> list(search).getAdapter().getCount() > 0);
        return search;
    }

    /** The picker closes and its answer reaches the 代驾 tab. */
    private void answer(SearchLocationActivity search) {
        waitFor(search::isFinishing);
        // receiveResult delivers the picker's own result code and intent to the home activity, so
        // the tab's result handling runs. settle then lets the tab update.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle(1);
    }

    private static ListView list(SearchLocationActivity search) {
        return search.findViewById(R.id.lv_data);
    }

    @Test
    public void aKeywordFindsPlacesInTheCityOnly() throws Exception {
        login(PHONE);
        SearchLocationActivity search = open(R.id.daijia_address);
        // The picker starts at the place nearest the fix, which the test expects to be 天安门.
        assertEquals("天安门", text(search.getWindow().getDecorView(), R.id.addressDesc));

        AutoCompleteTextView input = search.findViewById(R.id.et_search);
        input.setText("站");
        waitFor(() -> input.getAdapter() != null && input.getAdapter().getCount() > 0);
        // Three table names hold "站", yet the test expects only 北京站, so the picker itself must
        // drop 北京西站 and 天津站.
        assertEquals(1, input.getAdapter().getCount());
        assertEquals("北京站", input.getAdapter().getItem(0));
        input.showDropDown();
        input.setListSelection(0);
        // showDropDown, setListSelection and performCompletion together choose the first
        // suggestion as a user's tap would.
        input.performCompletion();
        waitFor(() -> text(search.getWindow().getDecorView(), R.id.addressDesc).equals("北京站"));
        click(search.getWindow().getDecorView(), "确定");

        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result's lat is the table's 北京站 latitude, 39.9029.
        assertEquals(39.9029, result.getDoubleExtra("lat", 0), 1e-6);
        answer(search);
        assertEquals("北京站", text(tab, R.id.daijia_address));
    }

    @Test
    public void aPlaceNearbyOrTheMovedMapIsPicked() throws Exception {
        login(PHONE);
        main = home("代驾");
        tab = fragment(main, DaijiaFragment.class).getView();
        // main and tab are set here before open(), which then skips home(). 呼叫代驾 is tapped before
        // the end field is used.
        click(tab, "呼叫代驾");

        // The end: one of the places near the device, nearest first.
        SearchLocationActivity search = open(R.id.daijia_endaddress);
        ListView places = list(search);
        shadowOf(places).populateItems();
        // Each place gives a row text for its name and one for its address line, so three places
        // give six texts, nearest first.
        assertEquals("[天安门, 北京市东城区东长安街, 故宫, 北京市东城区景山前街4号, 王府井, 北京市东城区王府井大街]",
                texts(places).toString());
        // Position 1 is the second place, 故宫. The tab then shows its address line followed by its
        // name.
        shadowOf(places).performItemClick(1);
        answer(search);
        assertEquals("北京市东城区景山前街4号故宫", text(tab, R.id.daijia_endaddress));

        // The start: the map moved onto 王府井.
        search = open(R.id.daijia_address);
        MapView map = search.findViewById(R.id.mapView);
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(WFJ_LAT, WFJ_LNG), 15f));
        // search is reassigned above, so it is not effectively final; this copy lets the lambda
        // use it.
        SearchLocationActivity shown = search;
        // The test waits for the map centre's lookup to name 王府井, the table entry at the camera
        // target.
        waitFor(() -> text(shown.getWindow().getDecorView(), R.id.addressDesc).equals("王府井"));
        click(search.getWindow().getDecorView(), "确定");
        answer(search);
        assertEquals("王府井", text(tab, R.id.daijia_address));
    }
}
