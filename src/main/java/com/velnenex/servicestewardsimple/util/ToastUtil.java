/*
 * Shows messages through one reused Toast on the application context, so a new call replaces the
 * text and duration of the current toast instead of queueing another.
 */
package com.velnenex.servicestewardsimple.util;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.velnenex.servicestewardsimple.ServiceApp;

public class ToastUtil {

    private static volatile Toast mToast;

    private ToastUtil(){
    }

    public static ToastUtil getInstance(){
        return geneToastUtil.toastUtil;
    }

    public static void showToast(@NonNull String tips,Boolean isLong){

        if(mToast == null){
            // isLong is boxed, so passing null throws NullPointerException on unboxing.
            mToast = Toast.makeText(ServiceApp.getInstance().getApplicationContext(),tips, !isLong ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        }
        else {
            mToast.setText(tips);
            mToast.setDuration(!isLong ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        }

        mToast.show();
    }

    private static class geneToastUtil{
        private static final ToastUtil toastUtil = new ToastUtil();
    }
}
