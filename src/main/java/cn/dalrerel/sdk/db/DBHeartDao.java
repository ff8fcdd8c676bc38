/*
 * Maps DBHeart objects to the DBHEART table for greenDAO. createTable and dropTable manage the
 * schema, bindValues writes the four fields into a prepared statement in column order, and the
 * readEntity methods rebuild an object from a cursor row at a given offset. The ordinal of each
 * Properties entry is its cursor offset and one less than its bind index. TIMESTAMP is unique, so
 * each timestamp has at most one row.
 */
package cn.dalrerel.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBHEART".
*/
public class DBHeartDao extends AbstractDao {

	public static final String TABLENAME = "DBHEART";

	/**
	 * Properties of entity DBHeart.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property Timestamp = new Property(1, Long.class,
				"timestamp", false, "TIMESTAMP");
		public final static Property Heart = new Property(2, Short.class, "heart",
				false, "HEART");
		public final static Property Manual = new Property(3, Boolean.class,
				"manual", false, "MANUAL");
	}

	public DBHeartDao(DaoConfig config, DBSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// TIMESTAMP has a UNIQUE constraint and also gets the unique heart_index below, so
		// inserting a second row with the same timestamp fails.
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "\"DBHEART\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "\"TIMESTAMP\" INTEGER UNIQUE ," + "\"HEART\" INTEGER,"
				+ "\"MANUAL\" INTEGER);");
		db.execSQL("CREATE UNIQUE INDEX " + constraint
				+ "heart_index ON DBHEART" + " (\"TIMESTAMP\");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"DBHEART\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object o) {
		DBHeart entity = (DBHeart) o;
		// Clears earlier bindings so that every null field skipped below is written as NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long timestamp = entity.getTimestamp();
		if (timestamp != null) {
			stmt.bindLong(2, timestamp);
		}

		Short heart = entity.getHeart();
		if (heart != null) {
			stmt.bindLong(3, heart);
		}

		Boolean manual = entity.getManual();
		if (manual != null) {
			// The Boolean becomes 1 for true and 0 for false because the MANUAL column is an
			// INTEGER.
			stmt.bindLong(4, manual ? 1l : 0l);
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
		// A non-zero MANUAL reads back as true and zero as false, which matches the 1/0 written by
		// bindValues, and a NULL column stays null.
		DBHeart entity = new DBHeart(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // timestamp
				cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2), // heart
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // manual
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Object o, int offset) {
		DBHeart entity = (DBHeart) o;
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setTimestamp(cursor.isNull(offset + 1) ? null :
				cursor.getLong(offset + 1));
		entity.setHeart(cursor.isNull(offset + 2) ? null : cursor
				.getShort(offset + 2));
		entity.setManual(cursor.isNull(offset + 3) ? null : cursor
				.getShort(offset + 3) != 0);
	}

	@Override
	protected Object updateKeyAfterInsert(Object o, long rowId) {
		((DBHeart) o).setId(rowId);
		// Stores the row id that SQLite assigned as the entity's id and returns it as the key.
		return rowId;
	}

	@Override
	public Object getKey(Object o) {
		DBHeart entity = (DBHeart) o;
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

}
