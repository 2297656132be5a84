/* Stand-in for the Telteria sync SDK's wildgeo.GeoLocation (a GeoFire port): a latitude and
 * longitude pair. */
package com.telteria.wildgeo;

public class GeoLocation {
    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
