/* Stand-in for the AMap location SDK's AMapLocationClient, as a device: it hands on the fixes of
 * Android's LocationManager (the last known fix at start, then updates from the GPS and/or
 * network providers, as the option's mode says) and fills their address from
 * android.location.Geocoder. Fixes reach the listener on the main looper. Under Robolectric a
 * test gives the fix through ShadowLocationManager and the address through ShadowGeocoder on
 * getGeocoder(context). */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's geocoder, one per application; the client reads the addresses from it. */
    public static synchronized Geocoder getGeocoder(Context context) {
        // getGeocoder is not in the AMap SDK; here it keeps one Geocoder per application, shared
        // by the client and by tests that shadow it.
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            Location last = null;
            for (String provider : providers()) {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, deviceListener, Looper.getMainLooper());
            }
            if (last != null) {
                post(new AMapLocation(last));
            }
        } catch (SecurityException e) {
            AMapLocation failure = new AMapLocation(new Location(""));
            failure.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            post(failure);
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(deviceListener);
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(locationManager.getAllProviders());
        return wanted;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    /** With once-location the first fix ends the location. */
    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (location.errorCode == 0 && option.isNeedAddress()) {
            fillAddress(location);
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private void fillAddress(AMapLocation location) {
        List<Address> addresses;
        try {
            // Android's Geocoder fills these fields, so they stay "" on a device with no geocoder
            // service; the real SDK takes the address from AMap's own location service instead.
            addresses = getGeocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            // no geocoder service or no answer: the fix goes on without an address
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address a = addresses.get(0);
        location.country = text(a.getCountryName());
        location.province = text(a.getAdminArea());
        location.city = text(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        location.district = text(a.getSubLocality());
        location.street = text(a.getThoroughfare());
        location.address = text(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        location.poiName = text(a.getFeatureName());
        location.aoiName = text(a.getPremises());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
