// Stand-in for the AMap navigation SDK's AMapNaviPath: a calculated route, its points and length in metres.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private static final double EARTH_RADIUS_M = 6371000;
    private final List<NaviLatLng> coords;
    private final int allLength;

    /** The route runs straight from point to point; its length is the sum of the haversine distances. */
    public AMapNaviPath(List<NaviLatLng> coords) {
        this.coords = new ArrayList<>(coords);
        double length = 0;
        for (int i = 1; i < coords.size(); i++) {
            NaviLatLng a = coords.get(i - 1);
            NaviLatLng b = coords.get(i);
            double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
            double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                    * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
            length += 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
        }
        allLength = (int) Math.round(length);
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public int getAllLength() {
        return allLength;
    }
}
