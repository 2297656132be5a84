/*
 * Callback that receives the successful location fixes MyApplication forwards.
 */
package com.vellalor.client.presenter;

import com.amap.api.location.AMapLocation;

public interface LocationChangeListener {
    void LocationChanged(AMapLocation aMapLocation);//定位
}
