/*
 * Defines the database schema version and builds or drops the five entity tables through their DAO
 * classes. DBOpenHelper creates the tables when Android's SQLiteOpenHelper finds a new database
 * file. DBUpgradeHelper handles any version change by dropping every table and creating it again,
 * so all stored rows are lost. The DBMaster constructor registers each DAO class with the master's
 * config map. Each newSession call then gives that map to a DBSession, which expects an entry for
 * all five DAO classes.
 */
package cn.dalrerel.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public final class DBMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the master, so raising it makes an existing database
     * go through DBUpgradeHelper.onUpgrade.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db) {
        // Passing false omits IF NOT EXISTS, as DBWaitingBlockDao.createTable shows, so this
        // expects a database in which these tables do not exist yet.
        DBBongBlockDao.createTable(db, false);
        DBRawDataDao.createTable(db, false);
        DBWaitingBlockDao.createTable(db, false);
        DBCurveDao.createTable(db, false);
        DBHeartDao.createTable(db, false);

    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db) {
        DBBongBlockDao.dropTable(db);
        DBRawDataDao.dropTable(db);
        DBWaitingBlockDao.dropTable(db);
        DBCurveDao.dropTable(db);
        DBHeartDao.dropTable(db);

    }
    
    /**
     * Only onCreate is filled in here, so a subclass must supply onUpgrade.
     */
    public static abstract class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context, String name) {
            // The null cursor factory gives default cursors, and SCHEMA_VERSION is the version
            // stored in the database file.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static final class DBUpgradeHelper extends DBOpenHelper {
        public DBUpgradeHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before onCreate, because the create statements have no existence
            // guard and would fail on tables that are still there.
            dropAllTables(db);
            onCreate(db);
        }
    }

    /**
     * Each class registered here becomes a key in daoConfigMap, which DBSession looks up for all
     * five DAOs.
     */
    public DBMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBBongBlockDao.class);
        registerDaoClass((Class) DBRawDataDao.class);
        registerDaoClass(DBWaitingBlockDao.class);
        registerDaoClass((Class) DBCurveDao.class);
        registerDaoClass((Class) DBHeartDao.class);

    }
    
    @Override
    public DBSession newSession() {
        // The no-argument form uses a session-wide identity scope, so within one session the same
        // key loads as the same object.
        return new DBSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DBSession newSession(IdentityScopeType type) {
        return new DBSession(db, type, daoConfigMap);
    }
    
}
