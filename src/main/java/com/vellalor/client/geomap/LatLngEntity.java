/*
 * Immutable latitude and longitude pair that GeoCoderUtil.geoAddress() reads on its worker thread.
 */
package com.vellalor.client.geomap;

/**
 * 待逆地理编码的点。
 */
public class LatLngEntity {
    private final double latitude;
    private final double longitude;

    public LatLngEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
