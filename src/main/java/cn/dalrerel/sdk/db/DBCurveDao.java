/*
 * Maps DBCurve objects to rows of the DBCURVE table under greenDAO's AbstractDao. The static
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and the two readEntity forms rebuild one from a cursor row. Properties, the CREATE
 * statement, the bind indexes and the cursor offsets all share one column order, so a column that
 * is moved or added must change all four.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBCURVE".
*/
public class DBCurveDao extends AbstractDao {

	public static final String TABLENAME = "DBCURVE";

	/**
	 * Properties of entity DBCurve.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each ordinal is the column's cursor offset and one less than its bind index, so Time at
		 * ordinal 4 binds at index 5.
		 */
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property Energy = new Property(1, Float.class,
				"energy", false, "ENERGY");
		public final static Property Swings = new Property(2, Integer.class,
				"swings", false, "SWINGS");
		public final static Property Steps = new Property(3, Integer.class, "steps",
				false, "STEPS");
		public final static Property Time = new Property(4, Long.class, "time",
				false, "TIME");
	}

	// 构造函数
	public DBCurveDao(DaoConfig config, DBSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// The prefix goes into both statements, so with ifNotExists false a call on a database
		// that already has the table fails.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"DBCURVE\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "\"ENERGY\" REAL," + "\"SWINGS\" INTEGER,"
				+ "\"STEPS\" INTEGER," + "\"TIME\" INTEGER UNIQUE );");
		// Together with the column's UNIQUE constraint, this keeps TIME values distinct, and
		// inserting a second row with an existing time raises a constraint error.
		db.execSQL("CREATE UNIQUE INDEX " + constraint
				+ "curve_index ON DBCURVE" + " (\"TIME\");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"DBCURVE\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object o) {
		DBCurve entity = (DBCurve) o;
		// Clearing first means a field left null below is written as NULL, not as a value bound
		// earlier on the same statement.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Float energy = entity.getEnergy();
		if (energy != null) {
			// The Float widens to double for the REAL column and is read back with getFloat.
			stmt.bindDouble(2, energy);
		}

		Integer swings = entity.getSwings();
		if (swings != null) {
			stmt.bindLong(3, swings);
		}

		Integer steps = entity.getSteps();
		if (steps != null) {
			stmt.bindLong(4, steps);
		}

		Long time = entity.getTime();
		if (time != null) {
			stmt.bindLong(5, time);
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public Object readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Object readEntity(Cursor cursor, int offset) {
		DBCurve entity = new DBCurve(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // energy
				cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // swings
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // steps
				cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // time
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Object o, int offset) {
		DBCurve entity = (DBCurve) o;
		// Overwrites every field of the given object and sets null wherever the column is NULL.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setEnergy(cursor.isNull(offset + 1) ? null : cursor
				.getFloat(offset + 1));
		entity.setSwings(cursor.isNull(offset + 2) ? null : cursor
				.getInt(offset + 2));
		entity.setSteps(cursor.isNull(offset + 3) ? null : cursor
				.getInt(offset + 3));
		entity.setTime(cursor.isNull(offset + 4) ? null : cursor
				.getLong(offset + 4));
	}

	@Override
	protected Object updateKeyAfterInsert(Object o, long rowId) {
		((DBCurve) o).setId(rowId);
		return rowId;
	}

	@Override
	public Object getKey(Object o) {
		DBCurve entity = (DBCurve) o;
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

}
