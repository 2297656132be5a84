/* Stand-in for the Telteria sync SDK's wildgeo.GeoQuery (a GeoFire port): watches a location
 * index in the in-process store and works out, from the great-circle distance of each stored
 * [lat, lng] to the centre, which keys entered, left or moved within the radius. */
package com.telteria.wildgeo;

import android.os.Handler;
import android.os.Looper;

import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeoQuery {
    private static final double EARTH_RADIUS_KM = 6371.0088;

    private final SyncReference syncReference;
    private final GeoLocation center;
    private final double radius;
    private final List<GeoQueryEventListener> listeners = new ArrayList<>();
    /** The keys inside the radius, as of the last value of the index. */
    private Map<String, GeoLocation> inside = new LinkedHashMap<>();
    private boolean ready;

    private final ValueEventListener indexListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            onIndexChanged(snapshot.getValue());
        }

        @Override
        public void onCancelled(SyncError error) {
            for (GeoQueryEventListener l : new ArrayList<>(listeners)) {
                l.onGeoQueryError(error);
            }
        }
    };

    GeoQuery(SyncReference syncReference, GeoLocation center, double radius) {
        this.syncReference = syncReference;
        this.center = center;
        this.radius = radius;
    }

    /**
     * The first listener starts watching the index; a later one is told the keys already inside,
     * then ready (posted on the main looper).
     */
    public void addGeoQueryEventListener(final GeoQueryEventListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            syncReference.addValueEventListener(indexListener);
        } else if (ready) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                    for (Map.Entry<String, GeoLocation> e : new LinkedHashMap<>(inside).entrySet()) {
                        listener.onKeyEntered(e.getKey(), e.getValue());
                    }
                    listener.onGeoQueryReady();
                }
            });
        }
    }

    /** Removing the last listener stops watching the index. */
    public void removeGeoQueryEventListener(GeoQueryEventListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            syncReference.removeEventListener(indexListener);
            inside = new LinkedHashMap<>();
            ready = false;
        }
    }

    private void onIndexChanged(Object index) {
        Map<String, GeoLocation> now = new LinkedHashMap<>();
        if (index instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) index).entrySet()) {
                addIfInside(now, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (index instanceof List) {
            // keys "0","1",... come back from the store as a list
            List<?> list = (List<?>) index;
            for (int i = 0; i < list.size(); i++) {
                addIfInside(now, String.valueOf(i), list.get(i));
            }
        }
        Map<String, GeoLocation> before = inside;
        inside = now;
        List<GeoQueryEventListener> copy = new ArrayList<>(listeners);
        for (String key : before.keySet()) {
            if (!now.containsKey(key)) {
                for (GeoQueryEventListener l : copy) {
                    l.onKeyExited(key);
                }
            }
        }
        for (Map.Entry<String, GeoLocation> e : now.entrySet()) {
            GeoLocation old = before.get(e.getKey());
            GeoLocation loc = e.getValue();
            for (GeoQueryEventListener l : copy) {
                if (old == null) {
                    l.onKeyEntered(e.getKey(), loc);
                } else if (old.latitude != loc.latitude || old.longitude != loc.longitude) {
                    l.onKeyMoved(e.getKey(), loc);
                }
            }
        }
        if (!ready) {
            ready = true;
            for (GeoQueryEventListener l : copy) {
                l.onGeoQueryReady();
            }
        }
    }

    /** Reads {g, l: [lat, lng]}; keys without a readable location are skipped. */
    private void addIfInside(Map<String, GeoLocation> now, String key, Object node) {
        if (!(node instanceof Map)) {
            return;
        }
        Object l = ((Map<?, ?>) node).get("l");
        if (!(l instanceof List) || ((List<?>) l).size() != 2) {
            return;
        }
        GeoLocation loc;
        try {
            loc = new GeoLocation(Double.parseDouble(String.valueOf(((List<?>) l).get(0))),
                    Double.parseDouble(String.valueOf(((List<?>) l).get(1))));
        } catch (NumberFormatException e) {
            return;
        }
        if (distanceKm(center, loc) <= radius) {
            now.put(key, loc);
        }
    }

    private static double distanceKm(GeoLocation a, GeoLocation b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
