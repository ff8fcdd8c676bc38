/*
 * Holds one process-wide greenDAO session over the SDK database. init opens the database for the
 * application context, and each getter hands out a DAO from that session, so init must run before
 * any getter is called.
 */
package cn.dalrerel.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBHeartDao;
import cn.dalrerel.sdk.db.DBMaster;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.db.DBSession;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;

/**
 * 手环数据库：greenDAO 会话，库随应用的 context 打开
 */
public final class DatabaseModule {
    private static final String DB_NAME = "bong_sdk.db";
    private static Context owner;
    private static SQLiteDatabase db;
    private static DBSession session;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts makes repeat calls do nothing; only a different
        // application context closes and reopens the database.
        if (app != owner) {
            owner = app;
            if (db != null) {
                db.close();
            }
            // DBUpgradeHelper opens or creates bong_sdk.db for writing, and the session below is
            // built on that handle.
            db = new DBMaster.DBUpgradeHelper(app, DB_NAME).getWritableDatabase();
            session = new DBMaster(db).newSession();
        }
    }

    public static DBBongBlockDao getBongBlockDao() {
        return session.bongBlockDao;
    }

    public static DBRawDataDao getRawDataDao() {
        return session.rawDataDao;
    }

    public static DBWaitingBlockDao getWaitingBlockDao() {
        return session.waitingBlockDao;
    }

    public static DBCurveDao getCurveDao() {
        return session.curveDao;
    }

    public static DBHeartDao getHeartDao() {
        return session.heartDao;
    }
}
