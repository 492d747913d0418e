/*
 * Returns a device identifier: the telephony device ID when phone-state permission is granted and
 * that ID is non-empty, otherwise the ANDROID_ID setting.
 */
package com.velnenex.servicestewardsimple.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephoneUtil {

    private static final String TAG = TelephoneUtil.class.getSimpleName();

    public static String getIMEI(Context ctx){
        String IMEI = "";

        if(CheckPermissonUtil.isHasPhonePermisson()){
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();
        }
        // Covers both a missing permission and a device that reports no ID.
        if(TextUtils.isEmpty(IMEI)){
            IMEI = Settings.System.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
        }

        return IMEI;
    }
}
