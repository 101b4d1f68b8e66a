/*
 * Builds a session over one Database. It clones each registered DaoConfig, gives each clone its
 * own identity scope and creates one DAO per table.
 */
package com.ixtaro.lib_db.db.greendaogen;

import com.ixtaro.lib_db.db.entity.StayTimeInfo;
import com.ixtaro.lib_db.db.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig stayTimeInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final StayTimeInfoDao stayTimeInfoDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up here belongs to this session alone, and sessions
        // from the same DaoMaster do not share cached entities.
        stayTimeInfoDaoConfig = daoConfigMap.get(StayTimeInfoDao.class).clone();
        stayTimeInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        stayTimeInfoDao = new StayTimeInfoDao(stayTimeInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic calls, such as
        // insert(entity), reach the right DAO.
        registerDao(StayTimeInfo.class, stayTimeInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public StayTimeInfoDao getStayTimeInfoDao() {
        return stayTimeInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
