/*
 * Static geometry helpers on latitude and longitude in degrees: a haversine distance in metres, a
 * driver list ordered by that distance, an initial bearing in degrees, and a duration in seconds
 * turned into Chinese text. Only sortdriverByValue uses app types; it parses each driver's string
 * coordinates on every comparison.
 */
package com.vellalor.client.geomap;

import com.amap.api.maps.model.LatLng;
import com.vellalor.client.entity.DriversInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地图计算：两点距离（米）、司机按距离排序、方向角、友好的时长文字。
 */
public class GeoMapUtil {
    /** 地球平均半径（米） */
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * 两点间的球面直线距离，单位米（/1000 得千米）。
     */
    public static float getDaistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula; Math.min(1, …) keeps rounding from pushing asin out of its domain for
        // nearly opposite points. Two points 1° of latitude apart give about 111195 m.
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /**
     * 按离 (lat, lng) 的距离排序，最近的在前；返回新列表，原列表不变。距离相同的保持原顺序。
     * 司机的经纬度是字符串，不是数字时抛 NumberFormatException。
     */
    public static List<DriversInfo> sortdriverByValue(List<DriversInfo> list, final double lat, final double lng) {
        List<DriversInfo> sorted = new ArrayList<>(list);
        // Each comparison parses and measures both drivers again, so sorting n drivers repeats
        // this work O(n log n) times.
        Collections.sort(sorted, new Comparator<DriversInfo>() {
            @Override
            public int compare(DriversInfo a, DriversInfo b) {
                return Float.compare(distanceOf(a, lat, lng), distanceOf(b, lat, lng));
            }
        });
        return sorted;
    }

    private static float distanceOf(DriversInfo driver, double lat, double lng) {
        return getDaistance(lat, lng, Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude()));
    }

    /**
     * 从 from 指向 to 的方向角（度），正北为 0，顺时针增大，范围 [0, 360)；用于旋转车头图标。
     */
    public static double getAngle(LatLng from, LatLng to) {
        double radLat1 = Math.toRadians(from.latitude);
        double radLat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(radLat2);
        double x = Math.cos(radLat1) * Math.sin(radLat2) - Math.sin(radLat1) * Math.cos(radLat2) * Math.cos(dLng);
        // atan2 gives -180..180; adding 360 and taking the remainder maps, for example, -90 (due
        // west) to 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * 时长的友好文字，如 "45秒"、"12分钟"、"1小时5分钟"。
     */
    public static String getFriendlyTime(int second) {
        // Negative input also lands here, for example -5 gives "-5秒".
        if (second < 60) {
            return second + "秒";
        }
        if (second < 3600) {
            return (second / 60) + "分钟";
        }
        int hour = second / 3600;
        // 3900 s gives hour 1 and minute 5, so "1小时5分钟"; 7200 s gives "2小时"; leftover seconds are
        // dropped, so 119 s gives "1分钟".
        int minute = second % 3600 / 60;
        return minute == 0 ? hour + "小时" : hour + "小时" + minute + "分钟";
    }
}
