/*
 * Sets up app-wide services, but only in the main process: it stores itself as the static instance
 * and starts the database session, logging and push setup, plus the crash handler in release
 * builds. It keeps a static list of activities that finishAllActivity closes in one call. It also
 * caches the current user, loading it on demand from the stored userId through the database.
 */
package com.velnenex.servicestewardsimple;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velnenex.servicestewardsimple.entity.User;
import com.velnenex.servicestewardsimple.greendao.DBManager;
import com.velnenex.servicestewardsimple.greendao.gen.UserDao;
import com.velnenex.servicestewardsimple.util.AppUtil;
import com.velnenex.servicestewardsimple.util.CrashHandler;
import com.velnenex.servicestewardsimple.util.JpushUtil;
import com.velnenex.servicestewardsimple.util.LogUtil;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceApp extends Application {

    private static ServiceApp mInstance;
    /**
     * volatile makes a user set on one thread visible to readers on other threads.
     */
    private static volatile User mCurrentUser;
    public static List<Activity> activityStack;

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes skip all of this, so mInstance and activityStack stay null there unless
        // addActivitys creates the list.
        if (AppUtil.isMainProcess(this)) {
            mInstance = this;
            activityStack = new ArrayList<>();
            DBManager.getInstance().initSession(this);
            DBManager.getInstance().setDebug(BuildConfig.DEBUG);
            if (!BuildConfig.DEBUG) {
                CrashHandler.getInstance().init(this);
            }
            LogUtil.getInstance().init();
            JpushUtil.getInstance().init();
            JpushUtil.setAliasAndTags(this,"");
        }
    }

    public static ServiceApp getInstance(){
        return mInstance;
    }

    /**
     * 添加Activity到堆栈
     */
    public static void addActivitys(@NonNull Activity activity) {
        if (activityStack == null) {
            activityStack = new ArrayList<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Requires activityStack to be non-null, i.e. onCreate ran in the main process or addActivitys
     * was called; null entries are skipped and the list is emptied afterwards.
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (null != activity) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public static List<Activity> getActivityStack() {
        return activityStack;
    }


    public static void setCurrentUser(@NonNull User user) {
        mCurrentUser = user;
    }


    /**
     * When nothing is cached, it reads userId from preferences and, if non-empty, queries the
     * single matching row, where unique() yields null when none exists. A missing user is answered
     * with a new empty User that is not cached, so each later call retries the lookup and callers
     * never receive null.
     */
    public static User getCurrentUser() {
        if (mCurrentUser == null) {
            String userId = SharedPreferencesUtil.getString(ServiceApp.getInstance(), "userId");
            if (!TextUtils.isEmpty(userId)) {
                UserDao userDao = DBManager.getInstance().getDaoSession().getUserDao();
                mCurrentUser = userDao.queryBuilder().where(UserDao.Properties.UserId.eq(userId)).build().unique();
            }
        }
        if (mCurrentUser == null) {
            return new User();
        } else {
            return mCurrentUser;
        }
    }
}
