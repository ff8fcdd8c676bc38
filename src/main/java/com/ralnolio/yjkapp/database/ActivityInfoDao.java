/*
 * Maps ActivityInfo objects to the ACTIVITY_INFO table for greenDAO. It creates and drops the
 * table, binds entity fields to statement parameters in column order, rebuilds entities from
 * cursor columns and writes the generated row id back after insert. Properties, createTable,
 * bindValues and readEntity share the column positions, so adding a column means changing all four
 * together.
 */
package com.ralnolio.yjkapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACTIVITY_INFO" (greenDAO 3's generated shape).
 */
public class ActivityInfoDao extends AbstractDao<ActivityInfo, Long> {

    public static final String TABLENAME = "ACTIVITY_INFO";

    public static class Properties {
        /**
         * The ordinal is the column position, and Id maps to SQLite's _id primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActiveId = new Property(1, int.class, "activeId", false, "ACTIVE_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
    }

    public ActivityInfoDao(DaoConfig config) {
        super(config);
    }

    public ActivityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ACTIVE_ID is NOT NULL because the field is a primitive int; ACCOUNT may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ACTIVE_ID\" INTEGER NOT NULL ," +
                "\"ACCOUNT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityInfo entity) {
        // Clearing first matters because statements are reused: a null id or account leaves its
        // slot unbound, which SQLite reads as NULL rather than the previous row's value. A null id
        // lets SQLite assign the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getActiveId());
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityInfo entity) {
        // Same binding as above, for the plain Android statement type.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getActiveId());
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code works
        // when the columns do not start at 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ActivityInfo readEntity(Cursor cursor, int offset) {
        return new ActivityInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, ActivityInfo entity, int offset) {
        // Refills the given object in place, using the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setActiveId(cursor.getInt(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ActivityInfo entity, long rowId) {
        // Stores the SQLite row id as the key so the entity can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ActivityInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ActivityInfo entity) {
        // False for an entity whose id was never set or read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run updates on existing rows.
        return true;
    }
}
