/*
 * Wraps one ZegoExpressEngine behind a process-wide singleton. It logs a user into a live room,
 * pushes or plays a main stream, plays further streams with video muted, records captured data
 * locally, and relays chat either through the engine's IM or through an IMSkd websocket. A caller
 * chains initSdkData, optional setters and observers, then enterRoom, which creates the engine,
 * then one of the start*Stream methods; setLifecycleOwner ties pause, resume and teardown to an
 * Android lifecycle. Engine callbacks update shared flags such as isStreamNormal, isRoomConnect
 * and curPullStreamList, and a one-second Handler tick, started on the first successful room
 * connection, reads them to report stream health to RoomStateObserver. Outgoing messages are built
 * as ZegoCusMsg strings for the engine channel or as RespData JSON for the socket, and incoming
 * messages from either channel become ZegoMsg lists for RecvMsgObserver.
 */
package com.obdevo.zego;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.obdevo.zego.im.IMListener;
import com.obdevo.zego.im.IMSkd;
import com.obdevo.zego.im.ImResp;
import com.obdevo.zego.im.RespData;
import com.obdevo.zego.im.RespExtra;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBarrageMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.constants.ZegoBeautifyFeature;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoDataRecordType;
import im.zego.zegoexpress.constants.ZegoEngineState;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoTrafficControlProperty;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoBarrageMessageInfo;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordProgress;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IMListener so the IMSkd socket built in loginIM delivers its frames to
 * onReceiveSocketMsg. Room, stream and observer state live in instance fields of the single
 * instance, so every screen that calls getInstance shares the same room, streams and observers.
 */
public class ZegoSkd implements IMListener {

    private static final String TAG = "ZegoSkd";
    /**
     * Created lazily by getInstance and never reset, so the same object outlives destroyEngine and
     * is reused for the next room.
     */
    private static ZegoSkd mInstance = null;

    /**
     * Null until initEngine runs on the first enterRoom call, and null again after destroyEngine;
     * most public methods check it and quietly do nothing while it is null.
     */
    private ZegoExpressEngine engine;

    private String roomId, userId, userName, userAvatar, roomIsBuy;
    /**
     * streamId is the main stream: it is pushed when isPush is true and otherwise played into
     * zegoCanvas. When streamUrl is not empty, that play goes through a CDN config.
     */
    private String streamId, streamUrl;
    private String imUrl;
    private String userType = "2";
    /**
     * Secondary streams are played with video muted and no view. The list is created on the first
     * handleStreamChange call, so null means no such stream has been handled yet;
     * onPlayerStateUpdate uses that to decide whether to report play success.
     */
    private List<String> curPullStreamList;
    private boolean isPush;//是主播则推流，否者为观看
    private boolean isTestEnv;//是否在测试环境
    private long appID;
    private String appSign;
    private boolean isEnterRoom;//是否已登录房间
    private boolean isManualDestroy;//是否手动销毁了Engine

    /**
     * Stream id a viewer publishes while also playing, set by startPlayingAndPushStream. Empty
     * means the viewer only plays. destroyEngine clears it.
     */
    private String tempPushStreamId;

    private Context appCtx;
    private TextureView preView;
    /**
     * Shared by the preview and the main-stream play. Each start call swaps its view and
     * re-applies viewMode.
     */
    private ZegoCanvas zegoCanvas;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusChange;

    private RoomStateObserver roomStateObserver;//房间观察者
    /**
     * One slot each; addSendMsgObserver and addRecvMsgObserver replace the previous observer
     * rather than adding another.
     */
    private SendMsgObserver sendMsgObserver;
    private RecvMsgObserver recvMsgObserver;
    private IMSkd imSkd;//websocket

    /**
     * Non-null from startTimer until cancelTimer. onRoomStateUpdate uses null to tell a first
     * connection from a reconnect.
     */
    private Handler mTimer;
    private boolean showLog;//是否显示日志
    private ZegoViewMode viewMode = ZegoViewMode.ASPECT_FIT;//填充模式
    private ZegoVideoConfig videoConfig = null;//视频配置
    private boolean hasSmallWin;//是否有小窗
    private boolean enableZegoIm = false;//是否使用即构的IM消息通道
    private int tryPullCount = 0;//尝试拉流的次数
    private boolean isSmallClass = false;//是否是小班课
    private boolean isStreamNormal;//推流或拉流是否正常
    private boolean isFromPullLandScape;//是否是从拉流小窗跳转到直播界面（只有在生成预览图的时候有用）
    private boolean isRoomConnect;//房间是否已连接
    private float streamScale = 0;//当前流的尺寸比例(宽度/高度)
    private boolean hasKickOut = false;//是否被踢出房间

    private double beautyPolish, beautyWhiten, beautySharpen;//美颜参数

    //录制相关
    private boolean enableRecord;//本地录制
    private String recordDir;//本地录制文件目录
    private String recordPath;//本地录制文件
    /**
     * Last state reported by the data-record callback. startRecord skips while it is RECORDING,
     * and stopRecord acts only in that state and then resets it to null.
     */
    private ZegoDataRecordState recordState;

    /**
     * Limit shared by two counters: failing play updates of secondary streams before one is
     * dropped, and unhealthy timer ticks before a -1 interruption is reported.
     */
    private static final int MAX_RETRY_STREAM_COUNT = 5;
    private int retryStreamCount = 0;//流重试的次数

    private ZegoSkd(){}

    /**
     * Double-checked lazy creation; with the private constructor this is the only way to obtain
     * the object.
     */
    public static ZegoSkd getInstance(){
        if (mInstance == null) {
            synchronized (ZegoSkd.class) {
                if (mInstance == null) {
                    mInstance = new ZegoSkd();
                }
            }
        }
        return mInstance;
    }

    /**
     * 给上下文绑定生命周期
     * @param lifecycleOwner
     * @return
     */
    public ZegoSkd setLifecycleOwner(LifecycleOwner lifecycleOwner){
        // Each call registers a new observer, so passing the same owner twice runs pause, resume
        // and destroy twice.
        if (lifecycleOwner != null){
            lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onCreate(@NonNull LifecycleOwner owner) {

                }

                @Override
                public void onStart(@NonNull LifecycleOwner owner) {

                }

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    // resumeEngine requests audio focus first, and does so even before an engine
                    // exists.
                    resumeEngine();
                }

                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    pauseEngine();
                }

