package com.velnenex.servicestewardsimple.util;

import android.util.Log;

import com.velnenex.servicestewardsimple.BuildConfig;

/**
 * Logs only in debug builds, once init has run.
 */
public class LogUtil {

    private static final LogUtil INSTANCE = new LogUtil();
    private static boolean sEnabled;

    private LogUtil() {
    }

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void init() {
        sEnabled = BuildConfig.DEBUG;
    }

    // Log rejects a null message, so it is printed as "null".
    public static void e(String tag, String msg) {
        if (sEnabled) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sEnabled) Log.w(tag, String.valueOf(msg));
    }
}
