/*
 * Value holder for a picked or suggested place, built from Geocoder addresses by the tip and
 * nearby searches; the title is the short name shown in lists.
 */
package com.vellalor.client.geomap;

/**
 * 选点结果：经纬度、名称和详细地址。构造参数经度在前。
 */
public class LocationBean {
    private double lon;
    private double lat;
    private String title;
    private String content;

    public LocationBean(double lon, double lat, String title, String content) {
        this.lon = lon;
        this.lat = lat;
        this.title = title;
        this.content = content;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getTitle() {
        return title;
    }

    /** 详细地址 */
    public String getContent() {
        return content;
    }
}
