/*
 * Exercises TelteriaController against the Telteria sync client, with the store reset before each
 * test. Listeners and queries are registered through the controller, and values are written
 * straight through references, once from another thread. The main looper is then idled so queued
 * callbacks run before any assertion. Recorder keeps every snapshot a listener receives, so a
 * count shows whether it fired once, kept following, or stayed quiet. The last test fills a
 * WildGeo index on the online-drivers path and checks the order of the geo query's events.
 */
package com.vellalor.client.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.SyncStore;
import com.telteria.client.TelteriaSync;
import com.telteria.client.ValueEventListener;
import com.telteria.wildgeo.GeoLocation;
import com.telteria.wildgeo.GeoQuery;
import com.telteria.wildgeo.GeoQueryEventListener;
import com.telteria.wildgeo.WildGeo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values written into the sync store (as the app server and the drivers' app do) reaching the
 * app's listeners through TelteriaController, and its geo query on the online drivers.
 */
@RunWith(RobolectricTestRunner.class)
public class TelteriaControllerTest {

    /**
     * Listener that stores snapshots in delivery order; tests read counts and indexes from its
     * list.
     */
    private static class Recorder implements ValueEventListener {
        final List<DataSnapshot> snapshots = new ArrayList<>();

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            snapshots.add(snapshot);
        }

        @Override
        public void onCancelled(SyncError error) {
        }

        /**
         * Casts the newest value to a Map; it throws if nothing arrived yet or if the value is not
         * a map.
         */
        Map<?, ?> lastMap() {
            return (Map<?, ?>) snapshots.get(snapshots.size() - 1).getValue();
        }
    }

    @Before
    public void setUp() {
        // Clears the shared store so nodes and listeners from one test do not reach the next.
        SyncStore.reset();
    }

    private static void idle() {
        // The asserts after each idle() rely on callbacks having run by then.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SyncReference ref(String path) {
        return TelteriaSync.getInstance().getReference(path);
    }

    @Test
    public void orderNodeWrittenByTheServerReachesTheOrderListeners() throws Exception {
        Recorder order = new Recorder();
        Recorder status = new Recorder();
        // Listens to knight order 5 as a whole node, and to its status child on the next line.
        TelteriaController.getInstance().setOrderlistener(TelteriaController.TelteriaKnightOrd, "5", order);
        TelteriaController.getInstance().setOrdervaluelistener(TelteriaController.TelteriaKnightOrd, "5", "status", status);
        idle();
        // fired at once: the node is absent
        assertEquals(1, order.snapshots.size());
        // An absent node is delivered as a null value, not left unreported.
        assertNull(order.snapshots.get(0).getValue());

        // the app server writes from its own thread; another order's write is not heard
        Thread server = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> node = new HashMap<>();
                node.put("status", "2");
                node.put("price_difference", 12.5);
                // Replaces the whole node with the map.
                ref("knight_orders/5").setValue(node);
                // A write to order 6, which order 5's listeners must not see.
                ref("knight_orders/6/status").setValue("1");
            }
        });
        server.start();
        // join() makes sure both writes are done before the looper is idled.
        server.join();
        idle();
        // Only the write to order 5 adds a snapshot: 1 + 1 = 2.
        assertEquals(2, order.snapshots.size());
        assertEquals("2", order.lastMap().get("status"));
        // Index 1 because index 0 was the status listener's first, absent snapshot.
        assertEquals("2", status.snapshots.get(1).getValue());
        assertEquals("status", status.snapshots.get(1).getKey());

        // the app's one write merges; status did not change, so its listener stays quiet
        TelteriaController.getInstance().updatafreshOrder(TelteriaController.TelteriaKnightOrd, "5",
                Collections.<String, Object>singletonMap("price_difference_status", "1"));
        idle();
        assertEquals("1", order.lastMap().get("price_difference_status"));
        // Status survives the merge, which shows the node was not replaced.
        assertEquals("2", order.lastMap().get("status"));
        assertEquals(2, status.snapshots.size());

        // removed by path and listener, not by ref object
        ref("knight_orders/5/status").removeEventListener(status);
        ref("knight_orders/5/status").setValue("6");
        idle();
        // No new status snapshot after removal, while the whole-node listener still sees the "6".
        assertEquals(2, status.snapshots.size());
        assertEquals("6", order.lastMap().get("status"));
    }

    @Test
    public void singleQueriesAnswerOnceAndPersistentOnesFollow() throws Exception {
        Map<String, Object> driver = new HashMap<>();
        driver.put("id", "7");
        driver.put("name", "王师傅");
        ref("drivers/7").setValue(driver);
        ref("knight_orders/5/price_difference").setValue(12.5);
        ref(TelteriaController.Drivers_Online + "/7/l").setValue(Arrays.asList(39.91, 116.40));
        ref("users/9/current_order_ids").setValue("12,15");

        Recorder profile = new Recorder();
        Recorder difference = new Recorder();
        Recorder loc = new Recorder();
        Recorder ids = new Recorder();
        TelteriaController.getInstance().queryDriver(TelteriaController.TelteriaDrivers, "7", profile);
        TelteriaController.getInstance().queryOrdervalue(TelteriaController.TelteriaKnightOrd, "5", "price_difference", difference);
        TelteriaController.getInstance().queryOnlineDriverloc(TelteriaController.Drivers_Online, "7", loc);
        TelteriaController.getInstance().addUserValuelisvalue("9", "current_order_ids", ids);
        idle();
        // Arrives after the single query has answered, so the profile recorder must stay at one
        // snapshot.
        ref("drivers/7/name").setValue("李师傅");
        ref("users/9/current_order_ids").setValue("12,15,16");
        idle();

        // queryDriver answered once, with the name as it was before the change.
        assertEquals(1, profile.snapshots.size());
        assertEquals("王师傅", JSON.parseObject(JSON.toJSONString(profile.snapshots.get(0).getValue())).getString("name"));
        // The numeric 12.5 read as a String gives "12.5".
        assertEquals("12.5", difference.snapshots.get(0).getValue(String.class));
        // [lat, lng] comes back as a list
        JSONArray l = new JSONArray(JSON.toJSONString(loc.snapshots.get(0).getValue()));
        assertEquals(39.91, l.getDouble(0), 0);
        assertEquals(116.40, l.getDouble(1), 0);
        // The user listener got both the first value and the update.
        assertEquals(2, ids.snapshots.size());
        assertEquals("12,15,16", ids.snapshots.get(1).getValue().toString());
    }

    @Test
    public void aHeldInstanceFindsTheDriverAfterAnOrderCall() throws Exception {
        ref("drivers/7/name").setValue("王师傅");
        TelteriaController controller = TelteriaController.getInstance();
        controller.setOrderlistener(TelteriaController.TelteriaKnightOrd, "5", new Recorder());
        Recorder profile = new Recorder();
        Recorder name = new Recorder();
        controller.queryDriver(TelteriaController.TelteriaDrivers, "7", profile);
        controller.setdriverSinglelisvalue(TelteriaController.TelteriaDrivers, "7", "name", name);
        idle();
        assertEquals("王师傅", profile.lastMap().get("name"));
        // The single-value listener on the driver's name gets the value written before it was
        // added.
        assertEquals("王师傅", name.snapshots.get(0).getValue());
    }

    @Test
    public void onlineDriverQuerySeesKeysEnterMoveAndLeaveItsRadius() throws Exception {
        // Writes positions under the same path the controller queries.
        WildGeo index = new WildGeo(ref(TelteriaController.Drivers_Online));
        index.setLocation("1", new GeoLocation(39.9100, 116.4000));   // 1.1 km from the centre
        index.setLocation("2", new GeoLocation(39.9460, 116.4000));   // 5.1 km: outside
        final List<String> events = new ArrayList<>();
        GeoQueryEventListener listener = new GeoQueryEventListener() {
            @Override
            public void onKeyEntered(String key, GeoLocation location) {
                events.add("entered " + key + " " + location.latitude);
            }

            @Override
            public void onKeyExited(String key) {
                events.add("exited " + key);
            }

            @Override
            public void onKeyMoved(String key, GeoLocation location) {
                events.add("moved " + key + " " + location.latitude);
            }

            @Override
            public void onGeoQueryReady() {
                events.add("ready");
            }

            @Override
            public void onGeoQueryError(SyncError error) {
                events.add("error");
            }
        };
        GeoQuery query = TelteriaController.getInstance()
                .queryOnlineDrivers(TelteriaController.Drivers_Online, 39.9000, 116.4000, 5, listener);
        idle();
        index.setLocation("1", new GeoLocation(39.9200, 116.4000));   // moves, still inside
        idle();
        index.setLocation("2", new GeoLocation(39.9440, 116.4000));   // 4.9 km: enters
        idle();
        index.setLocation("1", new GeoLocation(40.0000, 116.4000));   // 11 km: leaves
        idle();
        // The initial member is reported before ready, then each later change gives one event in
        // write order.
        assertEquals(Arrays.asList("entered 1 39.91", "ready", "moved 1 39.92", "entered 2 39.944", "exited 1"), events);

        // After the listener is removed, taking key 2 out of the radius adds no event.
        query.removeGeoQueryEventListener(listener);
        ref(TelteriaController.Drivers_Online + "/2").setValue(null);
        idle();
        // Still the five events checked above.
        assertEquals(5, events.size());
    }
}
