/*
 * Builds one map marker per DriversInfo entry. Subclasses pick each icon by index. The list size
 * read here fixes how many indices addToMap draws, so entries appended later are not drawn.
 */
package com.vellalor.client.geomap;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.vellalor.client.entity.DriversInfo;

import java.util.List;

/**
 * 在地图上显示司机点的基类
 */
public abstract class PointForDriver extends PointForMap{
    protected List<DriversInfo> mPois;

    public PointForDriver(AMap aMap,List<DriversInfo> list ){

        super(aMap,list.size());
        mPois=list;


    }

    @Override
    public MarkerOptions getMarkerOption(int i) {
        // Latitude and longitude are parsed from strings, so a non-numeric value throws here and
        // ends addToMap's loop. The title carries the whole entry serialized as JSON.
        return new MarkerOptions()
                .position(new LatLng(Double.parseDouble(mPois.get(i).getLatitude()), Double.parseDouble(mPois.get(i).getLongitude())))
                .icon(getBitmapDescriptor(i))
                .title(JSON.toJSONString(mPois.get(i)));
    }

    protected abstract BitmapDescriptor getBitmapDescriptor(int i);

}
