/*
 * Keeps one static AMapLocationClient for the app, created on the first startLoaction call and
 * reused after that. Each start builds a fresh option from the current interval and httpTimeOut,
 * so setInterval and setHttpTimeOut take effect only at the next start. stopLocation halts updates
 * but keeps the client. destroyLocation releases the client and clears both fields, so the next
 * start creates a new client.
 */
package com.velnenex.servicestewardsimple.util;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velnenex.servicestewardsimple.ServiceApp;

public class LocationUtil {

    private static volatile AMapLocationClient locationClient;
    private static volatile AMapLocationClientOption mOption;
    // 定位间隔 60000ms
    private static volatile long interval = 1000 * 60;
    // Http连接超时时间 30000ms
    private static volatile long httpTimeOut = 1000 * 30;

    private LocationUtil(){}

    /**
     * All members are static; the instance returned here holds no state.
     */
    public static LocationUtil getInstance(){
        return geneLocationUtil.instance;
    }

    public static void startLoaction(AMapLocationListener locationListener){
        if(locationClient == null) {
            // Built on the application context, so the client holds no caller's Activity.
            locationClient = new AMapLocationClient(ServiceApp.getInstance().getApplicationContext());
        }
        locationClient.setLocationOption(getLocationClientOption());
        locationClient.setLocationListener(locationListener);
        // 按设定的间隔持续定位
        locationClient.startLocation();
    }

    private static AMapLocationClientOption getLocationClientOption(){
        mOption = new AMapLocationClientOption();
        // 定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Gps模式
        mOption.setGpsFirst(false);
        // http超时时间
        mOption.setHttpTimeOut(httpTimeOut);
        // 定位间隔时间
        mOption.setInterval(interval);
        // 是否获取地址
        mOption.setNeedAddress(true);
        // 是否单次定位
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // 地址协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        return mOption;
    }

    public static void setInterval(long l){
        interval = l;
    }

    public static void setHttpTimeOut(long l){
        httpTimeOut = l;
    }

    public static void stopLocation(){
        // Does nothing if no client has been created yet or the client has been destroyed.
        if(locationClient != null){
            locationClient.stopLocation();
        }
    }

    public static void destroyLocation(){
        if(locationClient != null){
            locationClient.onDestroy();
            locationClient = null;
            mOption = null;
        }
    }

    public static boolean isGpsEnabled(Context ctx){

        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

        // Checks only the GPS provider; network-based location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static class geneLocationUtil{
        private static final LocationUtil instance = new LocationUtil();
    }
}
