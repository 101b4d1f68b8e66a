/*
 * Times how long the user stays on each main-screen fragment and saves one StayTimeInfo record per
 * visit through PageStatisticsUtils. chooseMainFragment ends the current visit with onStop, then
 * opens a new record labelled by fragment type. The host forwards onResume and onStop, which
 * restart and close the timer for the current record. ActivityManager callbacks raise or clear a
 * background flag, but only for the activity whose class string equals className. While that flag
 * is set, onStop adds the elapsed time but writes nothing.
 */
package com.valvador.xiaoshixue.main.modules.home.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.ixtaro.lib_base.app.ActivityManager;
import com.ixtaro.lib_base.ui.statistics.net.PageStatisticsUtils;
import com.ixtaro.lib_db.db.entity.StayTimeInfo;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.StringUtils;

import java.text.SimpleDateFormat;

/**
 * 首页各个fragment的时常统计
 */
public class HomepageStatisticsManager implements ActivityManager.Callback{
    private static final String TAG = "HomepageStatisticsManager";

    private ActivityManager mActivityManager;
    protected String className = "";
    /**
     * Milliseconds summed over the resume/stop spans of the current record; it is divided by 1000
     * when written.
     */
    private long accumulativeTime = 0;   //累计时常
    /**
     * Wall-clock start of the span now being timed, set on resume and whenever a new record is
     * made.
     */
    private long resetCreateTime;       //重置创建时间
    protected StayTimeInfo mStayTimeInfo;
    protected PageStatisticsUtils mPageStatisticsManager;
    private XShiMainActivity.FragmentType currFragment;
    private boolean isRegisterBackgroundCallback = false;

    private Context applicationContext;
    /**
     * Set while the tracked activity is in the background; it stops onResume from starting a fresh
     * record and onStop from saving one.
     */
    private boolean isPushBackground = false;


    /**
     * Each new instance registers itself with the shared ActivityManager, so onDestroy must be
     * called to remove it again.
     */
    public HomepageStatisticsManager(String className, Context context){

        //注册后台返回状态
        this.className = className;
        this.applicationContext = context;
        if(!isRegisterBackgroundCallback){
            isRegisterBackgroundCallback = true;
            if(mActivityManager == null) mActivityManager = ActivityManager.getActivityManager();
            mActivityManager.addCallback(this);
        }
    }

    /**
     * A record exists only after chooseMainFragment or generateStayTimeInfo, so before that only
     * the start time is set. After a normal stop, resuming starts a new record copied from the old
     * labels with the elapsed time cleared.
     */
    public void onResume() {
        resetCreateTime = System.currentTimeMillis();
        if(!isPushBackground && mStayTimeInfo != null){
            accumulativeTime = 0;
            mStayTimeInfo = generateNewTimeInfo();
            mStayTimeInfo.setCreateTime(timeTransfer(resetCreateTime));
        }
    }

    /**
     * Adds the span since resetCreateTime to the running total and, unless in the background,
     * saves it in whole seconds. Example: a resume at 1000 ms and a stop at 4500 ms add 3500 ms,
     * stored as 3 seconds.
     */
    public void onStop() {
        if(mStayTimeInfo != null){
            long destroyTime = System.currentTimeMillis();
            // A clock that moved backwards would give a negative span, so it is counted as 0.
            long timeDifference = destroyTime - resetCreateTime > 0 ? destroyTime - resetCreateTime : 0;
            accumulativeTime += timeDifference;
            if (!isPushBackground) {
                mStayTimeInfo.setTimeConsuming(accumulativeTime/1000);
                // The same StayTimeInfo object can be inserted more than once, so its id is
                // cleared first to let each insert form a new row.
                mStayTimeInfo.setId(null);
                if (mPageStatisticsManager != null) {
                    mPageStatisticsManager.insertOneRecord(mStayTimeInfo);
                }
            }

        }
    }

    /**
     * 回收全部数据
     */
    public void onDestroy(){
        // After this, applicationContext is null, so chooseMainFragment and generateStayTimeInfo
        // must not be called on this instance again.
        if(mActivityManager != null) mActivityManager.removeCallback(this);
        if(applicationContext != null) applicationContext = null;
    }


