/* Stand-in for the Telteria sync SDK's wildgeo.WildGeo (a GeoFire port): a location index under
 * one SyncReference, each key stored as {g: geohash, l: [lat, lng]}. */
package com.telteria.wildgeo;

import com.telteria.client.SyncReference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WildGeo {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private final SyncReference syncReference;

    public WildGeo(SyncReference syncReference) {
        this.syncReference = syncReference;
    }

    /** Writes the key's location the way the drivers' app does. */
    public void setLocation(String key, GeoLocation location) {
        Map<String, Object> node = new HashMap<>();
        node.put("g", geohash(location.latitude, location.longitude, 10));
        node.put("l", Arrays.asList(location.latitude, location.longitude));
        syncReference.child(key).setValue(node);
    }

    /** A query for the keys within radius kilometres of center. */
    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(syncReference, center, radius);
    }

    private static String geohash(double latitude, double longitude, int precision) {
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bits = 0;
        int ch = 0;
        while (hash.length() < precision) {
            double[] range = even ? lngRange : latRange;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bits == 5) {
                hash.append(BASE32.charAt(ch));
                bits = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
