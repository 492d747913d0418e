// Stand-in for the JPush SDK's JPushInterface: a push service kept in memory (alias, tags, notification builder);
// no server stands behind it, so no push ever arrives and no registration ID is given.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public final class JPushInterface {
    private static String alias;
    private static Set<String> tags;
    private static BasicPushNotificationBuilder builder;

    private JPushInterface() {
    }

    // Nothing to start, stop or ask for without a push server.
    public static void init(Context context) {
    }

    public static void stopCrashHandler(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void requestPermission(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }

    /** A null alias or null tags leave the kept value as it is; the callback gets code 0 on the main looper. */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        if (newAlias != null) alias = newAlias;
        if (newTags != null) tags = newTags;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, newTags);
            }
        });
    }
}
