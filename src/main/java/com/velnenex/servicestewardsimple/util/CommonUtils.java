package com.velnenex.servicestewardsimple.util;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public class CommonUtils {

    private CommonUtils() {
    }

    /** A new jpg file in the picture folder, for the camera's output. */
    public static File createFile(Context context) {
        return new File(SDCardUtil.getAppPicturePath(), "IMG_" + UUID.randomUUID() + ".jpg");
    }
}
