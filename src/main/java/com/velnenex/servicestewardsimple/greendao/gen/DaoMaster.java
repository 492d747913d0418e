/*
 * Defines a schema of five tables at version 1 and hands out sessions over one open database. The
 * static create and drop helpers call each DAO's own table method in one fixed order. The
 * constructor registers every DAO class, so that newSession can build a DaoSession from the shared
 * config map. OpenHelper passes the version to DatabaseOpenHelper and creates the tables when the
 * file is first made.
 */
package com.velnenex.servicestewardsimple.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

// Schema and DAO registry, in greenDAO 3.2.2's generated form.
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper, so the two agree on the version recorded in
     * the file.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, each CREATE fails if its table is already there.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MultipleItemDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        OrderPictureDao.createTable(db, ifNotExists);
        UploadFaildPictureDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MultipleItemDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        OrderPictureDao.dropTable(db, ifExists);
        UploadFaildPictureDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap; a DAO left out here cannot be
     * obtained from a session.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MultipleItemDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(OrderPictureDao.class);
        registerDaoClass(UploadFaildPictureDao.class);
        registerDaoClass(UserDao.class);
    }

    /**
     * Session scope caches entities, so loading the same key twice in one session yields the same
     * object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables on first open.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // False is enough here because onCreate runs only for a newly created database.
            createAllTables(db, false);
        }
    }
}
