/*
 * Coordinates one shared audio player with registered check listeners and a notification list
 * fetched from the server. Player events come back through the player listener interface and are
 * passed on to listeners; some go only to listeners whose origin is the custom view. Commands such
 * as seek, skip and speed go straight to the player. For next and previous, the controller either
 * hands the item to custom-view listeners, when the custom view is registered and in the
 * foreground, or steps through the notification list, fetching the list first if it is empty. init
 * must run before any command, because it creates the player; onDestroy tears the player down and
 * causes late network responses to be dropped.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity.AudioPlayStatusBean;
import com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.player.AudioPlayer;
import com.valvador.xiaoshixue.main.modules.listen.manager.ListenManager;
import com.valvador.xiaoshixue.main.modules.listen.model.request.AudioNotificationRequest;
import com.valvador.xiaoshixue.main.modules.listen.model.response.AudioNotificationResponse;
import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.ixtaro.lib_base.app.ActivityManager;
import com.ixtaro.lib_base.net.MvpSafeObserverImp;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_util.CollectionUtil;
import com.ixtaro.lib_util.MyLogUtil;
import com.ixtaro.lib_util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.adapter.rxjava2.Result;

/**
 * Implements the player listener so that playback events return here. Implements the activity
 * manager callback so that background and foreground changes of one named activity switch
 * isPushBackground.
 */
