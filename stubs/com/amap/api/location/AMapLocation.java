// Stand-in for the AMap location SDK's AMapLocation: a fix with an error code (0 fix, 12 no permission, 14 no fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    public AMapLocation(Location fix, int errorCode) {
        super(fix != null ? fix : new Location(""));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** No geocoder stands behind this stand-in: the address is empty. */
    public String getAddress() {
        return "";
    }
}
