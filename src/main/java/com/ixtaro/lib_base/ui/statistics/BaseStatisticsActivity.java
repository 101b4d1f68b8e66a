/*
 * Measures how long a page stays in the foreground and stores one stay-time record per visit
 * through PageStatisticsUtils. Tracking starts only after a subclass calls generateStayTimeInfo,
 * which builds the record and registers the activity once with ActivityManager for background and
 * foreground callbacks. onResume marks the start of a visible interval, and onStop adds that
 * interval to a running total and inserts the record unless the app was sent to the background.
 * The background flag changes only for callbacks about this same page.
 */
package com.ixtaro.lib_base.ui.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtaro.lib_base.app.ActivityManager;
import com.ixtaro.lib_base.ui.activity.BaseMvpActivity;
import com.ixtaro.lib_base.ui.statistics.net.PageStatisticsUtils;
import com.ixtaro.lib_db.db.entity.StayTimeInfo;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.StringUtils;

import java.text.SimpleDateFormat;

/**
 * 统计基类
 */
public abstract class BaseStatisticsActivity extends BaseMvpActivity implements ActivityManager.Callback {

    /**
     * Null until generateStayTimeInfo runs; while it is null, onResume and onStop record nothing.
     */
    protected StayTimeInfo mStayTimeInfo;
    protected PageStatisticsUtils mPageStatisticsManager;
    //页面标识
    protected String className = "";
    private long createTime;
    //重新恢复计算时间
    private long resetCreateTime;
    // 累计间隔
    private long accumulativeTime = 0;
    //是否已经注册退出监听
    private boolean isRegisterBackgroundCallback = false;
    //是否后台
    private boolean isPushBackground = false;
    private ActivityManager mActivityManager;


    @Override
    protected void onStart() {
        super.onStart();
        if (createTime == 0) {
            createTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new visible interval. If the page already has a record and this is
        // not a return from the background, a fresh record with the same labels and a zero total
        // replaces it, so the record inserted on the previous stop is not reused.
        resetCreateTime = System.currentTimeMillis();
        if (!isPushBackground && mStayTimeInfo != null) {
            //不是从后台返回时 重新生成一条记录
            accumulativeTime = 0;
            mStayTimeInfo = generateNewTimeInfo();
            mStayTimeInfo.setCreateTime(timeTransfer(resetCreateTime));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mStayTimeInfo != null) {

            long nowTime = System.currentTimeMillis();
            long interval = 0;
            // A negative or zero gap adds nothing. Example: resumed at 10,000 ms and stopped at
            // 75,500 ms adds 65,500 ms, which is stored as 65 seconds after integer division.
            if (nowTime - resetCreateTime > 0) {
                interval = nowTime - resetCreateTime;
            }
            accumulativeTime += interval;

            // While the app is in the background the insert is skipped, and the total is kept
            // rather than reset.
            if (!isPushBackground) {
                mStayTimeInfo.setTimeConsuming(accumulativeTime / 1000);
                mStayTimeInfo.setId(null);
                if (mPageStatisticsManager != null) {
                    mPageStatisticsManager.insertOneRecord(mStayTimeInfo);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback added in generateStayTimeInfo; mActivityManager is set only
        // there.
        if (mActivityManager != null) {
            mActivityManager.removeCallback(this);
        }

    }


    /**
     * Copies the label and resource fields of the current record into a new one timestamped with
     * resetCreateTime; it needs mStayTimeInfo to be non-null, which onResume checks first.
     */
    private StayTimeInfo generateNewTimeInfo() {
        String labelName = mStayTimeInfo.getLabelName();
        String labelType = mStayTimeInfo.getLabelType();
        String resourceName = mStayTimeInfo.getResourceName();
        String resourceId = mStayTimeInfo.getResourceId();
        String resourceType = mStayTimeInfo.getResourceType();
        return new StayTimeInfo(labelName, labelType, resourceName, resourceId, resourceType, timeTransfer(resetCreateTime));
    }

    /**
     * classSimpleName becomes className, which isHandleAppInfo compares with
     * activity.getClass().toString(), so background callbacks apply only when the name is passed
     * in that form. Both branches replace the record; only the first call also fetches the
     * statistics manager and registers the callback, and a flag keeps it from being added twice.
     */
    protected void generateStayTimeInfo(String classSimpleName, String labelName, String labelType, String resourceName, String resourceId, String resourceType) {
        this.className = classSimpleName;
        resetCreateTime = System.currentTimeMillis();
        if (mStayTimeInfo == null) {
            if (mPageStatisticsManager == null) {
                mPageStatisticsManager = PageStatisticsUtils.getInstance(getApplicationContext());
            }

            //添加后台监听
            if (!isRegisterBackgroundCallback) {
                isRegisterBackgroundCallback = true;
                if (mActivityManager == null) {
                    mActivityManager = ActivityManager.getActivityManager();
                }
                mActivityManager.addCallback(this);
            }

            mStayTimeInfo = new StayTimeInfo(labelName, labelType, resourceName, resourceId, resourceType, timeTransfer(resetCreateTime));
        } else {
            mStayTimeInfo = new StayTimeInfo(labelName, labelType, resourceName, resourceId, resourceType, timeTransfer(resetCreateTime));
        }
    }


    /**
     * 时间转换
     */
    private String timeTransfer(long createTime) {
        //创建时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // long is formatted as epoch milliseconds in the default time zone.
        return sdf.format(createTime);
    }


    @Override
    public void onAppGo2Background(Activity activity) {
        // Callbacks about other activities are ignored.
        if (!isHandleAppInfo(activity)) {
            return;
        }

        MyLogUtil.e(TAG, "后台：" + activity.getClass());

        isPushBackground = true;
    }

    @Override
    public void onAppComeback2Foreground(boolean enterHomePage, Activity activity) {
        if (!isHandleAppInfo(activity)) {
            return;
        }

        MyLogUtil.e(TAG, "前台：" + activity.getClass());
        isPushBackground = false;
    }

    /**
     * True only when className is set and equals the string form of the given activity's class.
     */
    private boolean isHandleAppInfo(Activity activity) {
        //若当前界面不是所属界面
        if (StringUtils.isEmpty(className) || activity == null || !TextUtils.equals(activity.getClass().toString(), className)) {
            return false;
        }
        return true;
    }
}
