/*
 * Stores ActivityInfo rows in a greenDAO SQLite database file named by dbName, and offers insert,
 * delete, update, query and clear on them. Every public method opens a database through the shared
 * DevOpenHelper, wraps it in a new DaoMaster and DaoSession, and takes the ActivityInfoDao from
 * that session. No session or identity cache is kept between calls. getInstance hands out one
 * shared manager, though the public constructor can also create more.
 */
package com.ralnolio.yjkapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ActiveInfoManager {

    private static final String dbName = "activityInfo.db";

    private Context context;
    /**
     * Created in the constructor; the null checks in the two database getters rebuild it from
     * context if it is ever null.
     */
    private DaoMaster.DevOpenHelper openHelper;

    private static ActiveInfoManager mInstance;

    public ActiveInfoManager(Context context) {
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    /**
     * Double-checked lock: the outer test skips locking once the instance exists, and the inner
     * test stops two threads that both saw null from each creating one. Only the context from the
     * first call is kept; contexts passed later are ignored.
     */
    public static ActiveInfoManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ActiveInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new ActiveInfoManager(context);
                }
            }
        }
        return mInstance;
    }


    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        SQLiteDatabase db = openHelper.getReadableDatabase();
        return db;
    }


    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return db;
    }

    public void insertCitySelected(ActivityInfo activityInfo) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ActivityInfoDao userDao = daoSession.getActivityInfoDao();
        userDao.insert(activityInfo);
    }

    public void deleteCitySelected(ActivityInfo activityInfo) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ActivityInfoDao userDao = daoSession.getActivityInfoDao();
        userDao.delete(activityInfo);
    }

    public void updateCitySelected(ActivityInfo activityInfo) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ActivityInfoDao userDao = daoSession.getActivityInfoDao();
        userDao.update(activityInfo);
    }

    public List<ActivityInfo> queryCitySelectedList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ActivityInfoDao userDao = daoSession.getActivityInfoDao();
        QueryBuilder<ActivityInfo> qb = userDao.queryBuilder();
        // With no conditions on the builder, list() loads every row in the table.
        List<ActivityInfo> list = qb.list();
        return list;
    }

    /**
     * Returns the rows whose ActiveId equals activeId and whose Account equals account. The two
     * conditions in where are joined with AND, and an empty list means no row matched.
     */
    public List<ActivityInfo> queryCitySelectedList(int activeId, String account) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ActivityInfoDao userDao = daoSession.getActivityInfoDao();

        QueryBuilder<ActivityInfo> qb = userDao.queryBuilder();
        qb.where(ActivityInfoDao.Properties.ActiveId.eq(activeId),
                ActivityInfoDao.Properties.Account.eq(account));
        List<ActivityInfo> list = qb.list();
        return list;
    }

    //清空表
    public void clear() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ActivityInfoDao userDao = daoSession.getActivityInfoDao();
        userDao.deleteAll();
    }
}
