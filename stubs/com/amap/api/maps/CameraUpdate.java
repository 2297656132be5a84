/* Stand-in for AMap's com.amap.api.maps.CameraUpdate: a camera move, made by CameraUpdateFactory, to a point and
   zoom or onto a box of points. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    /** Size assumed for a map view that has not been laid out yet. */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = null;
        this.padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.target = null;
        this.zoom = 0;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move on a map view of the given size in pixels. */
    CameraPosition resolve(int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, zoom);
        }
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        int w = (width > 0 ? width : DEFAULT_WIDTH) - 2 * padding;
        int h = (height > 0 ? height : DEFAULT_HEIGHT) - 2 * padding;
        // Web Mercator: at zoom z the whole world is 256 * 2^z pixels wide, 360 degrees across and
        // 2 * PI high in Mercator units.
        double lngSpan = ne.longitude - sw.longitude;
        double mercSpan = mercatorY(ne.latitude) - mercatorY(sw.latitude);
        double z = MAX_ZOOM;
        if (lngSpan > 0) {
            z = Math.min(z, log2(Math.max(w, 1) * 360.0 / (256.0 * lngSpan)));
        }
        if (mercSpan > 0) {
            z = Math.min(z, log2(Math.max(h, 1) * 2 * Math.PI / (256.0 * mercSpan)));
        }
        return new CameraPosition(centre, (float) Math.max(MIN_ZOOM, z));
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
