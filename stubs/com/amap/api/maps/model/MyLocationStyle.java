/* Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle: how the own-location dot is drawn (no dot is drawn here). */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private float strokeWidth = 1f;
    private int radiusFillColor = 0x180000ff;

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
