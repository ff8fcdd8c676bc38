/*
 * Builds one DAO for each of the five entity types from the config map created by DBMaster, and
 * registers each DAO under its entity class. Each DAO config is cloned before its identity scope
 * is set, so every session keeps its own scope while all of them share one database. The public
 * final DAO fields are the direct way to reach each table.
 */
package cn.dalrerel.sdk.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public final class DBSession extends AbstractDaoSession {

    /**
     * These are this session's own configs, separate from the shared map held by DBMaster.
     */
    private final DaoConfig bongBlockConfig;
    private final DaoConfig rawDataConfig;
    private final DaoConfig waitingBlockConfig;
    private final DaoConfig curveConfig;
    private final DaoConfig heartConfig;

    public final DBBongBlockDao bongBlockDao;
    public final DBRawDataDao rawDataDao;
    public final DBWaitingBlockDao waitingBlockDao;
    public final DBCurveDao curveDao;
    public final DBHeartDao heartDao;

    public DBSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the map shared by other sessions. If a DAO
        // class is missing from the map, get returns null and the clone call throws a
        // NullPointerException.
        bongBlockConfig = daoConfigMap.get(DBBongBlockDao.class).clone();
        bongBlockConfig.initIdentityScope(type);

        rawDataConfig = daoConfigMap.get(DBRawDataDao.class).clone();
        rawDataConfig.initIdentityScope(type);

        waitingBlockConfig = daoConfigMap.get(DBWaitingBlockDao.class).clone();
        waitingBlockConfig.initIdentityScope(type);

        curveConfig = daoConfigMap.get(DBCurveDao.class).clone();
        curveConfig.initIdentityScope(type);

        heartConfig = daoConfigMap.get(DBHeartDao.class).clone();
        heartConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its config at construction.
        bongBlockDao = new DBBongBlockDao(bongBlockConfig, this);
        rawDataDao = new DBRawDataDao(rawDataConfig, this);
        waitingBlockDao = new DBWaitingBlockDao(waitingBlockConfig, this);
        curveDao = new DBCurveDao(curveConfig, this);
        heartDao = new DBHeartDao(heartConfig, this);

        // Maps each entity class to its DAO, so the session's generic entity methods can find the
        // right table.
        registerDao(DBBongBlock.class, bongBlockDao);
        registerDao(DBRawData.class, rawDataDao);
        registerDao(DBWaitingBlock.class, waitingBlockDao);
        registerDao(DBCurve.class, curveDao);
        registerDao(DBHeart.class, heartDao);
    }
    
}
