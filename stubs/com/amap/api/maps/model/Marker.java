/* Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on the map stand-in. remove() takes it off its map;
   it may be called again, and after AMap.clear(), without effect. Not in the SDK: getText(), for tests. */
package com.amap.api.maps.model;

import java.util.Collection;

public class Marker {
    private final Collection<Marker> map;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final boolean draggable;
    private Object object;

    /** Made by the map stand-in's addMarker: the marker sits in map until removed. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.draggable = options.draggable;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    /** The options' title, or null when none was set. */
    public String getTitle() {
        return title;
    }

    /**
     * Not in the SDK: the texts shown on the view the marker's image was drawn from, one a line ("" for an image
     * from a bitmap); there is no renderer to read them from.
     */
    public String getText() {
        return icon == null ? "" : icon.text;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