public class AudioPlayController implements
        AudioPlayer.IAudioPlayerListener,
        ActivityManager.Callback {

    private static final String TAG = "AudioPlayController";
    /**
     * Request types for stepping through the notification list. Any other value, such as the empty
     * string used by a plain refresh, makes a fetched list be stored without switching audio.
     */
    private static final String REQUEST_PREVIOUS = "PREVIOUS";
    private static final String REQUEST_NEXT = "NEXT";

    /**
     * Set by onDestroy and cleared by init. A notification-list response that arrives while it is
     * set is ignored.
     */
    private boolean isDestroyed = false;
    private Context context;
    /**
     * The item last passed to preLoadPlayAudio. Next, previous and list lookups all use its id,
     * column id and original-play-widget flag.
     */
    private PlaylistInfoResponse.DataBean audioData;
    private AudioPlayer mAudioPlayer;
    /**
     * Static and shared. addOnCheckListener rejects null and duplicates, and every broadcast loop
     * iterates this list directly.
     */
    private static List<AbstractAudioCheckListener> mOnCheckListenerList = new ArrayList<>();
    private boolean isRecommend = false;
    /**
     * Changed only by the background and foreground callbacks for the activity named in className,
     * and reset by init and onDestroy.
     */
    private boolean isPushBackground = false;//是否推入后台
    /**
     * True while this controller is added to the activity manager. addForegroundBack sets it;
     * removeForegroundBack and onDestroy clear it.
     */
    private boolean isRegisterBackgroundCallback;
    private String className;
    private ActivityManager mActivityManager;
    /**
     * Filled by requestNotificationList, with lastId and nextId relinked to the neighbouring
     * entries. When it is null or empty it must be fetched before stepping.
     */
    private CopyOnWriteArrayList<AudioNotificationResponse.AudioNotificationEntity> audioNotificationList;//通知栏列表
    /**
     * Prevents overlapping fetches. It is cleared on success before switching audio, and also in
     * the done and error callbacks.
     */
    private boolean isRequestingNotificationList = false;

    private AudioPlayController() {
    }

    private static class SingletonHolder {
        private static AudioPlayController INSTANCE = new AudioPlayController();
    }

    public static AudioPlayController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores the application context, resets the state flags and creates a new player with this
     * controller as its listener. It must run before any click or play method, because those
     * methods dereference the player.
     */
    public void init(Context context) {
        isDestroyed = false;
        isRequestingNotificationList = false;
        isRegisterBackgroundCallback = false;
        isPushBackground = false;

        this.context = context.getApplicationContext();
        mAudioPlayer = new AudioPlayer(context, this);
    }

    // |***************************** 以下是AudioPlayer内部通知AudioPlayController的实现 *****************************|

    //自定义服务到前台
    private boolean isCustomViewAtForeground() {
        // The custom view counts as in the foreground only when the background callback is
        // registered and the named activity has not gone to the background.
        return isRegisterBackgroundCallback && !isPushBackground;
    }

    /**
     * Forwards only to listeners whose origin is ORIGINAL_CUSTOM_VIEW; other listeners never
     * receive next or previous from here.
     */
    public void onNextAudio(PlaylistInfoResponse.DataBean audioData, String onePlayCompleted) {
        if (mOnCheckListenerList.isEmpty()) {
            return;
        }
        for (AbstractAudioCheckListener iAudioListener : mOnCheckListenerList) {
            if (!TextUtils.equals(iAudioListener.getOriginal(), "ORIGINAL_CUSTOM_VIEW")) {
                continue;
            }
            iAudioListener.onNextAudio(audioData, onePlayCompleted);
        }
    }

    public void onPrevAudio(PlaylistInfoResponse.DataBean audioData) {
        if (mOnCheckListenerList.isEmpty()) {
            return;
        }
        for (AbstractAudioCheckListener iAudioListener : mOnCheckListenerList) {
            if (!TextUtils.equals(iAudioListener.getOriginal(), "ORIGINAL_CUSTOM_VIEW")) {
                continue;
            }
            iAudioListener.onPreAudio(audioData);
        }
    }

    /**
     * Sent to every listener, whatever its origin.
     */
    @Override
    public void playOrPause(boolean isPlay) {
        if (mOnCheckListenerList.isEmpty()) {
            return;
        }
        for (AbstractAudioCheckListener iAudioListener : mOnCheckListenerList) {
            iAudioListener.playOrPause(isPlay);
        }
    }

    @Override
    public void onPlayProgress(long currentDuration, long duration) {
        if (mOnCheckListenerList.isEmpty()) {
            return;
        }
        for (AbstractAudioCheckListener iAudioCheckListener : mOnCheckListenerList) {
            iAudioCheckListener.onPlayProgress(currentDuration, duration);
        }
    }

    @Override
    public void onOneCompleted() {
        // Reports pause first, then advances with "playOver". That value lets the
        // notification-list path call playListIsEnd when the finished item was the last one.
        playOrPause(false);
        clickNextAudio("playOver");
    }

    @Override
    public void onError(String seq, String msgInfo) {

    }

    @Override
    public void onUpdateAppWidget(AudioAppWidgetEntity entity) {
        // An empty or missing request source reaches all listeners. Otherwise only a listener
        // whose getOriginal equals the source gets the update; for example, source "X" reaches
        // only a listener returning "X".
        if (mOnCheckListenerList.isEmpty()) {
            return;
        }
        String requestSource = "";
        if (entity != null && entity.getPlayStatusBean() != null) {
            requestSource = entity.getPlayStatusBean().getRequestSource();
        }
        boolean isEmptySource = TextUtils.isEmpty(requestSource);
        for (AbstractAudioCheckListener iAudioListener : mOnCheckListenerList) {
            if (isEmptySource) {
                iAudioListener.onUpdateAppWidget(entity);
            } else {
                if (TextUtils.equals(iAudioListener.getOriginal(), requestSource)) {
                    iAudioListener.onUpdateAppWidget(entity);
                }
            }
        }
    }

    //选择通知栏列表音频播放
    private void chooseNotificationListAudioPlay(String requestType, boolean isAutoPlay, String ifisOriginalPlayWidget, String onePlayCompleted) {
        // Looks up the current audio by id in the notification list; if the id is not found,
        // nothing happens.
        if (audioData == null) {
            MyLogUtil.e(TAG, "audioData为空");
            return;
        }
        if (CollectionUtil.isEmpty(audioNotificationList)) {
            MyLogUtil.e(TAG, "audioNotificationList为空");
            return;
        }
        String id = audioData.getId();
        // The recommend flag comes from the current item and is copied into whichever bean is
        // built.
        boolean isRecommend = this.audioData.isRecommend();
        AudioNotificationResponse.AudioNotificationEntity entity;
        int itemCount = audioNotificationList.size();
        for (int i = 0; i < itemCount; i++) {
            entity = audioNotificationList.get(i);
            if (entity == null) {
                continue;
            }
            if (TextUtils.equals(entity.getId(), id)) {
                //ifisOriginalPlayWidget == "0" 时把当前音频交给监听者切换
                if ("0".equals(ifisOriginalPlayWidget)) {
                    // With "0", the current item itself, not its neighbour, is rebuilt and sent to
                    // custom-view listeners, which do the switching. For list A, B, C with B
                    // current, the bean for B gets lastId A and nextId C, taken from list
                    // positions rather than the stored links.
                    PlaylistInfoResponse.DataBean dataBean = createDataBean(entity.getId(), isAutoPlay, entity.getAudioUrl(),
                            entity.getImgUrl(), entity.getAuthor(), entity.getTitle(), entity.getLastId(), entity.getNextId(),
                            ifisOriginalPlayWidget, isRecommend);

                    // The first entry gets no previous link, and the last entry gets no next link.
                    if (i == 0) {
                        dataBean.setLastId("");
                    } else {
                        dataBean.setLastId(audioNotificationList.get(i - 1).getId());
                    }

                    if (i == (itemCount - 1)) {
                        dataBean.setNextId("");
                    } else {
                        dataBean.setNextId(audioNotificationList.get(i + 1).getId());
                    }
                    if (REQUEST_PREVIOUS.equals(requestType)) {
                        onPrevAudio(dataBean);
                    } else if (REQUEST_NEXT.equals(requestType)) {
                        onNextAudio(dataBean, onePlayCompleted);
                    }
                    return;
                }

                //通知栏列表播放音频
                boolean isCanRequest = false;//是否能获取到可以执行的音频
                // With "1", the neighbour is played here. For A, B, C with B current, PREVIOUS
                // plays A and NEXT plays C. At A, PREVIOUS only logs.
                if (REQUEST_PREVIOUS.equals(requestType)) {
                    isCanRequest = i != 0;
                    if (!isCanRequest) {
                        MyLogUtil.e(TAG, "已经是通知栏列表第一首了： " + i);
                        return;
                    }
                    entity = audioNotificationList.get(i - 1);
                }
                if (REQUEST_NEXT.equals(requestType)) {
                    isCanRequest = (i != (itemCount - 1));
                    if (!isCanRequest) {
                        MyLogUtil.e(TAG, "已经是通知栏列表最后一首了： " + i);
                        // Only a finish caused by playback ends the list; a user tapping next on
                        // the last entry does nothing.
                        if ("playOver".equals(onePlayCompleted)) {
                            mAudioPlayer.playListIsEnd();
                        }
                        return;
                    }
                    entity = audioNotificationList.get(i + 1);
                }

                PlaylistInfoResponse.DataBean dataBean = createDataBean(entity.getId(),
                        isAutoPlay, entity.getAudioUrl(), entity.getImgUrl(), entity.getAuthor(), entity.getTitle(),
                        entity.getLastId(), entity.getNextId(), ifisOriginalPlayWidget, isRecommend);

                // preLoadPlayAudio makes the new entry current, so the next lookup starts from it.
                preLoadPlayAudio(dataBean);
                MyLogUtil.e(TAG, "audioId： " + entity.getId() + "   " + requestType);
                return;
            }
        }
    }

    private PlaylistInfoResponse.DataBean createDataBean(String id, boolean autoPlay,
                                                         String audioUrl, String imgUrl,
                                                         String author, String title,
                                                         String lastId, String nextId,
                                                         String originalPlayWidget, boolean isRecommend) {
        PlaylistInfoResponse.DataBean dataBean = new PlaylistInfoResponse.DataBean();
        dataBean.setId(id);
        dataBean.setAutoPlay(autoPlay);
        dataBean.setAudioUrl(audioUrl);
        dataBean.setImgUrl(imgUrl);
        dataBean.setAuthor(author);
        dataBean.setTitle(title);
        dataBean.setLastId(lastId);
        dataBean.setNextId(nextId);
        dataBean.setOriginalPlayWidget(originalPlayWidget);
        dataBean.setRecommend(isRecommend);
        return dataBean;
    }

    // |***************************** 以下是子类调用AudioPlayController的实现 *****************************|

    /**
     * 点击服务开始播放上一首
     */
    public void clickPreviousAudio() {
        // The path depends on foreground state and the current item's flag. If the custom view is
        // in front and the flag is "1", the item is rebuilt from the list for listeners. If the
        // custom view is in front with any other flag, the current item is passed on unchanged.
        // Otherwise the list is used directly; if it is empty it is fetched first, and the success
        // handler then performs the step.
        if (isCustomViewAtForeground()) {
            if ("1".equals(audioData.getOriginalPlayWidget())) {
                chooseNotificationListAudioPlay(REQUEST_PREVIOUS, true, "0", "");
            } else {
                onPrevAudio(audioData);
            }
        } else {
            if (CollectionUtil.isEmpty(audioNotificationList)) {
                requestNotificationList(audioData.getColumnId(), REQUEST_PREVIOUS, "1", "");
            } else {
                chooseNotificationListAudioPlay(REQUEST_PREVIOUS, true, "1", "");
            }
        }
    }

    /**
     * 点击服务开始播放下一首
     */
    public void clickNextAudio(String onePlayCompleted) {
        // Uses the same branching as clickPreviousAudio. onePlayCompleted is carried through so
        // that only a playback finish can end the list.
        if (isCustomViewAtForeground()) {
            if ("1".equals(audioData.getOriginalPlayWidget())) {
                chooseNotificationListAudioPlay(REQUEST_NEXT, true, "0", onePlayCompleted);
            } else {
                onNextAudio(audioData, onePlayCompleted);
            }
        } else {
            if (CollectionUtil.isEmpty(audioNotificationList)) {
                requestNotificationList(audioData.getColumnId(), REQUEST_NEXT, "1", onePlayCompleted);
            } else {
                chooseNotificationListAudioPlay(REQUEST_NEXT, true, "1", onePlayCompleted);
            }
        }
    }

    public void clickForward15s() {
        mAudioPlayer.forWard();
    }

    public void clickBackward15s() {
        mAudioPlayer.backWard();
    }

    public void clickSeekTo(int timeSecond) {
        mAudioPlayer.seekTo(timeSecond);
    }

    public void clickPlaySpeed(float speed) {
        mAudioPlayer.setAudioSpeed(speed);
    }

    public void preLoadPlayAudio(PlaylistInfoResponse.DataBean audioData) {
        // Set before playing so that sendUpdateLastNext reads the new item's links.
        this.audioData = audioData;
        mAudioPlayer.playAudio(audioData);

        //通知监听者上一首、下一首按钮状态变更
        sendUpdateLastNext();

        // With no list held, a fetch starts with an empty request type, so the response only
        // stores the list and does not switch audio.
        if (CollectionUtil.isEmpty(audioNotificationList)) {
            requestNotificationList(this.audioData.getColumnId(), "", "1", "");
        }
    }

    private void sendUpdateLastNext() {
        if (mOnCheckListenerList.isEmpty()) {
            return;
        }
        for (AbstractAudioCheckListener iAudioListener : mOnCheckListenerList) {
            // Each button is enabled when its matching id is non-empty. For example, the first
            // list entry has an empty lastId, so previous is disabled.
            iAudioListener.onUpdateLastNextBtnStatus(!TextUtils.isEmpty(audioData.getLastId()), !TextUtils.isEmpty(audioData.getNextId()));
        }
    }

    public void clickPlayButton() {
        mAudioPlayer.clickPlayButton();
    }

    public void getAudioPlayStatus(AudioPlayStatusBean bean) {
        mAudioPlayer.getAudioPlayStatus(bean);
    }

    //列表播放完了
    public void playListIsEnd() {
        mAudioPlayer.playListIsEnd();
    }

    /**
     * 添加检测事件监听器
     *
     * @param onCheckListener AbstractAudioCheckListener
     * @return 是否添加成功
     */
    public static boolean addOnCheckListener(AbstractAudioCheckListener onCheckListener) {
        // Returns false for null or for a listener already added; true means the list grew by one.
        if (null == onCheckListener) {
            return false;
        }
        if (mOnCheckListenerList.contains(onCheckListener)) {
            return false;
        }
        mOnCheckListenerList.add(onCheckListener);
        return true;
    }

    /**
     * 删除检测事件监听器
     *
     * @param onCheckListener AbstractAudioCheckListener
     * @return 是否移除成功
     */
    public static boolean removeOnCheckListener(AbstractAudioCheckListener onCheckListener) {
        if (null == onCheckListener) {
            return false;
        }
        if (mOnCheckListenerList.contains(onCheckListener)) {
            mOnCheckListenerList.remove(onCheckListener);
            return true;
        }
        return false;
    }

    /**
     * Drops the background registration before destroying the player, and sets isDestroyed so that
     * a fetch still in flight is ignored. The static listener list is not cleared here.
     */
    public void onDestroy() {
        isRequestingNotificationList = false;
        isPushBackground = false;
        isRegisterBackgroundCallback = false;//通知栏注册退后台回调状态

        removeForegroundBack();

        if (mAudioPlayer != null) {
            mAudioPlayer.onDestroy();
        }
        isDestroyed = true;
        if (audioNotificationList != null) {
            audioNotificationList.clear();
        }
    }

    /**
     * Fetches the list for a column around the current audio id. It returns immediately while a
     * fetch is running or when there is no current item, so a call made during a fetch is dropped
     * rather than queued.
     */
    private synchronized void requestNotificationList(String columnId,
                                                      String requestType,
                                                      String ifisOriginalPlayWidget,
                                                      String onePlayCompleted) {
        if (isRequestingNotificationList) {
            return;
        }
        if (audioData == null) {
            return;
        }
        isRequestingNotificationList = true;
        AudioNotificationRequest audioNotificationRequest = new AudioNotificationRequest.Builder()
                .id(audioData.getId())
                .columnId(columnId).build();

        NetWorks.getInstance().commonSendRequest(ListenManager.getAudioNotificationList(audioNotificationRequest))
                .subscribe(new MvpSafeObserverImp<Result<AudioNotificationResponse>>() {
                    @Override
                    protected void onSuccess(Result<AudioNotificationResponse> audioNotificationResponseResult) {
                        // Responses that arrive after onDestroy are dropped without touching the
                        // list.
                        if (isDestroyed) {
                            return;
                        }
                        AudioNotificationResponse audioNotificationResponse =
                                audioNotificationResponseResult.response().body();
                        if (audioNotificationResponse != null && audioNotificationResponse.isOK()) {
                            if (audioNotificationList == null) {
                                audioNotificationList = new CopyOnWriteArrayList<>();
                            }
                            // The list is replaced, not merged.
                            audioNotificationList.clear();
                            audioNotificationList.addAll(audioNotificationResponse.getData());
                            boolean isRecommend = false;
                            if (AudioPlayController.this.audioData != null) {
                                isRecommend = AudioPlayController.this.audioData.isRecommend();
                            }
                            int size = audioNotificationList.size();
                            AudioNotificationResponse.AudioNotificationEntity entity;
                            // Links each entry to its neighbours by position, overwriting server
                            // values. For ids A, B, C: B gets lastId A and nextId C, A gets an
                            // empty lastId, and C gets an empty nextId.
                            for (int i = 0; i < size; i++) {
                                entity = audioNotificationList.get(i);
                                if (i <= 0) {
                                    entity.setLastId("");
                                } else {
                                    entity.setLastId(audioNotificationList.get(i - 1).getId());
                                }
                                if (i >= (size - 1)) {
                                    entity.setNextId("");
                                } else {
                                    entity.setNextId(audioNotificationList.get(i + 1).getId());
                                }
                                entity.setRecommend(isRecommend);
                            }
                            isRequestingNotificationList = false;
                            // Only a next or previous request steps after the fetch; a plain
                            // refresh just stores the list.
                            if (REQUEST_NEXT.equals(requestType) || REQUEST_PREVIOUS.equals(requestType)) {
                                chooseNotificationListAudioPlay(requestType, true, ifisOriginalPlayWidget, onePlayCompleted);
                            }
                            return;
                        }
                        MyLogUtil.e(TAG, "======= fail: " + (audioNotificationResponse == null ? "" : audioNotificationResponse.msg));
                    }

                    @Override
                    protected void onDone() {
                        isRequestingNotificationList = false;
                    }

                    @Override
                    public void onError(ApiException e) {
                        isRequestingNotificationList = false;
                    }
                });
    }

    // |***************************** app进入退出前后台实现 *****************************|

    @Override
    public void onAppGo2Background(Activity activity) {
        // Events from any activity other than the one named in className are ignored.
        if (!isHandleAppInfo(activity)) {
            return;
        }
        MyLogUtil.e(TAG, "不在前台：" + activity.getClass());
        isPushBackground = true;
    }

    @Override
    public void onAppComeback2Foreground(boolean isGo2Backgroud, Activity activity) {
        if (!isHandleAppInfo(activity)) {
            return;
        }
        MyLogUtil.e(TAG, "前台：" + activity.getClass());
        // On return to the foreground, custom-view listeners are given the current item again.
        isPushBackground = false;
        if (mOnCheckListenerList.isEmpty()) {
            return;
        }

        //回到前台要更新
        for (AbstractAudioCheckListener iAudioListener : mOnCheckListenerList) {
            if (!TextUtils.equals(iAudioListener.getOriginal(), "ORIGINAL_CUSTOM_VIEW")) {
                continue;
            }
            iAudioListener.addForegroundBack(audioData);
        }
    }

    private boolean isHandleAppInfo(Activity activity) {
        // False when no class name is stored, the activity is null, or the activity's
        // Class.toString() differs from className. The stored name therefore needs the "class "
        // prefix that toString adds.
        return StringUtils.isEmpty(className) || activity == null || !TextUtils.equals(activity.getClass().toString(), className) ? false : true;
    }

    /**
     * Always replaces the tracked class name, but adds this controller to the activity manager
     * only once until removeForegroundBack runs.
     */
    public void addForegroundBack(String className) {
        this.className = className;
        if (!isRegisterBackgroundCallback) {
            //通知栏注册退后台回调状态
            isRegisterBackgroundCallback = true;
            if (mActivityManager == null) {
                mActivityManager = ActivityManager.getActivityManager();
            }
            mActivityManager.addCallback(this);
        }
    }

    public void removeForegroundBack() {
        // Removes the callback only if it was added.
        if (mActivityManager != null && isRegisterBackgroundCallback) {
            mActivityManager.removeCallback(this);
        }
        isRegisterBackgroundCallback = false;
    }

    public void judgeNotificationList(PlaylistInfoResponse.DataBean dataBean) {
        // A refresh is needed when the recommend flag differs from the current item's, or when a
        // list is held and the new id is not in it. With no list held, preLoadPlayAudio fetches
        // one instead.
        boolean isUpdateNotificationList = isUpdateNotificationList(dataBean);
        MyLogUtil.e(TAG, "需不需要更新列表:" + isUpdateNotificationList);
        if (isUpdateNotificationList) {
            updateNotificationList(dataBean);
        }
    }

    //判断是否需要更新通知栏
    private boolean isUpdateNotificationList(PlaylistInfoResponse.DataBean dataBean) {
        if (dataBean == null || audioData == null) {
            return false;
        }
        // XOR is true only when exactly one of the two items is a recommendation.
        if (dataBean.isRecommend() ^ audioData.isRecommend()) {
            MyLogUtil.e(TAG, " 不相同的推荐：" + dataBean.isRecommend() + " " + audioData.isRecommend());
            return true;
        }
        if (CollectionUtil.isEmpty(audioNotificationList)) {
            MyLogUtil.e(TAG, "列表为空，不在这里更新");
            return false;
        }
        for (AudioNotificationResponse.AudioNotificationEntity entity : audioNotificationList) {
            if (TextUtils.equals(dataBean.getId(), entity.getId())) {
                return false;
            }
        }
        return true;
    }

    //更新通知栏
    private void updateNotificationList(PlaylistInfoResponse.DataBean dataBean) {
        // The empty request type makes the response only store the new list.
        requestNotificationList(dataBean.getColumnId(), "", "1", "");
    }
}
