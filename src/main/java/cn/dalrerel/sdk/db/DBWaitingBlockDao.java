/*
 * Maps DBWaitingBlock entities to the DBWAITING_BLOCK table: creates and drops the table, binds
 * entity fields to insert and update statements, and reads rows back into entities. Properties,
 * the CREATE TABLE column order, the bind indexes and the cursor offsets all follow one order: id,
 * start time, end time, present type. Statement index 1 and cursor offset 0 both mean id. A change
 * to any one of them must be made in all of them. The key is the auto-assigned rowid, which is
 * written back into the entity after insert.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBWaitingBlockDao extends AbstractDao<DBWaitingBlock, Long> {

    /**
     * This is the table name used in the SQL below.
     */
    public static final String TABLENAME = "DBWAITING_BLOCK";

    /**
     * Properties of entity DBWaitingBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the last is the SQL column name. Only id
         * is marked as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property startTime = new Property(1, Long.class, "start_time", false, "START_TIME");
        public final static Property endTime = new Property(2, Long.class, "end_time", false, "END_TIME");
        public final static Property presentType = new Property(3, Integer.class, "present_type", false, "PRESENT_TYPE");
    }


    public DBWaitingBlockDao(DaoConfig config, DBSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Gives either an empty prefix or an IF NOT EXISTS prefix, and the same prefix is used for
        // the table and both indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // START_TIME and END_TIME are each UNIQUE, so a second row with a start or end already in
        // the table is rejected. Rows whose value there is NULL are not blocked by this.
        db.execSQL("CREATE TABLE " + constraint + "\"DBWAITING_BLOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER UNIQUE ," + // 1: startTime
                "\"END_TIME\" INTEGER UNIQUE ," + // 2: endTime
                "\"PRESENT_TYPE\" INTEGER);"); // 3: presentType
        // With ifNotExists false, this throws if an index with the same name already exists.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "wait_start_index ON DBWAITING_BLOCK (\"START_TIME\");");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "wait_end_index ON DBWAITING_BLOCK (\"END_TIME\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this work on a database where the table is missing, and dropping the
        // table also removes its two indexes.
        String sql = "DROP TABLE IF EXISTS \"DBWAITING_BLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBWaitingBlock entity) {
        // The statement is reused across entities. Clearing stops a null field from keeping the
        // last entity's value, because parameters left unbound are NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, so SQLite assigns the next AUTOINCREMENT rowid.
            stmt.bindLong(1, id);
        }

        Long startTime = entity.getStart_time();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }

        Long endTime = entity.getEnd_time();
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }

        Integer presentType = entity.getPresent_type();
        if (presentType != null) {
            // The Integer is widened to long. SQLite stores both in the same INTEGER column.
            stmt.bindLong(4, presentType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this DAO read its columns from a cursor where they do not start at 0,
        // for example after a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public DBWaitingBlock readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow column order 0 to 3. A NULL column becomes a null
        // field, not 0.
        DBWaitingBlock entity = new DBWaitingBlock(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // presentType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBWaitingBlock entity, int offset) {
        // Overwrites every field of an existing entity, with the same null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPresent_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBWaitingBlock entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so a later update or delete of that
        // object targets the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBWaitingBlock entity) {
        // A null entity gives a null key and does not throw.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows of this table.
        return true;
    }
    
}
