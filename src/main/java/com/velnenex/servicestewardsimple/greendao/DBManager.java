/*
 * Keeps one process-wide greenDAO database, master and session in static fields and offers thin
 * static wrappers for lookups, inserts, deletes, updates and raw queries on them. initSession must
 * run before any other call, because every data method goes through daoSession, which stays null
 * until then. The getInstance singleton carries no state of its own.
 */
package com.velnenex.servicestewardsimple.greendao;

import android.content.Context;

import com.velnenex.servicestewardsimple.BuildConfig;
import com.velnenex.servicestewardsimple.greendao.gen.DaoMaster;
import com.velnenex.servicestewardsimple.greendao.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {
    /**
     * DaoMaster
     */
    private static DaoMaster daoMaster;
    /**
     * Session
     */
    private static DaoSession daoSession;
    /**
     * Database 数据库
     */
    private static Database database;

    /**
     * 单利模式
     *
     * @return
     */
    public static DBManager getInstance() {
        return DBManager.generateInstance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance reads it, and JVM class
     * initialization makes that creation happen once.
     */
    private static class generateInstance {
        private static final DBManager INSTANCE = new DBManager();
    }

    private DBManager() {
    }

    /**
     * 创建数据库
     *
     * @param context APP上下文
     */
    public static void initSession(Context context) {
        DBOpenHelper helper = new DBOpenHelper(context);
        //调试版使用明文数据库，发布版使用加密数据库
        if (BuildConfig.DEBUG) {
            database = helper.getWritableDb();
        } else {
            database = helper.getEncryptedWritableDb("DB_PASSWORD_PLACEHOLDER");
        }
        // The master and session are built on whichever database was opened above; calling
        // initSession again replaces all three static fields.
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * 获取session
     *
     * @return
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 获取daoMaster
     *
     * @return
     */
    public static DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * 获取数据库
     *
     * @return
     */
    public static Database getDatabase() {
        return database;
    }

    /**
     * 设置debug
     *
     * @param flag
     */
    public static void setDebug(boolean flag) {
        // Turns greenDAO's logging of generated SQL and of bound values on or off together for
        // every query builder in the process.
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

    /**
     * 通过ID 查询
     *
     * @param key
     * @param <T>
     * @return
     */
    public static <T> T queryById(long key, Class clazz) {
        // Looks the row up by SQLite row id; the cast to T is unchecked, so a mismatched type
        // fails only where the caller uses the result.
        return (T) daoSession.getDao(clazz).loadByRowId(key);
    }

    /**
     * 查询该表中所有数据
     *
     * @return
     */
    public static <T> List<T> queryAll(Class clazz) {
        return (List<T>) daoSession.getDao(clazz).loadAll();
    }

    /**
     * 插入数据
     *
     * @param t
     */
    public static <T> boolean insert(T t) {
        // The session's insert returns the new row id, and -1 is taken as failure.
        return daoSession.insert(t) != -1;
    }

    /**
     * 删除对象
     *
     * @param t
     * @param <T>
     */
    public static <T> void delete(T t) {
        daoSession.delete(t);
    }

    /**
     * 更新对象
     *
     * @param t
     * @param <T>
     */
    public static <T> void update(T t) {
        daoSession.update(t);
    }

    /**
     * 原始方式查询
     *
     * @return
     */
    public static <T> List<T> queryRaw(Class clazz, String where, String... params) {
        // where is appended to the DAO's SELECT as given, and params fill its ? placeholders in
        // order.
        return (List<T>) daoSession.getDao(clazz).queryRaw(where, params);
    }


    /**
     * 清楚所有缓存
     */
    public static void clearAllCache() {
        // Empties the session's identity scope, so later loads read entities from the database
        // instead of returning cached instances.
        daoSession.clear();
    }
}
