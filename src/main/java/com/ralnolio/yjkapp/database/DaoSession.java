/*
 * greenDAO session that holds the single ActivityInfoDao. The DAO is built from its own copy of
 * the config held by DaoMaster, so each session has a separate identity scope.
 */
package com.ralnolio.yjkapp.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig activityInfoDaoConfig;

    private final ActivityInfoDao activityInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity caches of different sessions apart; initIdentityScope then
        // sets the cache kind from type.
        activityInfoDaoConfig = daoConfigMap.get(ActivityInfoDao.class).clone();
        activityInfoDaoConfig.initIdentityScope(type);

        activityInfoDao = new ActivityInfoDao(activityInfoDaoConfig, this);

        registerDao(ActivityInfo.class, activityInfoDao);
    }
    
    /**
     * Drops the cached entities from this session's identity scope; rows in the database are
     * untouched.
     */
    public void clear() {
        activityInfoDaoConfig.clearIdentityScope();
    }

    public ActivityInfoDao getActivityInfoDao() {
        return activityInfoDao;
    }

}
