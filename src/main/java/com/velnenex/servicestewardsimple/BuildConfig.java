package com.velnenex.servicestewardsimple;

/**
 * The debug build's configuration, as the Android build would generate it. SERVER_URL is the
 * setting that points the app's network client at its server (here the stand-in on this machine).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.velnenex.servicestewardsimple";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String SERVER_URL = "http://localhost:8089/";
}
