/*
 * Runs a repeating timer on a Handler. start stores the interval and listener and posts a delayed
 * message. Each handled message decrements maxTimeLength, reports it through onTick and posts the
 * next message after the same interval, so the chain runs until cancel. Both public methods and
 * the handler body lock the helper instance, which guards the shared fields.
 */
package com.ixtaro.lib_util;

import android.os.Handler;
import android.os.Message;

/**
 * @description:利用 Handler 配合 sendMessageDelayed(Message,delayMillis); 这一方法实现的定时器.
 */
public class TimerScheduleHelper {
    private static final int MSG = 1;
    //重复执行的时间间隔
    private int mTimingIntervalSecond;
    //总的定时时间，
    private int resultTimingSeconds;
    private boolean mCancelled = false;
    private CallBackListener mCallBackListener;

    /**
     * Drops by one on each tick whatever the interval is, and onTick gets the value after the
     * decrement, so the first tick reports 59.
     */
    private int maxTimeLength = 60;//默认的倒计时时长

    /**
     * 删除已定制的后续消息
     */
    public final synchronized void cancel() {
        // The flag lets a message that is already being handled return without ticking or
        // re-posting.
        mCancelled = true;
        mHandler.removeMessages(MSG);
        resultTimingSeconds = 0;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * ticks run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (TimerScheduleHelper.this) {
                if (mCancelled) {
                    return;
                }
                //最大的时间减1
                maxTimeLength--;
                //累加已计时的时间
                resultTimingSeconds += mTimingIntervalSecond;
                if (null != mCallBackListener) {
                    //执行mCallBackListener实例的onTick方法，回传时间
                    mCallBackListener.onTick(maxTimeLength);
                }
                //间隔后再次发送消息
                sendMessageDelayed(obtainMessage(MSG), mTimingIntervalSecond * 1000L);
            }
        }
    };

    /*
     * 此接口会在间隔mTimingIntervalSecond秒后回掉onTick方法，传回结果
     * */
    public interface CallBackListener {
        void onTick(int time);
    }

    /**
     * 开始计时
     * param timingSeconds 总的定时时间
     * param timingIntervalSecond 重复执行的时间间隔
     * param mCallBackListener 回调接口。
     */
    public final synchronized void start(int timingSeconds, int timingIntervalSecond, CallBackListener mCallBackListener) {
        mTimingIntervalSecond = timingIntervalSecond;
        this.resultTimingSeconds = timingSeconds;
        this.mCallBackListener = mCallBackListener;
        // Pending messages are cleared here, so calling start again leaves only one chain ticking.
        mHandler.removeMessages(MSG);
        // The flag is cleared only after old messages are removed, so the freshly posted message
        // is the one that ticks.
        mCancelled = false;
        //Message对象被传送给Handler将时间驱动
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), timingIntervalSecond * 1000L);
    }
}
