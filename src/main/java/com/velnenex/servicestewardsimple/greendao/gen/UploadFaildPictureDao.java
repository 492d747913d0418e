/*
 * Maps UploadFaildPicture objects to UPLOAD_FAILD_PICTURE, a separate table keyed by the text id.
 * It has the same four text columns as ORDER_PICTURE: id, pictureStr, index, billId. That order is
 * shared by Properties, createTable, the 1-based bind positions and the 0-based cursor offsets.
 * The key is taken from the entity, so it must be set before insert.
 */
package com.velnenex.servicestewardsimple.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velnenex.servicestewardsimple.entity.order.UploadFaildPicture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// DAO for table "UPLOAD_FAILD_PICTURE", in greenDAO 3.2.2's generated form.
public class UploadFaildPictureDao extends AbstractDao<UploadFaildPicture, String> {

    public static final String TABLENAME = "UPLOAD_FAILD_PICTURE";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PictureStr = new Property(1, String.class, "pictureStr", false, "PICTURE_STR");
        public final static Property Index = new Property(2, String.class, "index", false, "INDEX");
        public final static Property BillId = new Property(3, String.class, "billId", false, "BILL_ID");
    }

    public UploadFaildPictureDao(DaoConfig config) {
        super(config);
    }

    public UploadFaildPictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The quotes let the INDEX column, an SQL keyword, be used as a name.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_FAILD_PICTURE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"PICTURE_STR\" TEXT ," +
                "\"INDEX\" TEXT ," +
                "\"BILL_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_FAILD_PICTURE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadFaildPicture entity) {
        // Clearing drops bindings from a previous use, so any null field below ends up as NULL.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // Positions are 1-based: id binds to 1 and billId to 4.
            stmt.bindString(1, id);
        }
        String pictureStr = entity.getPictureStr();
        if (pictureStr != null) {
            stmt.bindString(2, pictureStr);
        }
        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(3, index);
        }
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(4, billId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadFaildPicture entity) {
        // Same as the DatabaseStatement overload, on the platform statement type.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String pictureStr = entity.getPictureStr();
        if (pictureStr != null) {
            stmt.bindString(2, pictureStr);
        }
        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(3, index);
        }
        String billId = entity.getBillId();
        if (billId != null) {
            stmt.bindString(4, billId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UploadFaildPicture readEntity(Cursor cursor, int offset) {
        // The argument order must match the UploadFaildPicture constructor's parameter order.
        return new UploadFaildPicture(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, UploadFaildPicture entity, int offset) {
        // Refreshes an existing object in place; NULL columns set the matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPictureStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBillId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(UploadFaildPicture entity, long rowId) {
        // The key is the entity's own id; the database row id is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(UploadFaildPicture entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UploadFaildPicture entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
