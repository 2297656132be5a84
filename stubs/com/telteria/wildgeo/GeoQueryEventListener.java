/* Stand-in for the Telteria sync SDK's wildgeo.GeoQueryEventListener: the events of a GeoQuery,
 * delivered on the main looper. */
package com.telteria.wildgeo;

import com.telteria.client.SyncError;

public interface GeoQueryEventListener {
    void onKeyEntered(String key, GeoLocation location);

    void onKeyExited(String key);

    void onKeyMoved(String key, GeoLocation location);

    void onGeoQueryReady();

    void onGeoQueryError(SyncError error);
}
