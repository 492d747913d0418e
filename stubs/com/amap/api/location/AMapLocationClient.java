// Stand-in for the AMap location SDK's AMapLocationClient: hands on to Android's LocationManager (GPS and network
// providers) and reports each fix, or error 12 (no location permission) / 14 (no fix), on the main looper.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 14;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location, 0);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports the last known fix at once (or 14), then each new fix from the providers. */
    public void startLocation() {
        stopLocation();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            report(null, ERROR_NO_PERMISSION);
            return;
        }
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                // Updates keep arriving at option.interval until stopLocation, even when
                // setOnceLocation(true) was set, which in the AMap SDK stops after the first
                // result.
                manager.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper());
                if (last == null) last = manager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
                // This device has no such provider.
            }
        }
        report(last, last != null ? 0 : ERROR_NO_FIX);
    }

    private void report(final Location fix, final int errorCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(fix, errorCode));
                }
            }
        });
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
