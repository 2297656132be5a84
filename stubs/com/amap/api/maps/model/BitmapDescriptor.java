/* Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: the image of a marker, and (not in the SDK) the
   texts of the view it was drawn from, which Marker.getText() hands to tests. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    final String text;

    BitmapDescriptor(Bitmap bitmap, String text) {
        this.bitmap = bitmap;
        this.text = text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
