/* Stand-in for AMap's com.amap.api.maps.TextureMapView (the map view drawn into a TextureView): here it is the MapView stand-in, a plain view that draws no map and holds one AMap stand-in; the lifecycle calls do nothing. */
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