    //手动生成计时界面
    private StayTimeInfo generateNewTimeInfo(){
        // Copies the label and resource fields of the current record into a fresh one stamped with
        // resetCreateTime; mStayTimeInfo must be non-null.
        String labelName = mStayTimeInfo.getLabelName();
        String labelType = mStayTimeInfo.getLabelType();
        String resourceName = mStayTimeInfo.getResourceName();
        String resourceId = mStayTimeInfo.getResourceId();
        String resourceType = mStayTimeInfo.getResourceType();
        return new StayTimeInfo(labelName,labelType, resourceName, resourceId, resourceType, timeTransfer(resetCreateTime));
    }

    //手动生成计时界面
    protected void generateStayTimeInfo(String moduleName,String moduleId,String resourceName,String resourceId,String resourceType){
        // The statistics helper is fetched lazily on the first record, so onStop can only insert
        // after this has run once.
        resetCreateTime = System.currentTimeMillis();
        if (mPageStatisticsManager == null)
            mPageStatisticsManager = PageStatisticsUtils.getInstance(applicationContext);
        mStayTimeInfo = new StayTimeInfo(
                moduleName,                 //标签名称
                moduleId,                   //标签类型
                resourceName,    //资源名称
                resourceId,      //资源id
                resourceType,        //资源类型
                timeTransfer(resetCreateTime));
    }


    @Override
    public void onAppGo2Background(Activity activity) {
        // Callbacks arrive for every activity, and only the one matching className may change the
        // background flag.
        if(!isHandleAppInfo(activity)) return;
        MyLogUtil.e(TAG,"后台："+activity.getClass());
        isPushBackground = true;
    }

    @Override
    public void onAppComeback2Foreground(boolean activityStackEmpty, Activity activity) {
        if(!isHandleAppInfo(activity)) return;
        MyLogUtil.e(TAG,"前台："+activity.getClass());
        isPushBackground = false;
    }

    //执行操作前先检查当前activity中需要处理的内容：
    private boolean isHandleAppInfo(Activity activity) {
        // Class.toString() gives "class " followed by the full class name, so className must hold
        // that exact form to match.
        return !StringUtils.isEmpty(className) && activity != null && TextUtils.equals(activity.getClass().toString(),className);
    }

    private String timeTransfer(long time){
        // Formats with the default locale and time zone, for example "2000-01-31 08:05:09".
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return ft.format(time);
    }

    /**
     * Closes and saves the previous fragment's record before timing the new one; on the first call
     * there is no record, so onStop does nothing.
     */
    public void chooseMainFragment(XShiMainActivity.FragmentType type) {
        onStop();
        initData();
        generateStayTimeInfo(getLabelName(type),
                "module","","",getResourceType(type));
    }

    private void initData() {
        accumulativeTime = 0;
    }

    /**
     * Gives the visible label for the record from string resources; an unknown type gives an empty
     * label.
     */
    private String getLabelName(XShiMainActivity.FragmentType type) {
        if(type==XShiMainActivity.FragmentType.HOMEPAGE) return applicationContext.getResources().getString(R.string.home_page);
        else if(type==XShiMainActivity.FragmentType.MEMBER) return applicationContext.getResources().getString(R.string.member_365);
        else if(type==XShiMainActivity.FragmentType.ASK) return applicationContext.getResources().getString(R.string.ask);
        else if(type==XShiMainActivity.FragmentType.MINE) return applicationContext.getResources().getString(R.string.mine);
        else return "";
    }

    /**
     * Maps each fragment type to the resource type string stored with the record; any other type
     * gives "".
     */
    private String getResourceType(XShiMainActivity.FragmentType type) {
        if(type==XShiMainActivity.FragmentType.HOMEPAGE)   return "index";
        else if(type==XShiMainActivity.FragmentType.MEMBER) return "365MemberIndex";
        else if(type==XShiMainActivity.FragmentType.ASK) return "answerIndex";
        else if(type==XShiMainActivity.FragmentType.MINE) return "myIndex";
        else return "";
    }
}
