/*
 * Owns the single DaoSession for the app's database file and a singleton built over its
 * UserInfoDao. getDaoSession opens the database on first use or when the Application context
 * changes, and StayTimeTableManager reuses that session. doLogged marks every LOGIN row as LOGOUT
 * before saving the new user as LOGIN, and getCurrentLoginUser then finds that user by state.
 */
package com.ixtaro.lib_db.db.table_manager;

import android.content.Context;

import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.greendaogen.DaoMaster;
import com.ixtaro.lib_db.db.greendaogen.DaoSession;
import com.ixtaro.lib_db.db.greendaogen.UserInfoDao;

import java.util.List;

/**
 * 用户表管理: 同一时间只有一个 LOGIN 状态的用户
 */
public class UserInfoManager {
    /** 用户表和停留时间表在同一个数据库文件 */
    private static final String DB_NAME = "xiaoshixue.db";

    private static Context sAppContext;
    private static DaoSession sDaoSession;
    private static UserInfoManager sInstance;

    private final UserInfoDao mUserInfoDao;

    private UserInfoManager(DaoSession daoSession) {
        mUserInfoDao = daoSession.getUserInfoDao();
    }

    /**
     * 每个 Application 一个数据库会话 (Robolectric 每个测试都新建 Application)
     */
    static synchronized DaoSession getDaoSession(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity; when the Application object differs, the old session is replaced
        // by a new one.
        if (sDaoSession == null || sAppContext != app) {
            sAppContext = app;
            // DevOpenHelper drops all tables when the schema version changes, so an upgrade wipes
            // both users and stay times.
            sDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(app, DB_NAME).getWritableDb()).newSession();
        }
        return sDaoSession;
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        DaoSession daoSession = getDaoSession(context);
        if (sInstance == null || sInstance.mUserInfoDao != daoSession.getUserInfoDao()) {
            sInstance = new UserInfoManager(daoSession);
        }
        return sInstance;
    }

    /**
     * 当前登录的用户, 没有时为 null
     */
    public UserInfo getCurrentLoginUser() {
        // Matches on the stored name text; with limit 1, if several rows were LOGIN, only one
        // comes back, in no set order.
        List<UserInfo> users = mUserInfoDao.queryBuilder()
                .where(UserInfoDao.Properties.State.eq(UserInfo.STATE.LOGIN.name()))
                .limit(1)
                .list();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 登录成功: 其他用户改为 LOGOUT, 保存这个用户为 LOGIN
     */
    public synchronized void doLogged(UserInfo userInfo) {
        List<UserInfo> loggedUsers = mUserInfoDao.queryBuilder()
                .where(UserInfoDao.Properties.State.eq(UserInfo.STATE.LOGIN.name()))
                .list();
        for (UserInfo user : loggedUsers) {
            user.setState(UserInfo.STATE.LOGOUT);
        }
        // Demotions are written in one transaction before the new user is saved. If this user was
        // already LOGIN, its row is demoted and then replaced again as LOGIN.
        mUserInfoDao.updateInTx(loggedUsers);
        userInfo.setState(UserInfo.STATE.LOGIN);
        // Replaces by user_id: an existing row for this user is overwritten whole, including any
        // fields left null.
        mUserInfoDao.insertOrReplace(userInfo);
    }

    public void insertOrUpdateUser(UserInfo userInfo) {
        mUserInfoDao.insertOrReplace(userInfo);
    }

    /**
     * 清空用户表 (退出登录)
     */
    public void clear() {
        mUserInfoDao.deleteAll();
    }
}
