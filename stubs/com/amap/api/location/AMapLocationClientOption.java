// Stand-in for the AMap location SDK's AMapLocationClientOption; only the interval changes what the stand-in does.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    long interval = 2000;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    // Accepted only: Android's providers decide the fix, no address is looked up, updates run until stopped.
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long timeout) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean onceLatest) {
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }
}
