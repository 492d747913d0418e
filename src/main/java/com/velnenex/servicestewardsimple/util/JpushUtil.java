/*
 * Wraps the static JPush SDK calls. init starts the SDK with the application from ServiceApp,
 * turns off its crash handler, ties debug logging to BuildConfig.DEBUG and installs the default
 * notification style. setAliasAndTags registers an alias with one shared callback. On result 6002
 * that callback schedules a retry after 60 seconds, and on result 0 it cancels any pending retry,
 * keeping that retry in the static subscription field.
 */
package com.velnenex.servicestewardsimple.util;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velnenex.servicestewardsimple.BuildConfig;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class JpushUtil {

    /**
     * Holds the pending delayed retry, if there is one; it is cleared on a 0 result.
     */
    private static Subscription subscription;

    private JpushUtil(){

    }

    private final static TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, final String alias, Set<String> tags) {
            switch (i){
                case 0:
                    // Success cancels any scheduled retry, so the alias is not sent again after it
                    // has been set.
                    if(subscription != null && !subscription.isUnsubscribed()){
                        subscription.unsubscribe();
                        subscription = null;
                    }
                    break;
                // The delay timer runs off the main thread and the retry is posted to the main
                // looper. It resends the same alias with null tags and the same callback, so each
                // further 6002 schedules another 60-second retry.
                case 6002:
                    //延迟60秒重试
                    subscription = Observable.just(null)
                            .delay(60000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.from(Looper.getMainLooper())).subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    JPushInterface.setAliasAndTags(ServiceApp.getInstance().getApplicationContext(),alias,null,mAliasCallback);
                                }
                            });
                    break;
                // Any other result code gets no retry.
                default:break;
            }
        }
    };

    public static JpushUtil getInstance(){
        return geneJpushUtil.INSTANCE;
    }

    public static void init(){
        JPushInterface.init(ServiceApp.getInstance());
        JPushInterface.stopCrashHandler(ServiceApp.getInstance());
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        setStyleBasic(ServiceApp.getInstance(),R.mipmap.logo);
    }

    public static void requestPermission(Context ctx){
        JPushInterface.requestPermission(ctx);
    }

    public static String getRegistrationID(Context ctx){
        String pid = JPushInterface.getRegistrationID(ctx);
        // Maps null or empty to "", so callers never receive null.
        if(TextUtils.isEmpty(pid)){
            pid = "";
        }

        return pid;
    }

    public static void stopPush(Context ctx){
        JPushInterface.stopPush(ctx);
    }

    public static void resumePush(Context ctx){
        JPushInterface.resumePush(ctx);
    }

    public static void setStyleBasic(Context ctx,@DrawableRes int id){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(ctx);
        // Notifications use this icon, are cleared when tapped, and play only the default sound.
        builder.statusBarDrawable = id;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    public static void setAliasAndTags(Context ctx, String alias){
        JPushInterface.setAliasAndTags(ctx,alias,null,mAliasCallback);
    }

    private static class geneJpushUtil{
        private static final JpushUtil INSTANCE = new JpushUtil();
    }
}
