/*
 * Reports whether the app holds a given permission, always checking against ServiceApp's
 * application context so callers need not pass one; the named helpers cover storage, phone state,
 * camera and fine location.
 */
package com.velnenex.servicestewardsimple.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.velnenex.servicestewardsimple.ServiceApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckPermissonUtil {

    /**
     * Source retention: the compiler drops this annotation, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Permisson{}

    public static boolean isHasPerssion(String permisson){
        boolean isHasPermisson = false;

        // Both branches turn the result into a boolean by comparing it with PERMISSION_GRANTED;
        // any denial code, including an app-op denial from PermissionChecker, yields false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissonCheck = ContextCompat.checkSelfPermission(ServiceApp.getInstance().getApplicationContext(),permisson);
            isHasPermisson = permissonCheck == PermissionChecker.PERMISSION_GRANTED;
        }else {
            int permissonCheck = PermissionChecker.checkSelfPermission(ServiceApp.getInstance().getApplicationContext(),permisson);
            isHasPermisson = permissonCheck == PermissionChecker.PERMISSION_GRANTED;
        }
        return isHasPermisson;
    }


    public static boolean isHasStorgePermisson(){

        return isHasPerssion("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean isHasPhonePermisson(){

        return isHasPerssion("android.permission.READ_PHONE_STATE");
    }

    public static boolean isHasCameraPermisson(){

        return isHasPerssion("android.permission.CAMERA");
    }

    public static boolean isHasLocationPermisson(@NonNull Context context){

        // Only fine location counts; if coarse location alone is granted, this returns false.
        return isHasPerssion("android.permission.ACCESS_FINE_LOCATION");
    }

}
