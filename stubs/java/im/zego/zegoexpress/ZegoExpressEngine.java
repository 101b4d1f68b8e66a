/*
 * Stand-in for the Zego Express SDK engine (im.zego.zegoexpress), which no registry here serves.
 * The real engine is a device and streaming-server client and is not rebuilt: this one records
 * what it is asked (getCalls) and answers on the main thread with the callbacks the app expects
 * (room CONNECTED after login, PUBLISHING / PLAYING after a start, a quality tick every
 * QUALITY_INTERVAL while a stream runs). It draws nothing into the canvases it is given.
 */
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBarrageMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoEngineState;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZegoExpressEngine {

    private static final long QUALITY_INTERVAL = 3000;
    private static ZegoExpressEngine sEngine;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<String> mCalls = new ArrayList<>();
    private IZegoEventHandler mEventHandler;
    private IZegoDataRecordEventHandler mRecordHandler;
    private String mRoomID;
    private String mPublishStreamID;
    private final Map<String, ZegoCanvas> mPlaying = new LinkedHashMap<>();
    private boolean mTicking;

    private ZegoExpressEngine(IZegoEventHandler handler) {
        mEventHandler = handler;
    }

    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario,
                                                 Application application, IZegoEventHandler eventHandler) {
        if (sEngine == null) sEngine = new ZegoExpressEngine(eventHandler);
        sEngine.record("createEngine", appID, isTestEnv, scenario);
        return sEngine;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        if (sEngine != null) {
            sEngine.mMain.removeCallbacksAndMessages(null);
            sEngine = null;
        }
        if (callback != null) callback.onDestroyCompletion();
    }

    public static ZegoExpressEngine getEngine() {
        return sEngine;
    }

    /** What the app asked of this engine, one line a call, in order. */
    public List<String> getCalls() {
        return mCalls;
    }

    private void record(String call, Object... args) {
        StringBuilder sb = new StringBuilder(call);
        for (Object a : args) sb.append(' ').append(a);
        mCalls.add(sb.toString());
    }

    public void setDebugVerbose(boolean enable, ZegoLanguage language) {
        record("setDebugVerbose", enable, language);
    }

    public void setEventHandler(IZegoEventHandler handler) {
        mEventHandler = handler;
    }

    public void setDataRecordEventHandler(IZegoDataRecordEventHandler handler) {
        mRecordHandler = handler;
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        record("loginRoom", roomID, user.userID, user.userName);
        mRoomID = roomID;
        // Reports CONNECTED on the next main-loop turn without contacting any server and without
        // the CONNECTING state, and never reports a failure. The real engine reports its states
        // only after it actually connects.
        mMain.post(() -> {
            if (mEventHandler != null) mEventHandler.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject());
        });
    }

    public void logoutRoom(String roomID) {
        record("logoutRoom", roomID);
        if (roomID == null || !roomID.equals(mRoomID)) return;
        mRoomID = null;
        mMain.post(() -> {
            if (mEventHandler != null) mEventHandler.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject());
        });
    }

    /**
     * Only records the view mode. The real engine renders the local camera preview into the
     * canvas.
     */
    public void startPreview(ZegoCanvas canvas) {
        record("startPreview", canvas == null ? null : canvas.viewMode);
    }

    public void stopPreview() {
        record("stopPreview");
    }

    public void startPublishingStream(String streamID) {
        record("startPublishingStream", streamID);
        mPublishStreamID = streamID;
        mMain.post(() -> {
            if (mEventHandler == null) return;
            mEventHandler.onEngineStateUpdate(ZegoEngineState.START);
            mEventHandler.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0, new JSONObject());
            mEventHandler.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject());
        });
        startTicks();
    }

    public void stopPublishingStream() {
        record("stopPublishingStream");
        String streamID = mPublishStreamID;
        mPublishStreamID = null;
        if (streamID == null) return;
        mMain.post(() -> {
            if (mEventHandler != null) mEventHandler.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject());
        });
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        startPlayingStream(streamID, canvas, null);
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        record("startPlayingStream", streamID, config == null || config.cdnConfig == null ? null : config.cdnConfig.url);
        // The canvas is only stored as a marker that the stream is playing; nothing is drawn into
        // it, unlike the real engine, which renders the remote stream there.
        mPlaying.put(streamID, canvas);
        mMain.post(() -> {
            if (mEventHandler == null) return;
            mEventHandler.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING, 0, new JSONObject());
            mEventHandler.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject());
        });
        startTicks();
    }

    public void stopPlayingStream(String streamID) {
        record("stopPlayingStream", streamID);
        if (!mPlaying.containsKey(streamID)) return;
        mPlaying.remove(streamID);
        mMain.post(() -> {
            if (mEventHandler != null) mEventHandler.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject());
        });
    }

    public void mutePlayStreamVideo(String streamID, boolean mute) {
        record("mutePlayStreamVideo", streamID, mute);
    }

    public void enableCamera(boolean enable) {
        record("enableCamera", enable);
    }

    public void enableAudioCaptureDevice(boolean enable) {
        record("enableAudioCaptureDevice", enable);
    }

    public void useFrontCamera(boolean enable) {
        record("useFrontCamera", enable);
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mode) {
        record("setVideoMirrorMode", mode);
    }

    public void setVideoConfig(ZegoVideoConfig config) {
        record("setVideoConfig", config.preset);
    }

    public void enableTrafficControl(boolean enable, int property) {
        record("enableTrafficControl", enable, property);
    }

    public void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode) {
        record("setMinVideoBitrateForTrafficControl", bitrate, mode);
    }

    public void enableBeautify(int featureBitmask) {
        record("enableBeautify", featureBitmask);
    }

    public void setBeautifyOption(ZegoBeautifyOption option) {
        record("setBeautifyOption", option.polishStep, option.whitenFactor, option.sharpenFactor);
    }

    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        record("startRecordingCapturedData", config.filePath, channel);
        mMain.post(() -> {
            if (mRecordHandler != null) mRecordHandler.onCapturedDataRecordStateUpdate(ZegoDataRecordState.RECORDING, 0, config, channel);
        });
    }

    public void stopRecordingCapturedData(ZegoPublishChannel channel) {
        record("stopRecordingCapturedData", channel);
        mMain.post(() -> {
            if (mRecordHandler != null) mRecordHandler.onCapturedDataRecordStateUpdate(ZegoDataRecordState.SUCCESS, 0, null, channel);
        });
    }

    public void sendBroadcastMessage(String roomID, String message, IZegoIMSendBroadcastMessageCallback callback) {
        record("sendBroadcastMessage", roomID, message);
        long id = mCalls.size();
        // The result code is 0 or 1 depending only on whether roomID matches the room from the
        // last loginRoom, and the message ID is the call count. The real engine sends through its
        // server and returns that server's error codes and message IDs.
        mMain.post(() -> callback.onIMSendBroadcastMessageResult(roomID.equals(mRoomID) ? 0 : 1, id));
    }

    public void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback callback) {
        record("sendBarrageMessage", roomID, message);
        String id = String.valueOf(mCalls.size());
        mMain.post(() -> callback.onIMSendBarrageMessageResult(roomID.equals(mRoomID) ? 0 : 1, id));
    }

    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback) {
        record("sendCustomCommand", roomID, command, toUserList.size());
        mMain.post(() -> callback.onIMSendCustomCommandResult(roomID.equals(mRoomID) ? 0 : 1));
    }

    /** Quality ticks for every running stream, while one runs. */
    private void startTicks() {
        if (mTicking) return;
        mTicking = true;
        mMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPublishStreamID == null && mPlaying.isEmpty()) {
                    mTicking = false;
                    return;
                }
                if (mEventHandler != null) {
                    // The quality objects are freshly constructed with default field values, not
                    // measured figures as the real engine's callbacks carry.
                    if (mPublishStreamID != null) mEventHandler.onPublisherQualityUpdate(mPublishStreamID, new ZegoPublishStreamQuality());
                    for (String id : new ArrayList<>(mPlaying.keySet())) {
                        mEventHandler.onPlayerQualityUpdate(id, new ZegoPlayStreamQuality());
                    }
                }
                mMain.postDelayed(this, QUALITY_INTERVAL);
            }
        }, QUALITY_INTERVAL);
    }
}
