// Stand-in for the AMap navigation SDK's RouteOverLay: puts a calculated route (line plus start/end markers) on a map.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private Bitmap startBitmap;
    private Bitmap endBitmap;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    /** Traffic colouring needs live traffic, which this stand-in has not: the line is drawn in one colour. */
    public void setTrafficLine(boolean enabled) {
    }

    public void addToMap() {
        if (map == null || path == null || path.getCoordList().isEmpty()) return;
        List<LatLng> line = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) {
            line.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        map.addRouteLine(line);
        map.addMarker(new MarkerOptions().position(line.get(0)).icon(BitmapDescriptorFactory.fromBitmap(startBitmap)));
        map.addMarker(new MarkerOptions().position(line.get(line.size() - 1))
                .icon(BitmapDescriptorFactory.fromBitmap(endBitmap)));
    }
}
