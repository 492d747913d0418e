/*
 * Maps Message objects to rows of the MESSAGE table, keyed by the text msg_id. The Properties
 * entries, the column order in createTable, the 1-based bind positions and the 0-based cursor
 * offsets all follow one sequence: id, receiver, createtime, content, isRead. The base AbstractDao
 * calls bindValues to write an entity and readEntity or readKey to turn a cursor row back into
 * one, so changing a column means changing all of these together. The key comes from the entity
 * itself and never from the database row id.
 */
package com.velnenex.servicestewardsimple.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velnenex.servicestewardsimple.entity.message.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// DAO for table "MESSAGE", in greenDAO 3.2.2's generated form.
public class MessageDao extends AbstractDao<Message, String> {

    public static final String TABLENAME = "MESSAGE";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark MSG_ID as the primary key; the ordinal is the column's
         * position in the table.
         */
        public final static Property Msg_id = new Property(0, String.class, "msg_id", true, "MSG_ID");
        public final static Property Receiver = new Property(1, String.class, "receiver", false, "RECEIVER");
        public final static Property Createtime = new Property(2, String.class, "createtime", false, "CREATETIME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property IsRead = new Property(4, String.class, "isRead", false, "IS_READ");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "MESSAGE", so
        // running it against an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" +
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"RECEIVER\" TEXT ," +
                "\"CREATETIME\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"IS_READ\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // A statement may be reused. A null field is skipped below, and without this clear it
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            // Bind positions start at 1, one above the Property ordinal.
            stmt.bindString(1, msg_id);
        }
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(2, receiver);
        }
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(3, createtime);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(5, isRead);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Same binding as the overload above, on the platform SQLiteStatement type.
        stmt.clearBindings();
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(1, msg_id);
        }
        String receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(2, receiver);
        }
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(3, createtime);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(5, isRead);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a SQL NULL becomes a Java
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Arguments go in column order, so the Message constructor must take its five strings in
        // this order.
        return new Message(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing object from the row, including the fields that are
        // NULL there.
        entity.setMsg_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReceiver(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatetime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsRead(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(Message entity, long rowId) {
        // rowId is ignored because the key is msg_id, which must already be set on the entity.
        return entity.getMsg_id();
    }

    @Override
    public String getKey(Message entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getMsg_id() : null;
    }

    @Override
    public boolean hasKey(Message entity) {
        // Unlike getKey this dereferences entity, so a null entity throws.
        return entity.getMsg_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows existing rows to be updated by key.
        return true;
    }
}
