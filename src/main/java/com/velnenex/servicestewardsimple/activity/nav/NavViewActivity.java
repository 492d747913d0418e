package com.velnenex.servicestewardsimple.activity.nav;

import android.Manifest;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.base.CheckPermissionsActivity;

/**
 * Function: 导航
 * Guides along the route NavMapActivity had AMapNavi calculate; back closes it.
 */
public class NavViewActivity extends CheckPermissionsActivity {
    /**
     * Navigation type: real GPS guidance.
     */
    private static final int GPS_NAVI = 1;
    @BindView(R.id.navi_view)
    AMapNaviView mNaviView;

    private AMapNavi mAMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_view);
        unbinder = ButterKnife.bind(this);
        mNaviView.onCreate(savedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Guidance follows the device position, so it starts once location is permitted.
        checkPermissions(getNeedDangerousPermissons());
    }

    @Override
    protected String[] getNeedDangerousPermissons() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    protected void requestPermissonSuccess() {
        mAMapNavi.startNavi(GPS_NAVI);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Forwarded before the base unbinds the view.
        mNaviView.onDestroy();
        super.onDestroy();
    }
}
