// Stand-in for the AMap navigation SDK's AMapNavi: a navigation engine that calculates a straight driving
// route through the given points and reports to its listeners on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** Failure code reported when a start, way or end point is missing. */
    public static final int ERROR_POINT_MISSING = 3;
    private static AMapNavi instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath path;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Packs the five route preferences into one strategy number (one bit each); routes here are straight anyway. */
    public int strategyConvert(boolean p0, boolean p1, boolean p2, boolean p3, boolean p4) {
        return (p0 ? 1 : 0) | (p1 ? 2 : 0) | (p2 ? 4 : 0) | (p3 ? 8 : 0) | (p4 ? 16 : 0);
    }

    /** Routes from the first start point through the way points to the last end point. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        List<NaviLatLng> points = new ArrayList<>();
        boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        if (ok) {
            points.add(from.get(0));
            if (wayPoints != null) points.addAll(wayPoints);
            points.add(to.get(to.size() - 1));
            ok = !points.contains(null);
        }
        path = ok ? new AMapNaviPath(points) : null;
        final boolean success = ok;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    if (success) {
                        listener.onCalculateRouteSuccess();
                    } else {
                        listener.onCalculateRouteFailure(ERROR_POINT_MISSING);
                    }
                }
            }
        });
        return ok;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** Starts guidance along the calculated route; false when there is none. */
    public boolean startNavi(final int naviType) {
        if (path == null) return false;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onStartNavi(naviType);
                }
            }
        });
        return true;
    }

    /** Drops listeners, route and pending reports; the next getInstance makes a new engine. */
    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listeners.clear();
        path = null;
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }
}
