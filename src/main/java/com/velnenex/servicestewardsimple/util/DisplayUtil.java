/*
 * Reads the display metrics of a context's resources: the screen size in pixels, and a pixel size
 * converted to scaled pixels.
 */
package com.velnenex.servicestewardsimple.util;

import android.content.Context;

public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int px2sp(Context context, float pxValue) {
        // Adding 0.5 before the cast rounds to the nearest value: 31 px at scaledDensity 2.0 is
        // 15.5 + 0.5, which gives 16.
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
