// Stand-in for the AMap navigation SDK's AMapNaviView: the guidance screen's map, showing AMapNavi's current route.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;

public class AMapNaviView extends MapView {
    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the route AMapNavi holds (none after a failed calculation). */
    @Override
    public void onResume() {
        super.onResume();
        getMap().clear();
        AMapNaviPath path = AMapNavi.getInstance(getContext()).getNaviPath();
        if (path != null) {
            new RouteOverLay(getMap(), path, getContext()).addToMap();
        }
    }
}
