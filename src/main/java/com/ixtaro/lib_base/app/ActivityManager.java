/*
 * Tracks the app's activities through the Application.ActivityLifecycleCallbacks methods and
 * reports when the whole app moves between background and foreground. Each created activity is
 * pushed on a shared stack and removed when destroyed, and the latest resumed one is kept as the
 * current activity. A counter of started-but-not-stopped activities detects transitions, which are
 * forwarded to registered Callback listeners. The current activity's saved state records the
 * process id so that a later onActivityCreated can tell a recreated process apart and finish every
 * tracked activity.
 */
package com.ixtaro.lib_base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixtaro.lib_base.ui.activity.BaseActivity;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.MyLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理activity的生命周期
 * 打开activity时会add到stack,关闭时会remove
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private final static String TAG = "ActivityManager";
    /**
     * Set when the started count reaches zero; the next onActivityResumed clears it and reports a
     * non-first foreground return.
     */
    private boolean mIsInBackground = false;

    private static ActivityManager sActivityManager = new ActivityManager();

    private Callback mCallback;

    /**
     * Example: A starts (1), B starts (2), A stops (1); the count never hits zero, so no
     * background event fires.
     */
    private int mActivityCount = 0;

    /**
     * Makes the first-launch notification fire at most once per instance.
     */
    private boolean mIsLaunched = false;

    private Stack<Activity> mActivityStack = new Stack<>();

    private Activity currActivity;

    private ActivityManager() {

    }

    public static ActivityManager getActivityManager() {
        return sActivityManager;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public Stack<Activity> getActivityStack() {
        return mActivityStack;
    }

    /**
     * Scans from the oldest pushed entry and returns the first whose fully qualified class name
     * matches, or null if none does.
     */
    public Activity findActivityByName(String activityName) {
        Activity toActivity = null;
        for (Activity activity : mActivityStack) {
            if (activity.getClass().getName().equals(activityName)) {
                toActivity = activity;
                break;
            }
        }
        return toActivity;
    }

    /**
     * 退出所有 Activity
     *
     * @param context Context
     */
    public void appExit(Context context) {
        try {
            // Activities are finished before the process is killed; any exception in these steps
            // is caught and ignored.
            finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // The size is read once; the stack is cleared explicitly afterwards, so later
        // onActivityDestroyed removals find nothing to remove.
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (mActivityStack.get(i) != null) {
                mActivityStack.get(i).finish();
            }
        }
        mActivityStack.clear();
    }

    /**
     * 结束指定的Activity
     */
    public void finishSpecifiedActivity(Class<? extends android.app.Activity> activityClass) {
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            // Matching is by class name, so every instance of that class in the stack is finished;
            // entries stay until onActivityDestroyed removes them.
            if (mActivityStack.get(i) != null && mActivityStack.get(i).getClass().getName().equals(activityClass.getName())) {
                mActivityStack.get(i).finish();
            }
        }
    }

    /**
     * 结束指定的BaseActivity
     */
    public void finishSpecifiedBaseActivity(Class<? extends BaseActivity> activityClass) {
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (mActivityStack.get(i) != null && mActivityStack.get(i).getClass().getName().equals(activityClass.getName())) {
                mActivityStack.get(i).finish();
            }
        }
    }

    /**
     * 按类结束栈中的所有Activity
     */
    public void killSpecifiedActivity() {
        int size = mActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (mActivityStack.get(i) != null) {
                // The cast is unchecked at runtime, and the callee only reads the class name, so
                // each tracked activity's class has all of its instances finished.
                finishSpecifiedBaseActivity((Class<? extends BaseActivity>) mActivityStack.get(i).getClass());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int currPid = android.os.Process.myPid();
            // A bundle without "pid" defaults to the current pid, so no restart is triggered.
            int pid = savedInstanceState.getInt("pid", currPid);
            MyLogUtil.d(TAG, "pid: " +pid);
            MyLogUtil.d(TAG, "currPid:" +currPid);
            // Only the current activity saves "pid"; a bundle without it is taken as the current
            // process. A different value means the process was recreated, so every tracked
            // activity is finished.
            if (pid != currPid) {//说明是内存重启
                finishAllActivity();
                restartApp();
                // Activities restored into a recreated process return here, so they are neither
                // registered with EventBus nor pushed on the stack.
                return;
            }
        }
        // Only BaseActivity instances are registered here, yet onActivityDestroyed unregisters
        // every activity.
        if (activity instanceof BaseActivity) {
            EventBus.getDefault().register(activity);
        }
        mActivityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // currActivity always holds the last resumed activity until that activity is destroyed.
        currActivity = activity;
        // Example: count falls 1 to 0 on stop, mIsInBackground is set, and the next resume reports
        // isFirstTime=false.
        if (mIsInBackground) { //说明是从后台回到前台
            onAppComeback2Foreground(false, currActivity);
            MyLogUtil.d(TAG,  activity.getPackageName() + " app comeback to foreground!");
            mIsInBackground = false;
        } else if (mActivityCount == 1 && !mIsLaunched) {//说明是app启动
            mIsLaunched = true;
            onAppComeback2Foreground(true, currActivity);
            MyLogUtil.d(TAG,  activity.getPackageName() + " app comeback to foreground first!");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityCount--;
        if (mActivityCount == 0) { //说明app进入后台
            // currActivity is passed, which is the last resumed activity, not necessarily the one
            // just stopped.
            onAppGo2Background(currActivity);
            MyLogUtil.d(TAG,  activity.getPackageName() + " app go to background");
            mIsInBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only the current activity's bundle carries "pid", so only its recreation can detect a
        // new process.
        if (activity == currActivity) {//当前activity才存储
            outState.putInt("pid", android.os.Process.myPid());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EventBus.getDefault().unregister(activity);
        mActivityStack.remove(activity);
        // Clearing here makes getCurrActivity return null until another activity resumes.
        if (currActivity == activity) {
            currActivity = null;
        }
    }

    public void restartApp() {
        // Only logs whether a current activity exists; no restart is performed here.
        MyLogUtil.e(TAG, (null == currActivity) + "");
    }


    /**
     * Listener for app-wide transitions, driven by the started count and the resume callbacks.
     */
    public interface Callback {
        public void onAppGo2Background(Activity activity);

        public void onAppComeback2Foreground(boolean isFirstTime, Activity activity);
    }

    public List<Callback> mCallbackList;
    /**
     * The list is created lazily; adding the same listener twice has no effect.
     */
    public synchronized void addCallback(Callback cb) {
        if (null == mCallbackList) {
            mCallbackList = new ArrayList<>();
        }
        if (mCallbackList.contains(cb)) {
            return;
        }
        mCallbackList.add(cb);
    }

    public void removeCallback(Callback cb) {
        // A null or empty list means nothing is registered, so there is nothing to remove.
        if (CollectionUtil.isEmpty(mCallbackList)) {
            return;
        }
        if (mCallbackList.contains(cb)) {
            mCallbackList.remove(cb);
        }
    }

    private void onAppGo2Background(Activity activity) {
        if (CollectionUtil.isEmpty(mCallbackList)) {
            return;
        }
        // Listeners are called in registration order, on the thread delivering the lifecycle
        // callback.
        for (Callback cb : mCallbackList) {
            cb.onAppGo2Background(activity);
        }
    }

    private void onAppComeback2Foreground(boolean isFirstTime, Activity activity) {
        if (CollectionUtil.isEmpty(mCallbackList)) {
            return;
        }
        for (Callback cb : mCallbackList) {
            cb.onAppComeback2Foreground(isFirstTime, activity);
        }
    }
}
