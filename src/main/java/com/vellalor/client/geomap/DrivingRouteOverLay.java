/*
 * Draws one driving route on an AMap. It adds a single polyline through the start point, every
 * step's points and the end point. It adds markers for the start, the end, each through point and,
 * optionally, the first point of each step. addToMap() records each marker and the polyline it
 * creates, so removeFromMap() can take them off again. zoomToSpan() fits the camera to the same
 * point list the line uses. The node-marker switch is read only inside addToMap(), so it must be
 * set before that call.
 */
package com.vellalor.client.geomap;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.vellalor.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条驾车路线：起点、终点（和途经点）的标记，各路段的节点标记，和整条路线的线。
 */
public class DrivingRouteOverLay {
    /**
     * One colour for the whole line.
     */
    private static final int LINE_COLOR = Color.parseColor("#36b3a2");
    private static final float LINE_WIDTH = 18f;
    /** zoomToSpan 时路线四周留的像素 */
    private static final int SPAN_PADDING = 50;

    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    private final List<LatLonPoint> throughPoints;
    /**
     * Read only in addToMap(); changing it afterwards doesn't touch markers already drawn.
     */
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = true;
    /**
     * Every marker that addToMap() added, in order; removeFromMap() empties it.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public DrivingRouteOverLay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = start;
        this.endPoint = end;
        this.throughPoints = throughPoints;
    }

    /** 是否显示各路段起点的节点标记，默认显示 */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * 是否按路况分色画线。路况要路线带交通信息，这里的路线没有，所以线总是一种颜色。
     */
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        // The line uses routePoints(), the same list zoomToSpan() frames, so the camera shows
        // exactly what is drawn.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(routePoints()).width(LINE_WIDTH).color(LINE_COLOR));
        // Start and end markers use the app's own icons; through-point and step markers use the
        // map's default icon.
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(startPoint))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.loc_start)))));
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.loc_end)))));
        // A null through-point list means there are no waypoints, and the loop is skipped.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point))));
            }
        }
        if (nodeIconVisible) {
            for (DriveStep step : drivePath.getSteps()) {
                // A step with an empty polyline has no first point, so it gets no node marker;
                // three steps with one empty give two node markers.
                if (!step.getPolyline().isEmpty()) {
                    markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))));
                }
            }
        }
    }

    /** 去掉本路线画上的标记和线；可重复调用。 */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        // polyline is null before addToMap() and after an earlier removal, which is what lets
        // removal run repeatedly.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /** 移动镜头，让整条路线都在地图里。 */
    public void zoomToSpan() {
        // routePoints() always holds at least the start and the end, so the builder is never empty
        // when build() runs.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        // SPAN_PADDING pixels stay free on each side of the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    /** 起点、各路段的点、终点，按行驶顺序。 */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(toLatLng(startPoint));
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(toLatLng(endPoint));
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
