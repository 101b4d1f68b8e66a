/*
 * Wraps the StayTimeInfoDao of the session shared through UserInfoManager, to list, insert, count
 * and clear page stay-time rows.
 */
package com.ixtaro.lib_db.db.table_manager;

import android.content.Context;

import com.ixtaro.lib_db.db.entity.StayTimeInfo;
import com.ixtaro.lib_db.db.greendaogen.DaoSession;
import com.ixtaro.lib_db.db.greendaogen.StayTimeInfoDao;

import java.util.List;

/**
 * 页面停留时间表管理
 */
public class StayTimeTableManager {
    private static StayTimeTableManager sInstance;

    private final StayTimeInfoDao mStayTimeInfoDao;

    private StayTimeTableManager(DaoSession daoSession) {
        mStayTimeInfoDao = daoSession.getStayTimeInfoDao();
    }

    public static synchronized StayTimeTableManager getInstance(Context context) {
        DaoSession daoSession = UserInfoManager.getDaoSession(context);
        // Rebuilt whenever UserInfoManager hands back a different session, detected by comparing
        // DAO instances, so the singleton does not keep a DAO from a replaced session.
        if (sInstance == null || sInstance.mStayTimeInfoDao != daoSession.getStayTimeInfoDao()) {
            sInstance = new StayTimeTableManager(daoSession);
        }
        return sInstance;
    }

    public List<StayTimeInfo> getStayTimeList() {
        return mStayTimeInfoDao.loadAll();
    }

    public void insertOneInfo(StayTimeInfo stayTimeInfo) {
        mStayTimeInfoDao.insert(stayTimeInfo);
    }

    public long getTableSize() {
        return mStayTimeInfoDao.count();
    }

    public void clearStayTimeTable() {
        // Deletes every row, so getTableSize returns 0 afterwards.
        mStayTimeInfoDao.deleteAll();
    }
}
