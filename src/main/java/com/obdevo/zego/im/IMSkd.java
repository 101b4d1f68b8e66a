/*
 * Keeps one OkHttp WebSocket open to a configured URL, passes incoming text frames to an
 * IMListener on the main thread, and sends a JSON heartbeat every 10 seconds after opening.
 * startConnect and stopConnect drive a shared status value (-1, 0, 1, 2), which is read and
 * written through synchronized accessors. buildConnect opens a socket only when the status is
 * neither 0 nor 1. Failures and failed sends call tryReconnect. Unless reconnecting is disabled or
 * the close was manual, tryReconnect schedules buildConnect on the main Handler with a growing
 * delay.
 */
package com.obdevo.zego.im;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class IMSkd {
    private static final String TAG = "IMSkd";

    /**
     * 重连间隔（也用作心跳间隔）*/
    private static final int RECONNECT_INTERVAL = 10 * 1000;

    /**
     * 重连最大时间*/
    private static final long RECONNECT_MAX_TIME = 60 * 1000;

    private Request mRequest;
    private OkHttpClient mOkHttpClient;
    private WebSocket mWebSocket;
    /**
     * Held only while initWebSocket calls newWebSocket.
     */
    private Lock mLock;
    // 连接状态：-1 未连接，0 连接中，1 已连接，2 等待重连
    private int mCurrentStatus = -1;
    private String wsUrl;
    private boolean showLog;
    private boolean isNeedReconnect;
    /**
     * stopConnect sets this and startConnect clears it; while it is true, tryReconnect does
     * nothing, so a deliberate close is not followed by a reconnect.
     */
    private boolean isManualClose = false;
    private IMListener imListener;

    private void log(String msg) {
        if (showLog) Log.i(TAG, msg);
    }

    // WebSocket主要用于ui线程，这里使用主线程的 Handler，以方便操作ui线程
    private final Handler wsMainHandler = new Handler(Looper.getMainLooper());
    private int reconnectCount = 0;//重连次数

    public IMSkd(Builder builder) {
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        showLog = builder.showLog;
        imListener = builder.imListener;
        mLock = new ReentrantLock();
    }

    /**
     * Called only from buildConnect, after the status is set to 0. The client and request are
     * created once and reused on every reconnect, and cancelAll drops calls still queued or
     * running on the client's dispatcher before the new socket is requested.
     */
    private void initWebSocket() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                    .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                    .retryOnConnectionFailure(true)
                    .build();
        }
        if (mRequest == null) {
            mRequest = new Request.Builder()
                    .url(wsUrl)
                    .build();
        }
        //关闭调度器中所有的线程
        mOkHttpClient.dispatcher().cancelAll();
        // If the wait for the lock is interrupted, no socket is requested and the status stays 0.
        try {
            mLock.lockInterruptibly();
            try {
                // The returned socket is not kept here; mWebSocket is assigned only when onOpen
                // fires.
                mOkHttpClient.newWebSocket(mRequest, mWebSocketListener);
            } finally {
                mLock.unlock();
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * OkHttp calls these methods on its own threads, so each one checks the current Looper and
     * posts to wsMainHandler when it is off the main thread.
     */
    private final WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(final WebSocket webSocket, final Response response) {
            // Stores the open socket for send and onClosed; connected() then clears any pending
            // reconnect and heartbeat and resets the attempt count.
            mWebSocket = webSocket;
            setCurrentStatus(1);
            //连接成功后处理
            connected();
            // The heartbeat is scheduled only in this off-main-thread branch, and it first fires
            // 10 s after opening.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                log("服务器连接成功");
                wsMainHandler.postDelayed(heartbeatRunnable, RECONNECT_INTERVAL);
            } else {
                log("服务器连接成功");
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                wsMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        log("WsManager-----onMessage");
                    }
                });
            } else {
                log("WsManager-----onMessage");
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // Text reaches imListener on the main thread, by posting or directly; with a null
            // listener it is dropped.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                wsMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        log("onMessage-----" + text);
                        if (imListener != null) {
                            imListener.onReceiveSocketMsg(text);
                        }
                    }
                });
            } else {
                log("onMessage-----" + text);
                if (imListener != null) {
                    imListener.onReceiveSocketMsg(text);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                wsMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        log("服务器连接关闭中");
                    }
                });
            } else {
                log("服务器连接关闭中");
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // Only the current socket, and only while the status is 1, resets the status, so a
            // stale socket closing, or a close after disconnect already set -1, changes nothing.
            if (webSocket == mWebSocket && getCurrentStatus() == 1) {
                setCurrentStatus(-1);
                wsMainHandler.removeCallbacks(heartbeatRunnable);
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                wsMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        log("服务器连接已关闭");
                    }
                });
            } else {
                log("服务器连接已关闭");
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            try {
                //出现异常会进入此方法，尝试重连
                setCurrentStatus(-1);
                wsMainHandler.removeCallbacks(heartbeatRunnable);
                tryReconnect();
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            log("服务器连接失败");
                        }
                    });
                } else {
                    log("服务器连接失败");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * OkHttp callback threads and the main thread both touch the status, so it goes through the
     * instance monitor.
     */
    private synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    public synchronized boolean isWsConnected() {
        return mCurrentStatus == 1;
    }

    private synchronized void setCurrentStatus(int currentStatus) {
        this.mCurrentStatus = currentStatus;
    }

    /**
     * Clears the manual-close flag so later failures may reconnect again; does nothing if the
     * client is already connecting or connected.
     */
    public void startConnect() {
        isManualClose = false;
        buildConnect();
    }

    /**
     * The flag is set before closing so that a failure raised during the close schedules no
     * reconnect.
     */
    public void stopConnect() {
        isManualClose = true;
        disconnect();
    }

    private void tryReconnect() {
        // Returns with the status unchanged when reconnecting is off or the close was manual.
        if (!isNeedReconnect | isManualClose) {
            return;
        }

        log("tryReconnect2[" + reconnectCount + "]");

        // Status 2 is neither 0 nor 1, so buildConnect accepts it when reconnectRunnable fires.
        setCurrentStatus(2);

        log("tryReconnect1[" + reconnectCount + "]");

        // Count 0 reconnects at once, 1 after 10 s and 3 after 30 s; 7 or more hits the 60 s cap.
        long delay = reconnectCount * RECONNECT_INTERVAL;
        wsMainHandler.postDelayed(reconnectRunnable, ((delay > RECONNECT_MAX_TIME) ? RECONNECT_MAX_TIME : delay));

        log("tryReconnect0[" + reconnectCount + "]");

        // Rises only here and returns to zero in cancelReconnect, so it counts attempts since the
        // last open or disconnect.
        reconnectCount++;
    }

    private void cancelReconnect() {
        wsMainHandler.removeCallbacks(reconnectRunnable);
        wsMainHandler.removeCallbacks(heartbeatRunnable);
        reconnectCount = 0;
    }

    private void connected() {
        cancelReconnect();
    }

    /**
     * Returns at once when the status is already -1. Otherwise it cancels pending work, asks the
     * socket to close with code 1000, and marks the status -1 without waiting for onClosed.
     */
    private void disconnect() {
        if (mCurrentStatus == -1) return;

        cancelReconnect();
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
        // OkHttp's close returns false when a close was already started or the socket is gone;
        // logging is the only reaction.
        if (mWebSocket != null && !mWebSocket.close(1000, "normal close")) {
            log("服务器连接失败");
        }
        setCurrentStatus(-1);
    }

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            log("服务器重连接中...");
            buildConnect();
        }
    };

    /**
     * Statuses 0 and 1 are left alone, so repeated calls don't open a second socket; -1 and 2 move
     * to 0 and start a connect.
     */
    private synchronized void buildConnect() {
        switch (getCurrentStatus()) {
            case 1:
            case 0:
                break;
            default:
                setCurrentStatus(0);
                initWebSocket();
        }
    }

    public boolean sendMessage(String msg) {
        return send(msg);
    }

    private boolean sendMessage(ByteString byteString) {
        return send(byteString);
    }

    /**
     * Returns false without reconnecting unless a socket exists and the status is 1. A null or
     * non-String, non-ByteString message leaves isSend false and so triggers tryReconnect.
     */
    private boolean send(Object msg) {
        boolean isSend = false;
        if (mWebSocket != null && mCurrentStatus == 1) {
            if (msg instanceof String) {
                isSend = mWebSocket.send((String) msg);
            } else if (msg instanceof ByteString) {
                isSend = mWebSocket.send((ByteString) msg);
            }

            // 发送消息失败，尝试重连
            if (!isSend) {
                tryReconnect();
            }
        }
        return isSend;
    }

    /***
     * 发送心跳包
     */
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            log("发送心跳包...");
            sendMessage(buildImHbByteData());
            wsMainHandler.postDelayed(heartbeatRunnable, RECONNECT_INTERVAL);
        }
    };

    /**
     * Builds a JSON object with the string fields cmd and hbbyte in HashMap order; it returns null
     * if serialization throws, and send treats that as a failed send.
     */
    private String buildImHbByteData() {
        try {
            HashMap<String, String> hbMap = new HashMap<>();
            hbMap.put("cmd", "13");
            hbMap.put("hbbyte", "-128");
            Gson gson = new Gson();
            return gson.toJson(hbMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each setter returns the builder; needReconnect starts true, showLog false, and the URL and
     * listener null.
     */
    public static final class Builder {
        private String wsUrl;

        private IMListener imListener;

        private boolean needReconnect = true;

        private boolean showLog;

        public Builder wsUrl(String s) {
            wsUrl = s;
            return this;
        }

        public Builder needReconnect(boolean val) {
            needReconnect = val;
            return this;
        }

        public Builder showLog(boolean val) {
            showLog = val;
            return this;
        }

        public Builder setImListener(IMListener l) {
            imListener = l;
            return this;
        }

        public IMSkd build() {
            return new IMSkd(this);
        }
    }
}
