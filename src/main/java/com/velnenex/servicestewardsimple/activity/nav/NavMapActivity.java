/*
 * Shows a map with a driving route from the device's current position to a destination passed in
 * the intent, and opens the navigation screen when the user taps begin. The destination arrives as
 * a "gps" extra holding longitude,latitude plus an "address" extra. Once the location permission
 * is granted, a fix reaches onLocationChanged, which stops locating, places markers, fills the
 * start and end lists and asks AMapNavi for a route; onCalculateRouteSuccess then draws it.
 * onPause empties the point lists and stops locating, and onStart asks for the permission again,
 * which starts a new fix.
 */
package com.velnenex.servicestewardsimple.activity.nav;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.base.CheckPermissionsActivity;
import com.velnenex.servicestewardsimple.util.DisplayUtil;
import com.velnenex.servicestewardsimple.util.LocationUtil;
import com.velnenex.servicestewardsimple.util.ToastUtil;
import com.velnenex.servicestewardsimple.widget.DialogOnClickListener;
import com.velnenex.servicestewardsimple.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 地址导航
 */
public class NavMapActivity extends CheckPermissionsActivity implements AMapNaviListener,
        View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMapLocationListener {

    /**
     * Intent extra keys: GPS holds "longitude,latitude", ADDRESS the destination text, and COMMA
     * splits the GPS value.
     */
    private static final String GPS = "gps";
    private static final String COMMA = ",";
    private static final String ADDRESS = "address";
    @BindView(R.id.navi_map)
    MapView naviMap;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navi_destination)
    TextView naviDestination;
    @BindView(R.id.navi_destination_address)
    TextView naviDestinationAddress;
    @BindView(R.id.navi_begin)
    LinearLayout naviBegin;

    /**
     * Map taken from naviMap in onCreate; cleared and redrawn on each fix and again when a route
     * arrives.
     */
    private AMap mAmap;
    private UiSettings uiSettings;
    /**
     * Navigation engine from AMapNavi.getInstance; this activity registers as its listener in
     * onCreate and removes itself in onDestroy.
     */
    private AMapNavi mAMapNavi;
    /**
     * Destination for the marker and camera; stays null if the gps extra is missing or doesn't
     * split into two parts.
     */
    private LatLng mEndLat;
    private String mEndAddress;
    private Marker mEndMarker;
    private Marker mStartMarker;
    /**
     * Destination as a navigation point, built from the same extra as mEndLat.
     */
    protected NaviLatLng mNavEndLat;
    protected NaviLatLng mNavStartLat;
    /**
     * Start and end lists given to calculateDriveRoute; each successful fix appends one point to
     * each, and onPause empties them.
     */
    protected final List<NaviLatLng> sList = new ArrayList<>();
    protected final List<NaviLatLng> eList = new ArrayList<>();
    /**
     * Way points; nothing here adds to it, so routes run straight from start to end.
     */
    private List<NaviLatLng> wayList = new ArrayList<>();
    private NormalAlertDialog normalAlertDialog;
    /**
     * Request code for the location-settings screen; onActivityResult doesn't check it.
     */
    private static final int REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_map);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //显示地图
        naviMap.onCreate(savedInstanceState);
        mAmap = naviMap.getMap();
        //设置点标记的点击事件
        mAmap.setOnMarkerClickListener(this);
        //设置点标记的弹出框点击事件
        mAmap.setOnInfoWindowClickListener(this);
        uiSettings = mAmap.getUiSettings();
        //设置比例尺显示
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomPosition(1);

        //初始化AMapNavi
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);

        naviBegin.setOnClickListener(this);

        //获取终点坐标（经度,纬度）和地址
        Intent intent = getIntent();
        if (intent.getStringExtra(GPS) != null) {
            String latString = intent.getStringExtra(GPS);
            String[] laArray = latString.split(COMMA);
            if (laArray != null && laArray.length == 2) {
                // Index 1 is taken as latitude and index 0 as longitude, so "120.5,30.2" becomes
                // LatLng(30.2, 120.5); a non-numeric part throws NumberFormatException.
                mEndLat = new LatLng(Double.parseDouble(laArray[1]), Double.parseDouble(laArray[0]));
                mNavEndLat = new NaviLatLng(Double.parseDouble(laArray[1]), Double.parseDouble(laArray[0]));
            }
        }

        if (intent.getStringExtra(ADDRESS) != null) {
            mEndAddress = intent.getStringExtra(ADDRESS);
            // The address text is also used as the destination marker's snippet.
            naviDestinationAddress.setText(mEndAddress);
        }
    }

    /**
     * Function: 路线计算
     */
    private void calculateRoute() {
        try {
            // Only the first strategy flag is set; the code it yields picks the strategy for
            // calculateDriveRoute. Any exception is caught and printed, and then no route is
            // drawn.
            int strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
            mAMapNavi.calculateDriveRoute(sList, eList, wayList, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for fine location on every start; requestPermissonSuccess then begins locating.
        checkPermissions(getNeedDangerousPermissons());
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviMap.onPause();
        // Emptied so the next fix's points aren't appended after stale ones; locating also stops
        // while the screen is hidden.
        sList.clear();
        wayList.clear();
        eList.clear();
        LocationUtil.stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviMap.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location resources are released before the map and the navigation engine are torn down.
        LocationUtil.destroyLocation();
        if (naviMap != null) {
            naviMap.onDestroy();
        }
        if (mAMapNavi != null) {
            // The listener is removed before destroy so the engine no longer calls back into this
            // activity.
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView needs this call to save its own state.
        naviMap.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_begin:
                // Navigation opens only with GPS on; otherwise the user is offered the location
                // settings, and onActivityResult repeats this check on return.
                if (LocationUtil.isGpsEnabled(getApplicationContext())) {
                    Intent intent = new Intent(this,NavViewActivity.class);
                    startActivity(intent);
                } else {
                    showGpsSetting(this);
                }
                break;
        }
    }

    @Override
    protected String[] getNeedDangerousPermissons() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    protected void requestPermissonSuccess() {
        // Hands this activity to LocationUtil; fixes then arrive in onLocationChanged.
        LocationUtil.startLoaction(this);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {

    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {

    }

    @Override
    public void onCalculateRouteSuccess() {
        // The route just calculated is read back from the engine and drawn.
        AMapNaviPath path = mAMapNavi.getNaviPath();
        drawRoutes(path);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Other failure codes are ignored without any message.
        if (i == 2) {//2表示网络错误
            ToastUtil.showToast(getString(R.string.network_fail_please_check), false);
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    /**
     * 绘制路线
     */
    private void drawRoutes(AMapNaviPath path) {
        if (mAmap != null) {
            // Clearing also removes the start and destination markers added in onLocationChanged;
            // the overlay's own start and end bitmaps take their place.
            mAmap.clear();
        }
        RouteOverLay routeOverLay = new RouteOverLay(mAmap, path, NavMapActivity.this);
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.nav_starting));

        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.nav_destination));
        // Colours the route by traffic before the overlay is added to the map.
        routeOverLay.setTrafficLine(true);
        routeOverLay.addToMap();
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    //marker对象被点击时回调的接口
    @Override
    public boolean onMarkerClick(Marker marker) {
        //设置当前marker信息窗口
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        //返回true则表示接口已响应事件，否则返回false
        return true;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only error code 0 is a usable fix; just then are markers placed and a route
            // requested, and codes not listed below are ignored.
            if (aMapLocation.getErrorCode() == 0) {
                //停止定位
                LocationUtil.stopLocation();
                // Removes earlier markers and routes before the new pair is placed.
                mAmap.clear();
                mStartMarker = mAmap.addMarker(new MarkerOptions().position(
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nav_starting)))
                        .title(aMapLocation.getAddress()));

                // Relies on mEndLat having been set from the gps extra, as the camera move below
                // does too.
                mEndMarker = mAmap.addMarker(new MarkerOptions().position(mEndLat)
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nav_destination)))
                        .snippet(mEndAddress));

                mNavStartLat = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // One start and one end point are appended per fix; onPause clears them.
                sList.add(mNavStartLat);
                eList.add(mNavEndLat);

                // Centres on the destination at zoom 8 with no tilt and no bearing.
                mAmap.moveCamera(CameraUpdateFactory
                        .newCameraPosition(new CameraPosition(mEndLat, 8, 0, 0)));

                calculateRoute();

            } else if (aMapLocation.getErrorCode() == 4) {// 4表示网络错误
                ToastUtil.showToast(getString(R.string.common_no_network), false);
            } else if (aMapLocation.getErrorCode() == 12) {// 12表示定位权限错误
                ToastUtil.showToast(getString(R.string.no_locate_permisson), false);
            } else if (aMapLocation.getErrorCode() == 14) {// 14表示GPS定位失败
                ToastUtil.showToast(getString(R.string.gps_locate_failed), false);
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen.
            case android.R.id.home:
                NavMapActivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancel only dismisses the dialog; confirm opens the system location settings for a result,
     * which onActivityResult then checks.
     */
    private void showGpsSetting(@NonNull Activity context) {
        normalAlertDialog = new NormalAlertDialog.Builder(this)
                .setTitleVisible(true)
                .setContentText(getString(R.string.gps_fail_please_set))
                .setContentTextColor(R.color.black_3)
                .setContentTextSize(DisplayUtil.px2sp(this, 39))
                .setLeftButtonText(getString(R.string.common_cancel))
                .setLeftButtonTextColor(R.color.black_3)
                .setRightButtonText(getString(R.string.common_confirm))
                .setRightButtonTextColor(R.color.colorButtonBlue)
                .setOnclickListener(new DialogOnClickListener() {
                    @Override
                    public void clickLeftButton(View view) {
                        normalAlertDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(View view) {
                        normalAlertDialog.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUESTCODE, null);
                    }
                }).build();
        normalAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code; with GPS now on it starts navigation, otherwise it
        // shows the dialog again, so the prompt repeats until GPS is on or the user cancels.
        if (LocationUtil.isGpsEnabled(getApplicationContext())) {
            Intent intent = new Intent(this,NavViewActivity.class);
            startActivity(intent);
        } else {
            showGpsSetting(this);
        }
    }
}
