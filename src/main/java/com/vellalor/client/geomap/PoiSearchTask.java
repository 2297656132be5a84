/*
 * Fills the location picker's list. onSearch() captures the adapter set at that moment and runs on
 * GeoCoderUtil's worker. It does either a reverse lookup of the point or a name search with the
 * city in front, keeps addresses that have coordinates, and sorts them by straight-line distance
 * to the point. The sorted list is posted to the adapter on the main thread. setAdapter() must
 * come before onSearch().
 */
package com.vellalor.client.geomap;

import android.content.Context;
import android.location.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 周边地点：一个点附近的地点（关键字为空时），或城市内名称对得上的地点（android.location.Geocoder），
 * 按离这个点的距离排序，最近的在前，交给选点页的列表。单例。
 */
public class PoiSearchTask {
    private static final int MAX_POIS = 10;
    private static PoiSearchTask instance;
    private Context context;
    /**
     * Captured for each search; if it is null when the search starts, the results are thrown away.
     */
    private SearchLocationActivity.PoiAdapter adapter;

    public static synchronized PoiSearchTask getInstance(Context context) {
        if (instance == null) {
            instance = new PoiSearchTask();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public PoiSearchTask setAdapter(SearchLocationActivity.PoiAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * 在后台查 (lat, lng) 周边的地点；结果回主线程后 setData 进列表并刷新（空表时列表显示"没有搜索结果"）。
     */
    public void onSearch(final String keyword, final String city, final double lat, final double lng) {
        final Context ctx = context;
        final SearchLocationActivity.PoiAdapter target = adapter;
        GeoCoderUtil.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty keyword selects nearby mode, which searches by coordinate
                // instead of by name.
                boolean nearby = keyword == null || keyword.equals("");
                List<Address> found;
                if (nearby) {
                    found = GeoCoderUtil.getFromLocation(ctx, lat, lng, MAX_POIS);
                } else {
                    // Same "city keyword" query form as the tip search, for example "上海 人民广场".
                    String name = city == null || city.equals("") ? keyword : city + " " + keyword;
                    found = GeoCoderUtil.getFromLocationName(ctx, name, MAX_POIS);
                }
                final List<LocationBean> pois = new ArrayList<>();
                for (Address address : found) {
                    // 周边的地点不按城市筛：点在城市边上时，隔壁区县的地点也算周边
                    if (address.hasLatitude() && address.hasLongitude()
                            && (nearby || GeoCoderUtil.inCity(address, city))) {
                        pois.add(new LocationBean(address.getLongitude(), address.getLatitude(),
                                GeoCoderUtil.titleOf(address), GeoCoderUtil.detailOf(address)));
                    }
                }
                // Each comparison recomputes both distances from (lat, lng) with
                // GeoMapUtil.getDaistance().
                Collections.sort(pois, new Comparator<LocationBean>() {
                    @Override
                    public int compare(LocationBean a, LocationBean b) {
                        return Float.compare(GeoMapUtil.getDaistance(lat, lng, a.getLat(), a.getLon()),
                                GeoMapUtil.getDaistance(lat, lng, b.getLat(), b.getLon()));
                    }
                });
                GeoCoderUtil.onMain(new Runnable() {
                    @Override
                    public void run() {
                        // With no adapter captured, the sorted list is dropped.
                        if (target != null) {
                            target.setData(pois);
                            target.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }
}
