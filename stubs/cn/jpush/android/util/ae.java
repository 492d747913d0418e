// Stand-in for a JPush SDK internal called by PushActivity: its logger.
package cn.jpush.android.util;

import android.util.Log;

public final class ae {
    private ae() {
    }

    public static void b() {
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