                @Override
                public void onStop(@NonNull LifecycleOwner owner) {

                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    // Clearing the flag makes destroyEngine drop preView as well, unlike
                    // manualDestroyEngine, which keeps it.
                    isManualDestroy = false;
                    destroyEngine();
                }
            });
        }
        return this;
    }

    /**
     * Only stores settings; the engine is built later by enterRoom. With a null context, nothing
     * derived from it (preview view, record dir, audio manager) is prepared.
     * startPublishingStream(String) and startPlayingStream(String, String) then do nothing because
     * preView stays null.
     */
    public ZegoSkd initSdkData(Context context, long appID, String appSign, boolean isTestEnv, String imUrl){
        this.appID = appID;
        this.appSign = appSign;
        this.isTestEnv = isTestEnv;
        this.imUrl = imUrl;

        if (context != null) {
            // Keeping the application context avoids holding an Activity in this long-lived
            // singleton. initEngine later casts this context to Application for createEngine.
            appCtx = context.getApplicationContext();
            setInitData();
        }

        return this;
    }

    /**
     * 设置初始化数据
     */
    private void setInitData(){
        // Each part is created only when missing. This lets initEngine run it again to rebuild the
        // audio manager and listener that destroyEngine nulls, without replacing a preView kept by
        // manualDestroyEngine or a recordDir set by enableRecord.
        if (appCtx != null){
            if (preView == null) preView = new TextureView(appCtx);
            // The default record directory is the app cache dir. A non-empty dir passed to
            // enableRecord wins, before or after this, because this only fills an empty value.
            if (TextUtils.isEmpty(recordDir)) recordDir = appCtx.getCacheDir().getAbsolutePath();

            if (audioManager == null) {
                audioManager = (AudioManager) appCtx.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioFocusChange == null) {
                audioFocusChange = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN://重新获得了音频焦点
                                log("AUDIOFOCUS_GAIN");
                                // Requests focus again on regaining it, so the listener stays
                                // registered for later changes.
                                audioManager.requestAudioFocus(audioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS://永久丢失音频焦点
                                log("AUDIOFOCUS_LOSS");
                                // After a permanent loss, focus is released and is only requested
                                // again by the next resumeEngine. Transient losses are only logged
                                // and keep the registration.
                                audioManager.abandonAudioFocus(audioFocusChange);
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时短暂丢失焦点
                                log("AUDIOFOCUS_LOSS_TRANSIENT");
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://暂时丢失焦点，但允许用户是否降低音量输出
                                log("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                                break;
                            default://其它
                                break;
                        }
                    }
                };
            }
        }
    }

    /**
     * 初始化引擎
     */
    private void initEngine(){
        setInitData();
        // Returns early so there is one engine per session. setInitData runs before this guard so
        // the audio objects that destroyEngine cleared are recreated for a new engine.
        if (engine != null || appCtx == null) return;
        // A new engine starts without a small window, so pause and destroy are not skipped because
        // of a flag left from the previous session.
        hasSmallWin = false;
        engine = ZegoExpressEngine.createEngine(appID, appSign, isTestEnv, ZegoScenario.LIVE, (Application) appCtx, null);
        // Verbose engine debug output follows the test-environment flag.
        engine.setDebugVerbose(isTestEnv, ZegoLanguage.CHINESE);
        engine.setEventHandler(new IZegoEventHandler() {
            @Override
            public void onEngineStateUpdate(ZegoEngineState state) {
                super.onEngineStateUpdate(state);
                log(String.format("onEngineStateUpdate: %d", state.value()));
            }

            @Override
            public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
                log("onRoomStateUpdate: roomID = " + roomID + ", state = " + state + ", errorCode = " + errorCode);
                // Both flags drop on every room state change. isRoomConnect comes back only with
                // CONNECTED, and isStreamNormal only with the next stream state or quality
                // callback, so the timer sees the stream as unhealthy in between.
                isStreamNormal = false;
                isRoomConnect = false;

                if (errorCode == 0) {
                    if (state == ZegoRoomState.CONNECTED) {//连接成功
                        isRoomConnect = true;
                        // After a reconnect mTimer is still set, so the timer and the small-class
                        // enter message start only on the first connection of a session.
                        // destroyEngine cancels the timer, so the next session starts it again.
                        if (mTimer == null){
                            startTimer();
                            sendEnterOrExitRoomMsg(true);
                        }
                    }
                } else {
                    log(String.format("login room fail, errorCode: %d", errorCode));
                    // For this code the user is marked as out of the room, the observer is told
                    // and the socket is stopped. hasKickOut then keeps the timer from reporting -1
                    // interruptions until a healthy tick clears it.
                    if (1002050 == errorCode){//被踢出房间
                        isEnterRoom = false;
                        hasKickOut = true;
                        if (roomStateObserver != null){
                            roomStateObserver.onUserKickOut();
                        }
                        if (imSkd != null) imSkd.stopConnect();
                    }else if (1002051 == errorCode
                            || 1002052 == errorCode
                            || 1002053 == errorCode){
                        // These three codes only produce a retrying tip with type 0; any other
                        // error code is only logged.
                        if (roomStateObserver != null){
                            roomStateObserver.onStreamStateChange(isPush, "房间连接临时中断，正在重试...", 0);
                        }
                    }
                }
            }

            @Override
            public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
                log("onRoomUserUpdate: roomID = " + roomID + ", updateType = " + updateType);

            }

            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
                log("onRoomStreamUpdate: roomID = " + roomID + ", updateType = " + updateType);

                // Stream ids equal to the main streamId only notify the observer; every other id
                // is played or stopped as a secondary stream. An update that arrives before
                // streamId is set therefore treats the main stream as secondary.
                for (int i=0;i<streamList.size();i++){
                    ZegoStream stream = streamList.get(i);
                    String streamID = stream.streamID;
                    // Entries without an id are skipped.
                    if (streamID == null)continue;

                    boolean isAdd = (updateType == ZegoUpdateType.ADD);
                    //主播流
                    if (streamID.equals(streamId)){
                        if (roomStateObserver != null){
                            log("onRoomStreamUpdate:" + (isAdd ? "主播直播中..." : "主播暂时离开"));
                            roomStateObserver.onPublisherStreamChange(isAdd);
                        }
                    }else {//子路的流
                        handleStreamChange(streamID, isAdd);
                    }
                }

                // The resulting main and secondary ids are logged after every update.
                showCurPullStreamListLog();
            }

            @Override
            public void onRoomOnlineUserCountUpdate(String roomID, int count) {
                super.onRoomOnlineUserCountUpdate(roomID, count);
                log("onRoomOnlineUserCountUpdate: roomID = " + roomID + ", count = " + count);
            }

            @Override
            public void onDebugError(int errorCode, String funcName, String info) {
                log("onDebugError: errorCode = " + errorCode + ", funcName = " + funcName + ", info = " + info);
                switch (errorCode){
                    case 1000002:
                    // Clearing isEnterRoom after these errors lets the next enterRoom or
                    // retryEnterRoomAndStream call loginRoom again instead of being blocked by the
                    // flag.
                    case 1002001:
                        isEnterRoom = false;
                        break;
                }
            }

            @Override
            public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errCode, JSONObject extendedData) {
                log("onPublisherStateUpdate: streamID = " + streamID + ", state = " + state + ", errCode = " + errCode);
                isStreamNormal = false;
                if (errCode == 0){
                    // type passed to onStreamStateChange: -1 for not publishing, 0 for requesting,
                    // 1 for publishing. Reaching PUBLISHING is also where local recording starts
                    // when it is enabled.
                    int type = 0;
                    if (state == ZegoPublisherState.NO_PUBLISH) {//未推流

                        type = -1;
                    } else if (state == ZegoPublisherState.PUBLISH_REQUESTING) {//查询推流
                        type = 0;
                    } else if (state == ZegoPublisherState.PUBLISHING) {//推流成功
                        isStreamNormal = true;
                        startRecord();
                        type = 1;
                    }

                    if (roomStateObserver != null) {
                        roomStateObserver.onStreamStateChange(true, null, type);
                    }
                }else {
                    // On error the tip defaults to failure. NO_PUBLISH gives -1,
                    // PUBLISH_REQUESTING swaps in a retrying tip with 0, and PUBLISHING keeps the
                    // failure tip with 0.
                    String tip = "推流失败";
                    int type = 0;
                    if (state == ZegoPublisherState.NO_PUBLISH) {//未推流
                        type = -1;
                    } else if (state == ZegoPublisherState.PUBLISH_REQUESTING) {//查询推流
                        tip = "正在重试推流...";
                    }

                    if (roomStateObserver != null) {
                        roomStateObserver.onStreamStateChange(true, tip, type);
                    }
                }
            }

            @Override
            public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
                super.onPublisherQualityUpdate(streamID, quality);
                log("onPublisherQualityUpdate: streamID = " + streamID);
                // Quality updates keep arriving while a stream flows, so they restore
                // isStreamNormal after a state change cleared it; the timer reads this flag each
                // second.
                isStreamNormal = true;
            }

            @Override
            public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errCode, JSONObject extendedData) {
                log("onPlayerStateUpdate: streamID = " + streamID + ", state = " + state + ", errCode = " + errCode);
                isStreamNormal = false;

                if (errCode == 0) {
                    int type = 0;
                    if (state == ZegoPlayerState.NO_PLAY) {//未拉流
                        type = -1;
                    } else if (state == ZegoPlayerState.PLAY_REQUESTING) {//查询拉流
                        type = 0;
                    } else if (state == ZegoPlayerState.PLAYING) {//拉流成功
                        isStreamNormal = true;
                        type = 1;
                    }

                    if (roomStateObserver != null && curPullStreamList == null) {//多小窗播放的时候，不让其回调
                        roomStateObserver.onStreamStateChange(false, null, type);
                    }
                }else {
                    // Error mapping: NO_PLAY gives -1 with the failure tip, PLAY_REQUESTING gives
                    // 0 with a retrying tip, and PLAYING gives 0 with the failure tip. Unlike the
                    // success path, this is reported even while secondary streams exist.
                    String tip = "拉流失败";
                    int type = -1;
                    if (state != ZegoPlayerState.NO_PLAY) {
                        if (state == ZegoPlayerState.PLAY_REQUESTING) {//查询拉流
                            tip = "正在重试拉流...";
                        }
                        type = 0;
                    }

                    if (roomStateObserver != null) {
                        roomStateObserver.onStreamStateChange(false, tip, type);
                    }
                }

                if (!isStreamNormal){
                    // Only secondary streams are counted, and tryPullCount is one counter for all
                    // of them, reset only when it reaches the limit. The stream whose failure
                    // brings it to MAX_RETRY_STREAM_COUNT is the one removed; for example, three
                    // failing updates from A and then two from B drop B.
                    if (streamID != null && !streamID.equals(streamId)){
                        tryPullCount++;
                        if (tryPullCount == MAX_RETRY_STREAM_COUNT){//多次失败后尝试移除
                            tryPullCount = 0;
                            removeStreamIfTryFail(streamID);
                        }
                    }
                }
            }

            @Override
            public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
                super.onPlayerQualityUpdate(streamID, quality);
                log("onPlayerQualityUpdate: streamID = " + streamID);
                isStreamNormal = true;
            }

            @Override
            public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
                super.onPlayerVideoSizeChanged(streamID, width, height);
                log("onPlayerVideoSizeChanged: streamID = " + streamID + " width:" + width + " height:" + height);
                // Width over height as a float: 1280x720 gives about 1.78 and 720x1280 gives
                // 0.5625. isWebStream treats values above 1 as wider than tall.
                streamScale = width / (1f * height);
                // Only a screen entered from the pull small window is told about size changes; the
                // scale is stored either way.
                if (isFromPullLandScape && roomStateObserver != null){
                    roomStateObserver.onPullVideoSizeChange(streamScale);
                }
            }

            @Override
            public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messageList) {
                super.onIMRecvBroadcastMessage(roomID, messageList);
                log("onIMRecvBroadcastMessage: roomID = " + roomID);

                // Nothing is forwarded while the socket channel is in use (enableZegoIm false),
                // even if the engine delivers messages.
                if (recvMsgObserver != null && enableZegoIm && messageList != null){
                    List<ZegoMsg> msgList = new ArrayList<>();
                    int size = messageList.size();
                    for (int i=0;i<size;i++){
                        ZegoBroadcastMessageInfo info = messageList.get(i);
                        // Messages that ZegoCusMsg cannot parse give null and are skipped, so the
                        // observer may receive an empty list.
                        ZegoCusMsg cusMsg = ZegoCusMsg.convertStringToMsg(info.message);
                        if (cusMsg != null){
                            log("onIMRecvBroadcastMessage: ZegoCusMsg = " + cusMsg.toString());
                            int msgFlag = ZegoMsg.MSG_TYPE_BROADCAST;
                            if (!"1000".equals(cusMsg.getType())){//非Chat类型的消息，则此消息为特使消息
                                msgFlag = ZegoMsg.MSG_TYPE_CUS_CMD;
                            }
                            ZegoMsg msg = new ZegoMsg(msgFlag, roomID);
                            msg.message = info.message;
                            msg.setCusMsg(cusMsg);
                            // The engine's numeric id is stored as text, matching the string ids
                            // of barrage and socket messages.
                            msg.messageID = String.valueOf(info.messageID);
                            msg.sendTime = info.sendTime;
                            if (info.fromUser != null) {
                                msg.userID = info.fromUser.userID;
                                msg.userName = info.fromUser.userName;
                            }
                            msgList.add(msg);
                        }
                    }
                    recvMsgObserver.recvMsg(msgList);
                }
            }

            @Override
            public void onIMRecvBarrageMessage(String roomID, ArrayList<ZegoBarrageMessageInfo> messageList) {
                super.onIMRecvBarrageMessage(roomID, messageList);
                log("onIMRecvBarrageMessage: roomID = " + roomID);

                // Barrage text is passed through without parsing; every message is kept and none
                // gets a ZegoCusMsg.
                if (recvMsgObserver != null && enableZegoIm && messageList != null){
                    List<ZegoMsg> msgList = new ArrayList<>();

                    for (int i=0;i<messageList.size();i++){
                        ZegoBarrageMessageInfo info = messageList.get(i);
                        ZegoMsg msg = new ZegoMsg(ZegoMsg.MSG_TYPE_BARRAGE, roomID);
                        msg.message = info.message;
                        msg.messageID = info.messageID;
                        msg.sendTime = info.sendTime;
                        if (info.fromUser != null) {
                            msg.userID = info.fromUser.userID;
                            msg.userName = info.fromUser.userName;
                        }
                        msgList.add(msg);
                    }
                    recvMsgObserver.recvMsg(msgList);
                }
            }

            @Override
            public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
                super.onIMRecvCustomCommand(roomID, fromUser, command);
                if (recvMsgObserver != null && enableZegoIm){
                    log("onIMRecvCustomCommand: roomID = " + roomID);
                    List<ZegoMsg> msgList = new ArrayList<>();

                    // Custom commands carry no id or send time from the engine, so those fields
                    // keep the ZegoMsg defaults.
                    ZegoMsg msg = new ZegoMsg(ZegoMsg.MSG_TYPE_CUS_CMD, roomID);
                    msg.message = command;
                    if (fromUser != null) {
                        msg.userID = fromUser.userID;
                        msg.userName = fromUser.userName;
                    }
                    msgList.add(msg);
                    recvMsgObserver.recvMsg(msgList);
                }
            }
        });


        engine.setDataRecordEventHandler(new IZegoDataRecordEventHandler() {
            @Override
            public void onCapturedDataRecordStateUpdate(ZegoDataRecordState state, int errorCode, ZegoDataRecordConfig config, ZegoPublishChannel channel) {
                super.onCapturedDataRecordStateUpdate(state, errorCode, config, channel);
                log("onCapturedDataRecordStateUpdate: state = " + state + ",errorCode =" + errorCode);
                // Keeping the latest state lets startRecord avoid starting a second recording and
                // lets stopRecord know a recording is running.
                recordState = state;
            }

            @Override
            public void onCapturedDataRecordProgressUpdate(ZegoDataRecordProgress progress, ZegoDataRecordConfig config, ZegoPublishChannel channel) {
                super.onCapturedDataRecordProgressUpdate(progress, config, channel);
                log("onCapturedDataRecordProgressUpdate: progress = " + progress.duration + ",currentFileSize = " + progress.currentFileSize);
            }
        });

        //默认720p
        videoConfig = new ZegoVideoConfig(ZegoVideoConfigPreset.PRESET_720P);
        // Defaults applied to each new engine: the 720p preset, mirroring on, and beauty values
        // that replace any given to setBeautify before the engine existed.
        setVideoConfig(videoConfig);
        engine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);

        //默认美颜
        beautyPolish = 0.2;
        beautyWhiten = 0.5;
        beautySharpen = 0.1;
        setBeautify(beautyPolish, beautyWhiten, beautySharpen);
    }

    private void pauseEngine(){
        // A small window keeps playing while the page is paused, so the flag skips all stopping.
        // Stream ids are kept so resumeEngine can start the same streams again.
        if (engine == null || hasSmallWin) return;
        if (isPush){
            enableCamera(false);
            enableMic(false);
            engine.stopPreview();
            engine.stopPublishingStream();
        }else {
            // A co-publishing viewer stops its publish and camera; its microphone is left as it
            // is.
            if (!TextUtils.isEmpty(tempPushStreamId)){
                enableCamera(false);
                engine.stopPublishingStream();
            }
            if (!TextUtils.isEmpty(streamId)) engine.stopPlayingStream(streamId);
            if (curPullStreamList != null){
                int size = curPullStreamList.size();
                for (int i=0;i<size;i++){
                    engine.stopPlayingStream(curPullStreamList.get(i));
                }
            }
        }
    }

    private void resumeEngine(){

        if (audioManager != null) {
            // Focus is requested on every resume, including when no engine exists yet.
            audioManager.requestAudioFocus(audioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (engine == null) return;
        if (isPush){
            // Turning capture off and then on restarts the camera and microphone after the pause
            // turned them off.
            enableCamera(false);
            enableCamera(true);
            enableMic(false);
            enableMic(true);
            // zegoCanvas is created by the start methods, so if none ran in this session, neither
            // preview nor publish restarts.
            if (zegoCanvas != null) {
                zegoCanvas.viewMode = viewMode;
                engine.startPreview(zegoCanvas);
                if (!TextUtils.isEmpty(streamId)) engine.startPublishingStream(streamId);
            }
        }else {
            if (!TextUtils.isEmpty(tempPushStreamId)){
                enableCamera(false);
                enableCamera(true);
                engine.startPublishingStream(tempPushStreamId);
            }
            if (zegoCanvas != null) {
                zegoCanvas.viewMode = viewMode;
                if (!TextUtils.isEmpty(streamId)) {
                    ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
                    if (!TextUtils.isEmpty(streamUrl)){
                        ZegoCDNConfig cdnConfig = new ZegoCDNConfig();
                        cdnConfig.url = streamUrl;
                        playerConfig.cdnConfig = cdnConfig;
                    }
                    // Same CDN rule as startPlayingStream: a non-empty streamUrl routes the play
                    // through it.
                    engine.startPlayingStream(streamId, zegoCanvas, playerConfig);
                }
            }

            if (curPullStreamList != null){
                int size = curPullStreamList.size();
                for (int i=0;i<size;i++){
                    String streamID = curPullStreamList.get(i);
                    engine.mutePlayStreamVideo(streamID, true);
                    // Secondary streams restart the same way as in handleStreamChange: video muted
                    // and no view.
                    engine.startPlayingStream(streamID, null);
                }
            }
        }
    }

    private void destroyEngine(){
        // Same small-window guard as pauseEngine, so while a window still shows the stream the
        // engine stays alive and the lifecycle destroy does nothing.
        if (engine == null || hasSmallWin) return;
        // Order matters. The timer stops first so no tick reports on a closing engine, and the
        // exit message is sent while the engine and room data still pass checkRoomData.
        cancelTimer();
        sendEnterOrExitRoomMsg(false);
        stopRecord();

        if (isPush){
            engine.stopPreview();
            engine.stopPublishingStream();
            //主播结束，发送状态消息
            if (imSkd != null) imSkd.sendMessage(buildBroadcastCusMessage("1900", null));
        }else {
            if (!TextUtils.isEmpty(streamId)) engine.stopPlayingStream(streamId);
            if (!TextUtils.isEmpty(tempPushStreamId)) engine.stopPublishingStream();
        }

        // Handlers are removed before logout so the room and player callbacks caused by the
        // teardown do not change flags or call observers.
        engine.setEventHandler(null);
        engine.setDataRecordEventHandler(null);
        // Logout happens only when the engine and room fields are valid. roomId itself is kept, so
        // a later enterRoom with the same id does not log out again.
        if (checkRoomData() == null) engine.logoutRoom(roomId);
        ZegoExpressEngine.destroyEngine(null);
        zegoCanvas = null;
        // Lifecycle destroy drops the preview view; manualDestroyEngine keeps it so the same
        // TextureView can be placed again.
        if (!isManualDestroy) preView = null;
        engine = null;
        tempPushStreamId = null;
        isEnterRoom = false;
        isStreamNormal = false;
        if (audioManager != null && audioFocusChange != null) {
            audioManager.abandonAudioFocus(audioFocusChange);
        }
        // Nulling these makes setInitData build a fresh manager and listener for the next engine.
        audioManager = null;
        audioFocusChange = null;
        isFromPullLandScape = false;
        streamScale = 0;
        // The socket is sent the close-connect frame before it stops. It is then dropped, so
        // loginIM builds a new one from current data.
        if (imSkd != null) {
            imSkd.sendMessage(buildImCloseConnectData());
            imSkd.stopConnect();
            imSkd = null;
        }

        //重置状态
        if (roomStateObserver != null) roomStateObserver.onStreamStateChange(isPush, null, 1);
    }

    public ZegoSkd showLog(boolean showLog){
        this.showLog = showLog;
        return this;
    }

    /**
     * Logging goes only through this method, so nothing is written until showLog(true) is called.
     */
    private void log(String msg){
        if (showLog) Log.i(TAG, msg);
    }

    /**
     * Returns null when engine, roomId, userId and userName are all set; otherwise it returns the
     * message for the first missing item. Callers treat null as success.
     */
    private String checkRoomData(){
        String errMsg = null;
        if (engine == null) errMsg = "Please init SDK before";
        else if (TextUtils.isEmpty(roomId)) errMsg = "Please set roomId value";
        else if (TextUtils.isEmpty(userId)) errMsg = "Please set userId value";
        else if (TextUtils.isEmpty(userName)) errMsg = "Please set userName value";

        if (!TextUtils.isEmpty(errMsg)) log(errMsg);
        return errMsg;
    }

    /**
     * 进入房间
     * @param roomId 房间ID
     * @param userId 用户ID
     * @param userName 用户昵称
     * @param isSmallClass 是否是小班课
     * @param roomIsBuy 房间是否购买
     */
    public ZegoSkd enterRoom(String roomId, String userId, String userName, String userAvatar, boolean isSmallClass, String roomIsBuy, String userType){
        // Creates the engine on first use, so the start methods only have an engine once enterRoom
        // has run.
        initEngine();

        // Switching to another room logs out of the old one, drops its socket and stops its
        // secondary streams. Entering the same room again keeps all of them.
        if ((this.roomId != null) && (!this.roomId.equals(roomId))){
            hasSmallWin = false;
            if (engine != null){
                isEnterRoom = false;
                engine.logoutRoom(this.roomId);
            }
            if (imSkd != null) {
                isEnterRoom = false;
                imSkd.stopConnect();
                imSkd = null;
            }
            if (curPullStreamList != null){
                int size = curPullStreamList.size();
                for (int i=0;i<size;i++){
                    engine.stopPlayingStream(curPullStreamList.get(i));
                }
                // The old room's secondary list is emptied so resumeEngine and
                // retryEnterRoomAndStream do not restart its streams.
                curPullStreamList.clear();
            }
        }

        this.roomId = roomId;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.isSmallClass = isSmallClass;
        this.roomIsBuy = roomIsBuy;
        // userType is limited to "0", "1" or "2"; anything else, including null, becomes "2".
        if ("0".equals(userType) || "1".equals(userType) || "2".equals(userType)){
            this.userType = userType;
        }else {
            this.userType = "2";
        }

        // isEnterRoom blocks a second loginRoom in the same session. It is cleared by a room
        // switch, by certain debug errors, by a kick-out and by destroyEngine.
        if (checkRoomData() == null && !isEnterRoom){
            isEnterRoom = true;
            //登录房间
            ZegoUser user = new ZegoUser(this.userId, this.userName);
            ZegoRoomConfig config = new ZegoRoomConfig();
            // User status notification is requested at login, so onRoomUserUpdate receives join
            // and leave updates.
            config.isUserStatusNotify = true;
            engine.loginRoom(this.roomId, user, config);
            log("Login room OK, userID = " + userId + " , userName = " + userName);
        }
        return this;
    }

    /**
     * 从拉流小窗口跳转到直播界面
     * @param isFrom
     */
    public ZegoSkd isFromPullLandScape(boolean isFrom){
        isFromPullLandScape = isFrom;
        return this;
    }

    /**
     * Does nothing when the engine IM is used. The socket is built once per room, with nickName and
     * avatar URL-encoded, for example "?groupId=r1_1&username=u&nickName=n&avatar=a" for a
     * non-small class. streamId is included only if a push id exists at build time. An empty imUrl
     * gives an empty URL.
     */
    private void loginIM(){
        if (enableZegoIm) return;
        if (imSkd == null){
            IMSkd.Builder builder = new IMSkd.Builder();
            StringBuilder imBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(imUrl)){
                imBuilder.append(imUrl);
                imBuilder.append("?");
                imBuilder.append("groupId=");
                imBuilder.append(String.format("%s_%s", roomId, isSmallClass?"2":"1"));//1一对多聊天；2师生互动聊天
                imBuilder.append("&");
                imBuilder.append("username=");
                imBuilder.append(userId);
                imBuilder.append("&");
                imBuilder.append("nickName=");
                imBuilder.append(encodeParam(userName));
                if (!TextUtils.isEmpty(tempPushStreamId)){
                    imBuilder.append("&");
                    imBuilder.append("streamId=");
                    imBuilder.append(tempPushStreamId);
                }
                imBuilder.append("&");
                imBuilder.append("avatar=");
                imBuilder.append(encodeParam(userAvatar));
            }
            String imLink = imBuilder.toString();
            log("Connect IM START = " + imLink);
            // This class is set as the listener, so socket frames arrive at onReceiveSocketMsg.
            builder.needReconnect(true).showLog(showLog).wsUrl(imLink).setImListener(this);
            imSkd = builder.build();
        }
        // A reused socket is only started when it is not connected, so repeated start calls do not
        // open a second connection.
        if (!imSkd.isWsConnected())imSkd.startConnect();
    }

    private String encodeParam(String value){
        try {
            // String.valueOf turns null into the text "null" before encoding. UTF-8 is always
            // supported, so the catch branch only returns that same text unencoded.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 发送用户进入、结束消息
     */
    private void sendEnterOrExitRoomMsg(boolean isEnter){
        // Only small-class rooms announce entry and exit.
        if (!isSmallClass) return;
        String content = buildBroadcastCusMessage(isEnter?"1300":"1400", null);
        sendBroadcastMessage(content);
        // With the engine channel, the local observer also receives a built copy of the
        // announcement, with the current millisecond time as both its id and its send time.
        if (checkRoomData() == null && enableZegoIm){
            List<ZegoMsg> msgList = new ArrayList<>();
            ZegoUser user = new ZegoUser(userId, userName);
            ZegoMsg msg = new ZegoMsg(ZegoMsg.MSG_TYPE_CUS_CMD, roomId);
            msg.roomID = roomId;
            msg.message = content;
            long currentTime = System.currentTimeMillis();
            msg.messageID = String.valueOf(currentTime);
            msg.sendTime = currentTime;
            msg.userID = user.userID;
            msg.userName = user.userName;
            msgList.add(msg);

            if (recvMsgObserver != null) recvMsgObserver.recvMsg(msgList);
        }
    }

    /**
     * Like checkRoomData, but only needs an engine and a main stream id; null means both are
     * present.
     */
    private String checkStreamData(){
        String errMsg = null;
        if (engine == null) errMsg = "Please init SDK before";
        else if (TextUtils.isEmpty(streamId)) errMsg = "Please set streamId value";

        if (!TextUtils.isEmpty(errMsg)) log(errMsg);
        return errMsg;
    }

    /**
     * 开始主播推流
     * @param streamId 流ID
     */
    public ZegoSkd startPublishingStream(String streamId){
        this.isPush = true;
        // Uses the shared preView. If initSdkData had no context, preView is null and this only
        // sets isPush.
        if (preView != null) startPublishingStream(preView, streamId);
        return this;
    }

    /**
     * 开始主播推流，可控制预览控件
     * @param view
     * @param streamId 流ID
     */
    public ZegoSkd startPublishingStream(Object view, String streamId){
        this.isPush = true;
        // A different id stops the previous publish before the new one starts; the same id
        // restarts preview and publish on the existing stream.
        if ((this.streamId != null) && (!this.streamId.equals(streamId))) {
            if (engine != null) engine.stopPublishingStream();
        }
        this.streamId = streamId;

        if (checkStreamData() == null){
            // The socket connects here so its URL is built once the room data is known; it does
            // nothing when the engine IM is used.
            loginIM();
            if (zegoCanvas == null) zegoCanvas = new ZegoCanvas(view);
            zegoCanvas.view = view;
            zegoCanvas.viewMode = viewMode;
            // Preview starts on the canvas before publishing; recording begins later, when the
            // PUBLISHING state callback arrives.
            engine.startPreview(zegoCanvas);
            log("startPreview: roomId=" + roomId + " streamId=" + streamId);
            engine.startPublishingStream(streamId);
            log("startPublishingStream: roomId=" + roomId + " streamId=" + streamId);
        }
        return this;
    }

    /**
     * 开始拉流
     * @param streamId 流ID
     */
    public ZegoSkd startPlayingStream(String streamId, String streamUrl){
        this.isPush = false;
        if (preView != null) startPlayingStream(preView, streamId, streamUrl);
        return this;
    }

    /**
     * 开始拉流，可控制预览控件
     * @param playView
     * @param streamId 流ID
     */
    public ZegoSkd startPlayingStream(Object playView, String streamId, String streamUrl){
        this.isPush = false;
        // Switching the main stream stops the old one. handleStreamChange with the new id stops it
        // as a secondary stream and removes it from that list, so it is not also played muted.
        if ((this.streamId != null) && (!this.streamId.equals(streamId))) {
            if (engine != null) engine.stopPlayingStream(this.streamId);//停止之前拉的流
            handleStreamChange(streamId, false);
        }
        this.streamId = streamId;
        this.streamUrl = streamUrl;
        log("startPlayingStream: roomId=" + roomId + " streamId=" + streamId);
        if (checkStreamData() == null){
            loginIM();
            if (zegoCanvas == null) zegoCanvas = new ZegoCanvas(playView);
            zegoCanvas.view = playView;
            zegoCanvas.viewMode = viewMode;
            ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
            // A non-empty streamUrl plays from that CDN address.
            if (!TextUtils.isEmpty(this.streamUrl)){
                ZegoCDNConfig cdnConfig = new ZegoCDNConfig();
                cdnConfig.url = this.streamUrl;
                playerConfig.cdnConfig = cdnConfig;
            }
            engine.startPlayingStream(this.streamId, zegoCanvas, playerConfig);

            // The observer is told the host is live as soon as play is requested, before any
            // player state arrives.
            if (roomStateObserver != null) roomStateObserver.onPublisherStreamChange(true);
            showCurPullStreamListLog();
        }
        return this;
    }

    /**
     * 开始切换拉流
     * @param streamId 流ID
     */
    public ZegoSkd startSwitchPlayingStream(String streamId){
        log("startSwitchPlayingStream: roomId=" + roomId + " streamId=" + streamId);
        // Reuses the last streamUrl, so switching to a stream with another CDN address needs
        // startPlayingStream instead.
        startPlayingStream(streamId, streamUrl);
        return this;
    }

    /**
     * 开启既推流又拉流
     * @param playStreamID 拉流ID
     * @param pushStreamID 推流ID
     */
    public ZegoSkd startPlayingAndPushStream(String playStreamID, String pushStreamID){
        this.isPush = false;
        // Publishing needs a non-empty push id and an existing engine, and a new id stops the
        // previous publish first. tempPushStreamId is set before startPlayingStream, so a socket
        // built there includes it in its URL.
        if ((!TextUtils.isEmpty(pushStreamID)) && engine != null){
            if (!pushStreamID.equals(tempPushStreamId)){
                engine.stopPublishingStream();
            }
            tempPushStreamId = pushStreamID;
            //打开视频采集设备显示采集画面 false->true
            enableCamera(false);
            enableCamera(true);
            //主播开始推流
            engine.startPublishingStream(tempPushStreamId);
        }
        startPlayingStream(playStreamID, streamUrl);
        log("startPlayingAndPushStream: roomId=" + roomId + " playStreamId=" + playStreamID + " pushStreamId=" + pushStreamID);
        return this;
    }

    /**
     * 是否开启本地录制
     * @param enableRecord 是否录制
     * @param recordDir 录制文件目录
     * @return
     */
    public ZegoSkd enableRecord(boolean enableRecord, String recordDir){
        this.enableRecord = enableRecord;
        // An empty dir keeps the current directory, which setInitData fills with the cache dir.
        if (!TextUtils.isEmpty(recordDir)) this.recordDir = recordDir;
        return this;
    }

    public ZegoSkd startRecord(){
        // Skipped when recording is disabled, already running, or there is no engine or no
        // directory. This is called on PUBLISHING and on each healthy timer tick, so the RECORDING
        // check is what prevents repeated starts.
        if (!enableRecord
                || recordState == ZegoDataRecordState.RECORDING
                || engine == null
                || TextUtils.isEmpty(recordDir))
            return this;

        // The file name is the current millisecond time, such as <recordDir>/1234567890123.mp4, so
        // each start writes a new file.
        recordPath = recordDir + File.separator + System.currentTimeMillis() + ".mp4";
        ZegoDataRecordConfig recordConfig = new ZegoDataRecordConfig();
        recordConfig.filePath = recordPath;
        recordConfig.recordType = ZegoDataRecordType.DEFAULT;
        log("startRecord: recordPath=" + recordPath);
        engine.startRecordingCapturedData(recordConfig, ZegoPublishChannel.MAIN);

        return this;
    }

    public ZegoSkd stopRecord(){
        // Only a RECORDING state triggers a stop. recordState is reset to null so a later
        // startRecord can begin a new file without waiting for the callback.
        if (engine == null
                || recordState != ZegoDataRecordState.RECORDING)
            return this;

        log("stopRecord: recordPath=" + recordPath);
        engine.stopRecordingCapturedData(ZegoPublishChannel.MAIN);
        recordState = null;
        return this;
    }

    /**
     * 处理推流或者拉流事件
     * @param streamID 流ID
     * @param isAdd true->stream add; false->stream delete
     */
    private void handleStreamChange(String streamID, boolean isAdd){
        // Ignored until an engine exists; the list is created on first use.
        if (streamID != null && engine != null){
            log("handleStreamChange:isAdd=" + isAdd + " streamID = " + streamID);
            if (curPullStreamList == null) {
                curPullStreamList = new ArrayList<>();
            }

            if (isAdd){//开始拉流
                // Secondary streams play with video muted and no canvas. An id already in the list
                // is played again but not added twice.
                engine.mutePlayStreamVideo(streamID, true);
                engine.startPlayingStream(streamID, null);
                if (!curPullStreamList.contains(streamID)) {
                    curPullStreamList.add(streamID);
                }
            }else {//停止拉流
                // Removing an id that is not in the list only stops its play.
                engine.stopPlayingStream(streamID);
                curPullStreamList.remove(streamID);
            }
        }
    }

    private void removeStreamIfTryFail(String streamID){
        // Acts only on ids still in the secondary list; the list is logged either way.
        if (!TextUtils.isEmpty(streamID) && engine != null && curPullStreamList != null && curPullStreamList.contains(streamID)){
            log("removeStreamIfTryFail:尝试多次拉流失败，移除并停止拉 streamID = " + streamID);
            engine.stopPlayingStream(streamID);
            curPullStreamList.remove(streamID);
        }

        showCurPullStreamListLog();
    }

    private void showCurPullStreamListLog(){
        // Log format: the main id in brackets, then each secondary id followed by "=", for example
        // [a=b=] for two streams.
        if (curPullStreamList != null){
            int size = curPullStreamList.size();
            StringBuilder sb = new StringBuilder();
            sb.append("主路拉流：[");
            sb.append(streamId);
            sb.append("]");
            sb.append("子路拉流集合：[");
            for (int i=0;i<size;i++){
                sb.append(curPullStreamList.get(i));
                sb.append("=");
            }
            sb.append("]");

            log(sb.toString());
        }
    }

    /**
     * 是否开启摄像头
     * @param isEnable
     */
    public ZegoSkd enableCamera(Boolean isEnable){
        // Ignored when no engine exists; the value is not stored, so a later engine does not get
        // it.
        if (engine != null) engine.enableCamera(isEnable);
        return this;
    }

    /**
     * 是否启动麦克风
     * @param isEnable
     */
    public ZegoSkd enableMic(Boolean isEnable){
        if (engine != null) engine.enableAudioCaptureDevice(isEnable);
        return this;
    }

    /**
     * 是否使用前置摄像头
     * @param isFrontCamera
     */
    public ZegoSkd enableFrontCamera(Boolean isFrontCamera){
        if (engine != null) {
            // The front camera gets mirroring on both preview and stream, matching the initEngine
            // default; the back camera turns mirroring off.
            engine.setVideoMirrorMode(isFrontCamera? ZegoVideoMirrorMode.BOTH_MIRROR : ZegoVideoMirrorMode.NO_MIRROR);
            engine.useFrontCamera(isFrontCamera);
        }
        return this;
    }

    /**
     * 添加发送消息监听
     * @param sendMsgObserver
     * @return
     */
    public ZegoSkd addSendMsgObserver(SendMsgObserver sendMsgObserver){
        this.sendMsgObserver = sendMsgObserver;
        return this;
    }

    /**
     * 添加接收消息监听
     * @param recvMsgObserver
     * @return
     */
    public ZegoSkd addRecvMsgObserver(RecvMsgObserver recvMsgObserver){
        this.recvMsgObserver = recvMsgObserver;
        return this;
    }

    /**
     * 发送房间广播消息
     * @param msg 消息内容
     * @return
     */
    public ZegoSkd sendBroadcastMessage(String msg){
        log("sendBroadcastMessage:" + msg);
        // Nothing is sent or reported when room data is incomplete. The engine path reports the
        // engine's error code and id when its callback runs. The socket path reports 0 with no id
        // right after handing the text over, and reports nothing when there is no socket.
        if (checkRoomData() == null){
            if (enableZegoIm){
                engine.sendBroadcastMessage(roomId, msg, new IZegoIMSendBroadcastMessageCallback() {
                    @Override
                    public void onIMSendBroadcastMessageResult(int errorCode, long messageID) {
                        if (sendMsgObserver != null) sendMsgObserver.sendMsg(errorCode, messageID + "");
                    }
                });
            }else {
                if (imSkd != null) {
                    imSkd.sendMessage(msg);
                    if (sendMsgObserver != null) sendMsgObserver.sendMsg(0, null);
                }
            }
        }
        return this;
    }

    /**
     * 发送弹幕消息
     * @param msg 消息内容
     * @return
     */
    public ZegoSkd sendBarrageMessage(String msg){
        if (checkRoomData() == null){
            if (enableZegoIm) {
                // Same reporting rules as sendBroadcastMessage, with the engine's string message
                // id.
                engine.sendBarrageMessage(roomId, msg, new IZegoIMSendBarrageMessageCallback() {
                    @Override
                    public void onIMSendBarrageMessageResult(int errorCode, String messageID) {
                        if (sendMsgObserver != null) sendMsgObserver.sendMsg(errorCode, messageID);
                    }
                });
            }else {
                if (imSkd != null) {
                    imSkd.sendMessage(msg);
                    if (sendMsgObserver != null) sendMsgObserver.sendMsg(0, null);
                }
            }
        }
        return this;
    }

    /**
     * 发送自定义（特使）消息
     * @param msg 消息内容
     * @param toUserIDs 谁将接收到此消息，如果为空，则默认为全部
     * @return
     */
    public ZegoSkd sendCmdMessage(String msg, ArrayList<String> toUserIDs){
        if (checkRoomData() == null){
            if (enableZegoIm) {
                ArrayList<ZegoUser> userList = new ArrayList<>();
                // Null or empty toUserIDs give an empty user list, which is passed to the engine
                // as is.
                if (toUserIDs != null && toUserIDs.size() > 0){
                    for (int i=0;i<toUserIDs.size();i++){
                        ZegoUser user = new ZegoUser(toUserIDs.get(i));
                        userList.add(user);
                    }
                }
                engine.sendCustomCommand(roomId, msg, userList, new IZegoIMSendCustomCommandCallback() {
                    @Override
                    public void onIMSendCustomCommandResult(int errorCode) {
                        if (sendMsgObserver != null) sendMsgObserver.sendMsg(errorCode, null);
                    }
                });
            }else {
                // The socket path ignores toUserIDs and sends the text unchanged.
                if (imSkd != null) {
                    imSkd.sendMessage(msg);
                    if (sendMsgObserver != null) sendMsgObserver.sendMsg(0, null);
                }
            }
        }
        return this;
    }

    /**
     * 发送自定义（特使）消息
     * @param msg 消息内容
     * @param toUserID 接收用户ID
     * @return
     */
    public ZegoSkd sendCmdMessage(String msg, String toUserID){
        // Does nothing while the socket channel is used; a null toUserID gives an empty recipient
        // list.
        if (enableZegoIm) {
            ArrayList<String> toUserIDs = new ArrayList<>();
            if (toUserID != null) toUserIDs.add(toUserID);
            sendCmdMessage(msg, toUserIDs);
        }
        return this;
    }

    /**
     * 是否使用即构的IM消息通道
     * @param isEnable
     * @return
     */
    public ZegoSkd enableZegoIm(Boolean isEnable){
        // Selects both the message format in buildBroadcastCusMessage and the send path, so it
        // should be set before messages are built or sent.
        this.enableZegoIm = isEnable;
        return this;
    }

    @Override
    public void onReceiveSocketMsg(String msg) {
        log("onReceiveSocketMsg:" + msg);
        if (!TextUtils.isEmpty(msg)){
            try {
                // Frames that are not valid JSON for ImResp throw, and are caught and logged as
                // needing no handling.
                Gson gson = new Gson();
                ImResp imResp = gson.fromJson(msg, ImResp.class);
                if (imResp != null){
                    // Command "11" carries one message. A cmdType of "1" becomes a broadcast with
                    // ZegoCusMsg type "1000", the reverse of buildImNorData; any other cmdType
                    // becomes a command message keeping its own type.
                    if ("11".equals(imResp.command)){
                        RespData respData = imResp.data;
                        List<ZegoMsg> msgList = new ArrayList<>();
                        if (respData != null){
                            //4112聊天消息；4113特使消息
                            int msgFlag = "1".equals(respData.cmdType) ? ZegoMsg.MSG_TYPE_BROADCAST : ZegoMsg.MSG_TYPE_CUS_CMD;
                            ZegoMsg zegoMsg = new ZegoMsg(msgFlag, respData.groupId);
                            zegoMsg.messageID = respData.id;
                            try {
                                // A missing or non-numeric createTime falls back to the current
                                // time.
                                zegoMsg.sendTime = Long.parseLong(respData.createTime);
                            }catch (Exception e){
                                zegoMsg.sendTime = System.currentTimeMillis();
                            }
                            zegoMsg.userID = respData.from;
                            zegoMsg.userName = respData.fromName;

                            ZegoCusMsg cusMsg = new ZegoCusMsg("1".equals(respData.cmdType)?"1000":respData.cmdType);
                            cusMsg.setContent(respData.content);
                            cusMsg.setUserUrl(respData.fromAvatar);
                            RespExtra extra = respData.extras;
                            if (extra != null){
                                cusMsg.setToUserId(extra.toUserId);
                                cusMsg.setToUserName(extra.toUserName);
                                cusMsg.setStreamId(extra.streamId);
                                cusMsg.setRoomIsBuy(extra.roomIsBuy);
                                cusMsg.setStar(extra.star);
                                cusMsg.setHot(extra.hot);
                                cusMsg.setWatchCount(extra.watchCount);
                                cusMsg.setUserType(extra.userType);
                            }
                            zegoMsg.setCusMsg(cusMsg);
                            // message is rebuilt from cusMsg, so socket messages carry the same
                            // string format as engine broadcasts.
                            zegoMsg.message = ZegoCusMsg.buildMsgToString(cusMsg);
                            msgList.add(zegoMsg);
                        }

                        // A frame with command "11" but no data still calls the observer, with an
                        // empty list.
                        if (recvMsgObserver != null) recvMsgObserver.recvMsg(msgList);
                    }else if ("10022".equals(imResp.code)){
                        // Code "10022" goes to recvIllegalMsg with the server's text.
                        if (recvMsgObserver != null) recvMsgObserver.recvIllegalMsg(imResp.msg);
                    }
                }
            }catch (Exception e){
                log("onReceiveSocketMsg:无需处理的消息");
            }
        }
    }

    /**
     * 设置美颜
     * @param polishStep
     * @param whitenFactor
     * @return
     */
    public ZegoSkd setBeautify(double polishStep, double whitenFactor, double sharpenFactor){
        log(String.format("美颜参数：%s-%s-%s", polishStep, whitenFactor, sharpenFactor));
        // Values are stored even without an engine, but initEngine later overwrites them with its
        // defaults, so beauty settings take effect only once enterRoom has run.
        beautyPolish = polishStep;
        beautyWhiten = whitenFactor;
        beautySharpen = sharpenFactor;
        if (engine != null){
            ZegoBeautifyOption beautyOption = new ZegoBeautifyOption();
            beautyOption.polishStep = polishStep;
            beautyOption.whitenFactor = whitenFactor;
            beautyOption.sharpenFactor = sharpenFactor;
            // Each factor counts as valid within 0..1. All three features are turned on if any one
            // factor is valid, and off only when none is; for example (0.3, 2, -1) enables all
            // three and still passes 2 and -1 in the option.
            boolean polish = polishStep >= 0 && polishStep <=1;
            boolean whiten = whitenFactor >= 0 && whitenFactor <=1;
            boolean shape = sharpenFactor >= 0 && sharpenFactor <=1;
            if (!polish && !whiten && !shape){
                engine.enableBeautify(ZegoBeautifyFeature.NONE.value());
            }else {
                engine.enableBeautify(ZegoBeautifyFeature.POLISH.value() | ZegoBeautifyFeature.WHITEN.value() | ZegoBeautifyFeature.SHARPEN.value());
            }
            engine.setBeautifyOption(beautyOption);
        }
        return this;
    }

    /**
     * 设置美颜
     * @param polishStep
     * @param whitenFactor
     * @return
     */
    public ZegoSkd setBeautify(double polishStep, double whitenFactor){
        // The two-argument form always resets sharpen to 0.1.
        beautySharpen = 0.1;
        return setBeautify(polishStep, whitenFactor, beautySharpen);
    }


    /**
     * 设置视频配置
     * @param config
     * @return
     */
    public ZegoSkd setVideoConfig(ZegoVideoConfig config){
        videoConfig = config;
        if (engine != null){
            // A null config turns on adaptive resolution, frame rate and audio bitrate, with a 200
            // minimum video bitrate in ultra-low-fps mode. initEngine always passes the 720p
            // preset, so adaptive mode needs an explicit null call.
            if (videoConfig != null) {
                engine.setVideoConfig(videoConfig);
            }else {
                //默认使用自适应配置
                engine.enableTrafficControl(true, ZegoTrafficControlProperty.ADAPTIVE_RESOLUTION.value()
                        | ZegoTrafficControlProperty.ADAPTIVE_FPS.value()
                        | ZegoTrafficControlProperty.ADAPTIVE_AUDIO_BITRATE.value());
                engine.setMinVideoBitrateForTrafficControl(200, ZegoTrafficControlMinVideoBitrateMode.ULTRA_LOW_FPS);
            }
        }
        return this;
    }

    @SuppressLint("HandlerLeak")
    private Handler getTimer(){
        if (mTimer == null){
            // Each message is one tick: it reports onTimerChange(1) and stream health, then
            // schedules the next tick one second later while mTimer is still set.
            mTimer = new Handler(){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Without a room observer, ticks still reschedule but report nothing.
                    if (roomStateObserver != null){
                        roomStateObserver.onTimerChange(1);
                        log("getTimer: isStreamNormal=" + isStreamNormal + " retryStreamCount=" + retryStreamCount);
                        // A healthy tick resets the retry count and the kick-out flag, reports
                        // type 1 and calls startRecord, so recording can also start once the
                        // stream turns healthy.
                        if (isStreamNormal){
                            hasKickOut = false;
                            retryStreamCount = 0;
                            roomStateObserver.onStreamStateChange(isPush, null, 1);
                            startRecord();
                        }else {
                            retryStreamCount++;
                            // Unhealthy ticks count up, and an interruption is reported when the
                            // count exceeds MAX_RETRY_STREAM_COUNT: on the sixth consecutive
                            // unhealthy tick, then on every sixth one after that. A kicked-out
                            // user keeps counting but gets no report.
                            if (retryStreamCount > MAX_RETRY_STREAM_COUNT && !hasKickOut){
                                retryStreamCount =0;
                                roomStateObserver.onStreamStateChange(isPush, "房间连接临时中断", -1);
                            }
                        }
                    }
                    // cancelTimer removes pending messages and nulls mTimer, so this check ends
                    // the loop if the timer was cancelled during a tick.
                    if (mTimer != null) mTimer.sendEmptyMessageDelayed(0, 1000);
                }
            };
        }

        return mTimer;
    }

    private void startTimer(){
        log("startTimer:启动定时器");
        // The first tick arrives one second after the room connects.
        getTimer().sendEmptyMessageDelayed(0, 1000);
    }

    private void cancelTimer(){
        if (mTimer != null){
            // removeCallbacksAndMessages(null) drops every pending tick of this Handler.
            mTimer.removeCallbacksAndMessages(null);
            mTimer = null;
        }
    }

    /**
     * 添加房间状态监听
     * @param roomStateObserver
     * @return
     */
    public ZegoSkd addRoomStateObserver(RoomStateObserver roomStateObserver){
        this.roomStateObserver = roomStateObserver;
        return this;
    }

    /**
     * False while userId is null, so no user matches before enterRoom.
     */
    public boolean isSameUser(String userID){
        return userId != null && userId.equals(userID);
    }

    /**
     * 是否存在小窗口
     * @param isHas
     */
    public ZegoSkd hasSmallWin(boolean isHas){
        // While true, pauseEngine and destroyEngine return early. enterRoom on another room and
        // initEngine set it back to false.
        hasSmallWin = isHas;
        return this;
    }

    /**
     * 将TextureView添加到指定容器中
     * @param viewGroup
     */
    public void addToContainerView(ViewGroup viewGroup){
        if (viewGroup != null && preView != null){
            // A View can have only one parent, so the shared preView is detached from its old
            // container first. Removing it from the target as well has no effect when it is not
            // there.
            if (preView.getParent() != null){
                ((ViewGroup)preView.getParent()).removeView(preView);
            }
            viewGroup.removeView(preView);
            viewGroup.addView(preView);
        }
    }

    /**
     * 获取房间号
     * @return
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * 构建房间广播消息内容（正常数据的content）
     * @param eventId
     * @return
     */
    public String buildBroadcastCusMessage(String eventId){
        // Type "1000" is the chat type: the socket format maps it to cmdType "1", and received
        // broadcasts of this type are treated as chat.
        return buildBroadcastCusMessage("1000", eventId);
    }

    /**
     * 构建房间广播消息体
     * @param type 消息类型
     * @param event 构建事件
     * @return
     */
    public String buildBroadcastCusMessage(String type, String event){
        // An empty type gives null. The engine channel gets a ZegoCusMsg string with the user's
        // avatar; the socket channel gets RespData JSON with no target user.
        if (TextUtils.isEmpty(type)) return null;

        if (enableZegoIm){
            ZegoCusMsg zegoCusMsg = new ZegoCusMsg(type, event, userAvatar);
            return ZegoCusMsg.buildMsgToString(zegoCusMsg);
        }else {
            return buildImNorData(type, event, null);
        }
    }

    /**
     * Builds the socket JSON frame. eventId becomes the content, the group id gets the same _1/_2
     * suffix as the socket URL, and cmdType "1000" is sent as "1". zegoCusMsg only supplies the
     * target user and stream fields, while roomIsBuy and userType come from the values stored by
     * enterRoom. Returns null if building or serialising throws.
     */
    public String buildImNorData(String cmdType, String eventId, ZegoCusMsg zegoCusMsg){
        try {
            RespData respData = new RespData();
            respData.cmd = "11";//指令
            respData.chatType = "1";//聊天类型 0广播；1文字；2语音；3图片 ；4朗读；5互动
            respData.content = eventId;
            respData.createTime = String.valueOf(System.currentTimeMillis());
            respData.from = userId;//发送者的ID
            respData.groupId = String.format("%s_%s", roomId, isSmallClass?"2":"1");//房间ID1一对多聊天；2师生互动聊天
            //获取消息体类型 0平台推送；text文字；voice语音；img图片；brocast聊天广播；ai智能语音识别；command朗读；
            respData.msgType = "0";
            respData.cmdType = "1000".equals(cmdType) ? "1" : cmdType;//命令类型（发送消息）
            RespExtra extra = new RespExtra();
            if (zegoCusMsg != null){
                extra.toUserId = zegoCusMsg.getToUserId();
                extra.toUserName = zegoCusMsg.getToUserName();
                extra.streamId =zegoCusMsg.getStreamId();
            }
            extra.roomIsBuy = roomIsBuy;
            extra.userType = userType;
            respData.extras = extra;

            Gson gson = new Gson();
            return gson.toJson(respData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private String buildImCloseConnectData(){
        try {
            HashMap<String,String> map = new HashMap<>();
            // Close-connect frame that destroyEngine sends before stopping the socket: command
            // "14" with the user id.
            map.put("cmd", "14");
            map.put("userid", userId);
            Gson gson = new Gson();
            return gson.toJson(map);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重试进入房间和开始拉/推流
     */
    public void retryEnterRoomAndStream(){
        // Re-runs enterRoom with the stored values. If isEnterRoom is still true, this only
        // recreates a missing engine and does not log in again.
        enterRoom(roomId, userId, userName, userAvatar, isSmallClass, roomIsBuy, userType);
        if (isPush){
            startPublishingStream(streamId);
        }else {
            // The start call follows the stored role. A host publishes streamId and a viewer plays
            // it. A co-publishing viewer also republishes tempPushStreamId and restarts the
            // secondary streams, here without a video mute call.
            if (TextUtils.isEmpty(tempPushStreamId)){
                startPlayingStream(streamId, streamUrl);
            }else {
                startPlayingAndPushStream(streamId, tempPushStreamId);
                if (curPullStreamList != null){
                    int size = curPullStreamList.size();
                    for (int i=0;i<size;i++){
                        engine.startPlayingStream(curPullStreamList.get(i), null);
                    }
                }
            }
        }
    }

    public boolean isStreamNormal() {
        return isStreamNormal;
    }

    public double getBeautyPolish() {
        return beautyPolish;
    }

    public double getBeautyWhiten() {
        return beautyWhiten;
    }

    public void manualDestroyEngine(){
        isManualDestroy = true;
        // Keeps preView, unlike the lifecycle destroy, so the view can be reused once the engine
        // is rebuilt.
        destroyEngine();
    }

    /**
     * 是否是网页流
     * @return
     */
    public boolean isWebStream(){
        // Before any video size is known (scale 0), the isFromPullLandScape flag decides. After
        // that, a width greater than the height counts, so 1280x720 returns true and 720x1280
        // returns false.
        return streamScale == 0 ? isFromPullLandScape : (streamScale > 1);
    }

    /**
     * 获取当前流的尺寸比例
     * @return
     */
    public float getStreamScale() {
        // 0 until the first video size change of this engine; destroyEngine resets it.
        return streamScale;
    }
}
