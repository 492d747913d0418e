/*
 * Maps MultipleItem objects to the MULTIPLE_ITEM table, keyed by an auto-incremented Long in the
 * _id column. Properties, createTable, the bind positions and the cursor offsets all share the
 * column sequence id, userId, itemType, content, time. Unlike the text-keyed DAOs, this key is
 * produced by the database: a new item with a null id receives the row id on insert, and that id
 * is written back onto the object.
 */
package com.velnenex.servicestewardsimple.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velnenex.servicestewardsimple.adapter.feedback.MultipleItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// DAO for table "MULTIPLE_ITEM", in greenDAO 3.2.2's generated form.
public class MultipleItemDao extends AbstractDao<MultipleItem, Long> {

    public static final String TABLENAME = "MULTIPLE_ITEM";

    public static class Properties {
        /**
         * The column is named _id, not ID as in the other tables here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * An int property cannot be null, and the column is NOT NULL to match.
         */
        public final static Property ItemType = new Property(2, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
    }

    public MultipleItemDao(DaoConfig config) {
        super(config);
    }

    public MultipleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MULTIPLE_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT ," +
                "\"ITEM_TYPE\" INTEGER NOT NULL ," +
                "\"CONTENT\" TEXT ," +
                "\"TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MULTIPLE_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MultipleItem entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // When id is null nothing is bound, the column gets NULL and SQLite assigns the next
            // row id.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Bound without a null check because the value is a primitive int; a 0 is stored as 0.
        stmt.bindLong(3, entity.getItemType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MultipleItem entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getItemType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key, which is null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MultipleItem readEntity(Cursor cursor, int offset) {
        // The item type is read with getInt and no null check, which the NOT NULL column allows.
        return new MultipleItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, MultipleItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(MultipleItem entity, long rowId) {
        // An item inserted with a null id that gets row id 7 leaves here with id 7, so later
        // updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MultipleItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MultipleItem entity) {
        // A fresh item with a null id has no key yet and gets one only after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
