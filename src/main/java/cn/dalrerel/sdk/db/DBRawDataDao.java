/*
 * Maps DBRawData objects to the thirteen-column DBRAW_DATA table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes each field into a prepared statement, and the two
 * readEntity methods rebuild an object from a cursor row that starts at a given offset.
 * Properties, the CREATE statement, the bind indexes and the cursor offsets share one column
 * order, so a column that is added or moved must change all four in step. TIMESTAMP is unique, so
 * each timestamp holds at most one row.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBRAW_DATA".
*/
public class DBRawDataDao extends AbstractDao {

	public static final String TABLENAME = "DBRAW_DATA";

	/**
	 * Properties of entity DBRawData.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals run from 0 to 12 and equal the cursor offsets. The bind index is the ordinal
		 * plus one, so Heartrate at ordinal 12 binds at index 13.
		 */
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property Timestamp = new Property(1, Long.class,
				"timestamp", false, "TIMESTAMP");
		public final static Property Quiet = new Property(2, Short.class, "quiet",
				false, "QUIET");
		public final static Property Alert = new Property(3, Short.class, "alert",
				false, "ALERT");
		public final static Property Move = new Property(4, Short.class, "move",
				false, "MOVE");
		public final static Property Walk = new Property(5, Short.class, "walk",
				false, "WALK");
		public final static Property Run = new Property(6, Short.class, "run",
				false, "RUN");
		public final static Property Swim = new Property(7, Short.class, "swim",
				false, "SWIM");
		public final static Property Bongflag = new Property(8, Short.class,
				"bongflag", false, "BONGFLAG");
		public final static Property Chargeflag = new Property(9, Short.class,
				"chargeflag", false, "CHARGEFLAG");
		public final static Property Steps = new Property(10, Short.class, "steps",
				false, "STEPS");
		/**
		 * Amp and Heartrate are Integers, and every value other than id and timestamp is a Short.
		 */
		public final static Property Amp = new Property(11, Integer.class, "amp",
				false, "AMP");
		public final static Property Heartrate = new Property(12, Integer.class,
				"heartrate", false, "HEARTRATE");
	}

	public DBRawDataDao(DaoConfig config, DBSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Every value column is INTEGER, whatever its Java type is. The Java type only decides
		// which cursor getter reads it back.
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "\"DBRAW_DATA\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "\"TIMESTAMP\" INTEGER UNIQUE ," + "\"QUIET\" INTEGER,"
				+ "\"ALERT\" INTEGER," + "\"MOVE\" INTEGER," + "\"WALK\" INTEGER,"
				+ "\"RUN\" INTEGER," + "\"SWIM\" INTEGER,"
				+ "\"BONGFLAG\" INTEGER," + "\"CHARGEFLAG\" INTEGER,"
				+ "\"STEPS\" INTEGER," + "\"AMP\" INTEGER,"
				+ "\"HEARTRATE\" INTEGER);");
		// Adds a unique index on TIMESTAMP alongside the column's UNIQUE constraint, so inserting
		// a second row with an existing timestamp raises a constraint error.
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "raw_index ON DBRAW_DATA"
				+ " (\"TIMESTAMP\");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"DBRAW_DATA\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object o) {
		DBRawData entity = (DBRawData) o;
		// Clearing first means a null field skipped below is written as NULL instead of a value
		// bound earlier on the same statement.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id leaves _id unbound, so SQLite picks the next AUTOINCREMENT value on
			// insert.
			stmt.bindLong(1, id);
		}

		Long timestamp = entity.getTimestamp();
		if (timestamp != null) {
			stmt.bindLong(2, timestamp);
		}

		Short quiet = entity.getQuiet();
		if (quiet != null) {
			// Shorts are widened to long for binding. Each bind index is the property ordinal plus
			// one, so quiet at ordinal 2 binds at index 3.
			stmt.bindLong(3, quiet);
		}

		Short alert = entity.getAlert();
		if (alert != null) {
			stmt.bindLong(4, alert);
		}

		Short move = entity.getMove();
		if (move != null) {
			stmt.bindLong(5, move);
		}

		Short walk = entity.getWalk();
		if (walk != null) {
			stmt.bindLong(6, walk);
		}

		Short run = entity.getRun();
		if (run != null) {
			stmt.bindLong(7, run);
		}

		Short swim = entity.getSwim();
		if (swim != null) {
			stmt.bindLong(8, swim);
		}

		Short bongflag = entity.getBongflag();
		if (bongflag != null) {
			stmt.bindLong(9, bongflag);
		}

		Short chargeflag = entity.getChargeflag();
		if (chargeflag != null) {
			stmt.bindLong(10, chargeflag);
		}

		Short steps = entity.getSteps();
		if (steps != null) {
			stmt.bindLong(11, steps);
		}

		Integer amp = entity.getAmp();
		if (amp != null) {
			stmt.bindLong(12, amp);
		}

		Integer heartrate = entity.getHeartrate();
		if (heartrate != null) {
			stmt.bindLong(13, heartrate);
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Marks these entities as updatable, so greenDAO permits update calls on them.
		return true;
	}

	@Override
	public Object readKey(Cursor cursor, int offset) {
		// The key is _id at offset 0 of the row, and a NULL there yields a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Object readEntity(Cursor cursor, int offset) {
		// Offsets follow the property ordinals. Offsets 2 to 10 are read as short and offsets 11
		// and 12 (amp and heartrate) as int, and any NULL column gives a null field.
		DBRawData entity = new DBRawData(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
				cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2), // quiet
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3), // alert
				cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4), // move
				cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // walk
				cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6), // run
				cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // swim
				cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8), // bongflag
				cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9), // chargeflag
				cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10), // steps
				cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // amp
				cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // heartrate
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Object o, int offset) {
		// Overwrites every field of the existing object and sets null where the column is NULL, so
		// no value from the object's earlier state survives.
		DBRawData entity = (DBRawData) o;
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor
				.getLong(offset + 1));
		entity.setQuiet(cursor.isNull(offset + 2) ? null : cursor
				.getShort(offset + 2));
		entity.setAlert(cursor.isNull(offset + 3) ? null : cursor
				.getShort(offset + 3));
		entity.setMove(cursor.isNull(offset + 4) ? null : cursor
				.getShort(offset + 4));
		entity.setWalk(cursor.isNull(offset + 5) ? null : cursor
				.getShort(offset + 5));
		entity.setRun(cursor.isNull(offset + 6) ? null : cursor
				.getShort(offset + 6));
		entity.setSwim(cursor.isNull(offset + 7) ? null : cursor
				.getShort(offset + 7));
		entity.setBongflag(cursor.isNull(offset + 8) ? null : cursor
				.getShort(offset + 8));
		entity.setChargeflag(cursor.isNull(offset + 9) ? null : cursor
				.getShort(offset + 9));
		entity.setSteps(cursor.isNull(offset + 10) ? null : cursor
				.getShort(offset + 10));
		entity.setAmp(cursor.isNull(offset + 11) ? null : cursor
				.getInt(offset + 11));
		entity.setHeartrate(cursor.isNull(offset + 12) ? null : cursor
				.getInt(offset + 12));
	}

	@Override
	protected Object updateKeyAfterInsert(Object o, long rowId) {
		((DBRawData) o).setId(rowId);
		// Copies the row id assigned on insert into the entity and returns it as the key.
		return rowId;
	}

	@Override
	public Object getKey(Object o) {
		DBRawData entity = (DBRawData) o;
		// A null entity yields a null key rather than an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

}
