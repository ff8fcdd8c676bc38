/*
 * Data-access object built on the de.greenrobot.dao AbstractDao that stores DBBongBlock entities
 * in the DBBONG_BLOCK table. createTable defines the schema, bindValues copies an entity's fields
 * into a prepared statement by position, and readEntity and readKey copy a cursor row back. The
 * DDL column order, the Property ordinals, the bind positions and DBBongBlock's constructor
 * argument order must stay aligned; changing one alone shifts values into the wrong fields. After
 * an insert the generated row id is written back into the entity.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBBongBlockDao extends AbstractDao<DBBongBlock, Long> {

    public static final String TABLENAME = "DBBONG_BLOCK";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name; the
     * ordinals equal the cursor offsets used by readEntity and the column positions in
     * createTable.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id",
                true, "_id");
        public final static Property start_time = new Property(1, Long.class,
                "start_time", false, "START_TIME");
        public final static Property end_time = new Property(2, Long.class,
                "end_time", false, "END_TIME");
        public final static Property present_type = new Property(3,
                Integer.class, "present_type", false, "PRESENT_TYPE");
        public final static Property energy = new Property(4, Float.class,
                "energy", false, "ENERGY");
        public final static Property steps = new Property(5, Integer.class,
                "steps", false, "STEPS");
        public final static Property distance = new Property(6, Integer.class,
                "distance", false, "DISTANCE");
        public final static Property swings = new Property(7, Integer.class,
                "swings", false, "SWINGS");
        public final static Property cycles = new Property(8, Integer.class,
                "cycles", false, "CYCLES");
        public final static Property is_uploaded = new Property(9, Boolean.class,
                "is_uploaded", false, "IS_UPLOADED");
    }

    public DBBongBlockDao(DaoConfig config, DBSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes, so createTable(db, true) can run
        // against an existing database without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // START_TIME and END_TIME are each UNIQUE, so a second block with an already stored start
        // or end time violates the constraint; AUTOINCREMENT lets SQLite assign _id when it is
        // left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DBBONG_BLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER UNIQUE ," + // 1: start_time
                "\"END_TIME\" INTEGER UNIQUE ," + // 2: end_time
                "\"PRESENT_TYPE\" INTEGER," + // 3: present_type
                "\"ENERGY\" REAL," + // 4: energy
                "\"STEPS\" INTEGER," + // 5: steps
                "\"DISTANCE\" INTEGER," + // 6: distance
                "\"SWINGS\" INTEGER," + // 7: swings
                "\"CYCLES\" INTEGER," + // 8: cycles
                "\"IS_UPLOADED\" INTEGER);"); // 9: is_uploaded
        // Named unique indexes on the same two columns that carry the UNIQUE column constraints
        // above.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "start_index ON DBBONG_BLOCK"
                + " (\"START_TIME\");");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "end_index ON DBBONG_BLOCK"
                + " (\"END_TIME\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // Deletes the stored blocks along with the table; IF EXISTS makes it a no-op when the
        // table was never created.
        db.execSQL("DROP TABLE IF EXISTS \"DBBONG_BLOCK\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBBongBlock entity) {
        // The statement is reused across entities, so clearing first makes every null field bind
        // as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Bind positions are 1-based, one more than the column ordinal; a null id leaves _id
        // unbound so SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(2, start_time);
        }

        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(3, end_time);
        }

        Integer present_type = entity.getPresent_type();
        if (present_type != null) {
            stmt.bindLong(4, present_type);
        }

        Float energy = entity.getEnergy();
        if (energy != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(5, energy);
        }

        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(6, steps);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(7, distance);
        }

        Integer swings = entity.getSwings();
        if (swings != null) {
            stmt.bindLong(8, swings);
        }

        Integer cycles = entity.getCycles();
        if (cycles != null) {
            stmt.bindLong(9, cycles);
        }

        Boolean is_uploaded = entity.getIs_uploaded();
        if (is_uploaded != null) {
            // Booleans are stored as 1 or 0; reading turns any nonzero value back into true.
            stmt.bindLong(10, is_uploaded ? 1l : 0l);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(DBBongBlock entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes by key reach the
        // row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code can read
        // rows whose columns follow others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBBongBlock readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null rather than 0, so an absent value survives the round trip
        // through the database.
        DBBongBlock entity = new DBBongBlock(//
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // start_time
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // end_time
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // present_type
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // energy
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // steps
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // distance
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // swings
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // cycles
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // is_uploaded
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBBongBlock entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets and null handling as the
        // constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnd_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPresent_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEnergy(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSteps(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSwings(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCycles(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIs_uploaded(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DBBongBlock entity) {
        // Returns null both for a null entity and for one whose id was never set by an insert.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, so the base class treats this entity type as one that can be updated.
        return true;
    }

}
