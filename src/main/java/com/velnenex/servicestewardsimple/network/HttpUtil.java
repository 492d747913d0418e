/*
 * Builds the body for every server call: setParam gathers the device IMEI, model, OS release and
 * app version name, together with the current user's phone number, into a Credential, then wraps
 * it with the service ID and parameter list in a CallService. The result is what callers pass to
 * ServiceAPI.createCallSerivce.
 */
package com.velnenex.servicestewardsimple.network;

import android.content.Context;
import android.os.Build;

import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.entity.http.CallService;
import com.velnenex.servicestewardsimple.entity.http.Credential;
import com.velnenex.servicestewardsimple.entity.http.ParamInfo;
import com.velnenex.servicestewardsimple.util.AppUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.TelephoneUtil;

import java.util.List;

/**
 * 封装Http一些公共的方法
 */

public class HttpUtil {
    /**
     * The private constructor stops instances being made, so the class is used only through its
     * static method.
     */
    private HttpUtil() {
    }


    public static CallService setParam(Context mContext, String serviceID, List<ParamInfo> paramInfos) {
        String imei = TelephoneUtil.getIMEI(mContext);
        String model = Build.MODEL;
        // A null model is swapped for an empty string so the Credential always gets a string
        // value.
        if (model == null) {
            model = "";
        }
        String packageName = AppUtil.getPackageInfo(mContext).versionName;
        String systemVersion = Build.VERSION.RELEASE;

        // ServiceApp.getCurrentUser() must return a user here, or reading the phone number throws
        // a NullPointerException.
        Credential mInfo = new Credential("Mobile", "YOUR_APP_KEY", ServiceApp.getCurrentUser().getPhoneNumber(),
                imei, model, packageName, systemVersion, "android");

        CallService callService = new CallService(serviceID, paramInfos, mInfo);

        LogUtil.e("=====setParam====", serviceID);
        return callService;
    }
}
