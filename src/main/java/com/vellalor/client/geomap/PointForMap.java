/*
 * Draws a fixed count of points as map markers. Subclasses map an index to MarkerOptions, addToMap
 * adds markers for indices 0 to listSize-1 and keeps them, and removeMarkers takes them off the
 * map.
 */
package com.vellalor.client.geomap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 在地图上的显示点的基础类。
 */

public abstract  class PointForMap {

    protected AMap aMap;
    protected int listSize;

    protected ArrayList<Marker> mPoiMarkers = new ArrayList<Marker>();

    protected PointForMap (AMap aMap,int listSize){
        this.aMap = aMap;
        this.listSize = listSize;
    }

    public void addToMap(){
        // A failure stops the loop and is only printed. Markers added before it stay on the map
        // and in mPoiMarkers.
        try {
            for (int i = 0; i < listSize; i++) {
                Marker marker = aMap.addMarker(getMarkerOption(i));
                // 以点在列表中的位置作为标记的附加对象
                marker.setObject(i);
                mPoiMarkers.add(marker);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    protected abstract MarkerOptions getMarkerOption(int i);

    public void removeMarkers(){
        for (Marker marker : mPoiMarkers) {
            marker.remove();
        }
        // Emptying the list means a second addToMap starts fresh instead of tracking removed
        // markers.
        mPoiMarkers.clear();

    }
}
