/* Stand-in for the AMap location SDK's AMapLocation: a device fix (android.location.Location)
 * with an error code and the address fields read from android.location.Geocoder; the address
 * fields are never null ("" when unknown). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No permission to locate (the SDK's code 12). */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    int errorCode;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String address = "";
    String poiName = "";
    String aoiName = "";

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 when the fix is good. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
