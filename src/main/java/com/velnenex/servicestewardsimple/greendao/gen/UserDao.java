/*
 * Maps User objects to the USER table, keyed by the text userId. Nine text columns run in one
 * order across Properties, createTable, the 1-based bind positions and the 0-based cursor offsets:
 * userId, userName, phoneNumber, password, avatar, isWork, company, depts, refreshTime. The base
 * AbstractDao calls bindValues when writing and readEntity or readKey when reading, so adding or
 * moving a column means editing all of these in step. The key comes from the entity, so a User
 * must carry a userId before it is inserted.
 */
package com.velnenex.servicestewardsimple.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velnenex.servicestewardsimple.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// DAO for table "USER", in greenDAO 3.2.2's generated form.
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag make USER_ID the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property PhoneNumber = new Property(2, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        /**
         * isWork is stored as text, not as a boolean or an integer.
         */
        public final static Property IsWork = new Property(5, String.class, "isWork", false, "IS_WORK");
        /**
         * Company and depts are kept as plain text; any structure inside depts is invisible to the
         * database.
         */
        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
        public final static Property Depts = new Property(7, String.class, "depts", false, "DEPTS");
        /**
         * refreshTime is text as well, so ordering by it in SQL compares strings.
         */
        public final static Property RefreshTime = new Property(8, String.class, "refreshTime", false, "REFRESH_TIME");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only USER_ID is NOT NULL; every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"USER_NAME\" TEXT ," +
                "\"PHONE_NUMBER\" TEXT ," +
                "\"PASSWORD\" TEXT ," +
                "\"AVATAR\" TEXT ," +
                "\"IS_WORK\" TEXT ," +
                "\"COMPANY\" TEXT ," +
                "\"DEPTS\" TEXT ," +
                "\"REFRESH_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing stops a reused statement from keeping the previous user's values in the
        // positions skipped below.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            // Position n holds the column at ordinal n-1, from userId at 1 to refreshTime at 9.
            stmt.bindString(1, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(3, phoneNumber);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String isWork = entity.getIsWork();
        if (isWork != null) {
            stmt.bindString(6, isWork);
        }
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
        String depts = entity.getDepts();
        if (depts != null) {
            stmt.bindString(8, depts);
        }
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(9, refreshTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same binding on the platform SQLiteStatement type.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(3, phoneNumber);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String isWork = entity.getIsWork();
        if (isWork != null) {
            stmt.bindString(6, isWork);
        }
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
        String depts = entity.getDepts();
        if (depts != null) {
            stmt.bindString(8, depts);
        }
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(9, refreshTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this user's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Nine arguments in column order, so the User constructor must take its strings in this
        // order.
        return new User(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites all nine fields of an existing User from the row.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsWork(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDepts(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRefreshTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the userId already on the entity; rowId is not used.
        return entity.getUserId();
    }

    @Override
    public String getKey(User entity) {
        // Returns null for a null entity.
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Dereferences entity, so a null entity throws; a User without a userId has no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows rows to be updated by key.
        return true;
    }
}
