/*
 * Builds one map marker per GeoLocation entry, using the entry's numeric latitude and longitude
 * fields without parsing. Subclasses pick each icon by index.
 */
package com.vellalor.client.geomap;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.telteria.wildgeo.GeoLocation;

import java.util.List;

public abstract class PointForGeoLocation extends PointForMap {

    protected List<GeoLocation> mPois;

    public PointForGeoLocation(AMap aMap, List<GeoLocation> list){

       // The size is captured once, so the list should not grow before addToMap runs.
       super(aMap,list.size());
       mPois = list;

    }


    @Override
    public MarkerOptions getMarkerOption(int i) {
        // The title is the entry serialized to JSON.
        return new MarkerOptions()
                .position(new LatLng(mPois.get(i).latitude, mPois.get(i).longitude))
                .icon(getBitmapDescriptor(i))
                .title(JSON.toJSONString(mPois.get(i)));
    }

    protected abstract BitmapDescriptor getBitmapDescriptor(int i);
}
