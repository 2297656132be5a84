package com.vellalor.client.geomap;

import static org.junit.Assert.assertEquals;

import com.vellalor.client.entity.DriversInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The GeoMapUtil rules the driver choice rests on: distances in metres (the 500 m re-query and the
 * 3000 m crown-driver limit compare with them) and the nearest-first order of drivers. Plain JUnit:
 * no Context is needed.
 */
public class GeoMapUtilTest {

    /**
     * A sphere of radius 6371 km gives 6371000 x π / 180 ≈ 111195 m per degree. At that rate 0.003
     * degrees of latitude is about 333.6 m, and cos 60° halves a degree of longitude to about
     * 55597 m.
     */
    @Test
    public void distanceIsInMetres() {
        // one degree of latitude is about 111.2 km anywhere
        assertEquals(111195f, GeoMapUtil.getDaistance(34.0, 108.9, 35.0, 108.9), 100f);
        // one degree of longitude shrinks with the latitude: half of that at 60 degrees
        assertEquals(55597f, GeoMapUtil.getDaistance(60.0, 10.0, 60.0, 11.0), 100f);
        // short hops as the screens see them, both ways round
        assertEquals(333.6f, GeoMapUtil.getDaistance(34.26, 108.94, 34.263, 108.94), 1f);
        assertEquals(333.6f, GeoMapUtil.getDaistance(34.263, 108.94, 34.26, 108.94), 1f);
        // The same point must give exactly zero.
        assertEquals(0f, GeoMapUtil.getDaistance(34.26, 108.94, 34.26, 108.94), 0f);
    }

    @Test
    public void driversAreSortedNearestFirst() {
        List<DriversInfo> drivers = new ArrayList<>();
        // Added far first, so the order can only come from the sort. At 34.26°, 0.0055 degrees of
        // longitude is 0.0055 x 111195 x cos 34.26° ≈ 505 m.
        drivers.add(driver("far", "34.2870", "108.9400"));     // about 3 km north
        drivers.add(driver("near", "34.2600", "108.9455"));    // about 0.5 km east
        drivers.add(driver("middle", "34.2465", "108.9400"));  // about 1.5 km south

        List<DriversInfo> sorted = GeoMapUtil.sortdriverByValue(drivers, 34.2600, 108.9400);

        assertEquals(3, sorted.size());
        assertEquals("near", sorted.get(0).getId());
        assertEquals("middle", sorted.get(1).getId());
        assertEquals("far", sorted.get(2).getId());
        // from the other end of town the order turns round
        sorted = GeoMapUtil.sortdriverByValue(drivers, 34.2900, 108.9400);
        assertEquals("far", sorted.get(0).getId());
        assertEquals("middle", sorted.get(2).getId());
    }

    private static DriversInfo driver(String id, String lat, String lng) {
        DriversInfo driver = new DriversInfo();
        driver.setId(id);
        driver.setLatitude(lat);
        driver.setLongitude(lng);
        return driver;
    }
}
