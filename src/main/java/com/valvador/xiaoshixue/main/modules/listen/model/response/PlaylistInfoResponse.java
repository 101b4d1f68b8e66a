/*
 * Models the reply for one playlist item as a BaseResponse subclass holding a single DataBean,
 * which describes the current audio, related ids and an episode list of VoListBean entries.
 * DataBean is Parcelable, so a whole item can be handed between Android components. Its Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, and the episode
 * list travels through Java serialization of each VoListBean. DataBean also carries playback flags
 * with class defaults (auto-play, recommend, first, last, seek and the launching entry), which
 * travel in the Parcel with the reply fields.
 */
package com.valvador.xiaoshixue.main.modules.listen.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaro.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaylistInfoResponse extends BaseResponse {
    /**
     * result : OK
     * code : 00000
     * message : 成功
     * data : {"id":"999","title":"独角兽和鹿","imgUrl":"http://www.baidu.com","audioUrl":"http://www.baidu.com","albumId":"666","type":"100","playCount":100,"timeLength":"5小时","lastId":"888","nextId":"1111","isCollect":"0","info":"神笔小画家的故事","watchLength":"10分20秒","star":6200,"isStar":"1","collect":6200,"isFollow":0,"voList":[{"id":"999","title":"独角兽和鹿1","isWatch":"1","timeLength":300,"episode":1,"audioUrl":"http://www.baidu.com","createTime":1524121670,"playCount":29900015,"playState":"3","playList":"true","recommend":"true","firstAudio":"true","endAudio":"true"},{"id":"888","title":"独角兽和鹿2","isWatch":"0","timeLength":300,"episode":1,"audioUrl":"http://www.baidu.com","createTime":1524121670,"playCount":29900015,"playState":"0"},{"id":"777","title":"独角兽和鹿3","isWatch":"0","timeLength":300,"episode":1,"audioUrl":"http://www.baidu.com","createTime":1524121670,"playCount":29900015,"playState":"0"}]}
     */

    private DataBean data;

    /**
     * Returns null until setData is called, since nothing else in this class assigns the field.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The Parcel layout is 21 strings and ints (originalPlayWidget first, isFollow last), then
     * voList, then five flag bytes. remark is the one field left out.
     */
    public static class DataBean implements Parcelable {
        /**
         * id : 999
         * title : 独角兽和鹿
         * imgUrl : http://www.baidu.com
         * audioUrl : http://www.baidu.com
         * albumId : 666
         * type : 100
         * playCount : 100
         * timeLength : 5小时
         * lastId : 888
         * nextId : 1111
         * isCollect : 0
         * info : 神笔小画家的故事
         * watchLength : 10分20秒
         * star : 6200
         * isStar : 1
         * collect : 6200
         * isFollow : 0
         * voList : [{"id":"999","title":"独角兽和鹿1","isWatch":"1","timeLength":300,"episode":1,"audioUrl":"http://www.baidu.com","createTime":1524121670,"playCount":29900015,"playState":"3","playList":"true","recommend":"true","firstAudio":"true","episode":"true"},{"id":"888","title":"独角兽和鹿2","isWatch":"0","timeLength":300,"episode":1,"audioUrl":"http://www.baidu.com","createTime":1524121670,"playCount":29900015,"playState":"0","recommend":"false","firstAudio":"false","endAudio":"false"},{"id":"777","title":"独角兽和鹿3","isWatch":"0","timeLength":300,"episode":1,"audioUrl":"http://www.baidu.com","createTime":1524121670,"playCount":29900015,"playState":"0","recommend":"false","firstAudio":"false","endAudio":"false"}]
         * playList : true
         * recommend : true
         * firstAudio : true
         * endAudio : true
         */
        private boolean isSeekToPosition;//是否跳到相对位置播放
        private String id;
        private String title;
        private String imgUrl;
        private String audioUrl;
        /**
         * author, authorHeadUrl and authorTel have no keys in the sample reply, but they are
         * parceled like the other fields.
         */
        private String author;
        private String authorHeadUrl;
        private String authorTel;
        private String albumId;
        private String type;
        private int playCount;
        /**
         * A display string here, unlike VoListBean.timeLength, which is a long.
         */
        private String timeLength;
        private String lastId;
        private String nextId;
        private String isCollect;
        private String info;
        private String watchLength;
        private int star;
        private String isStar;
        private int collect;
        private String isFollow;
        /**
         * May be null on an instance made with the no-arg constructor; after unparceling it is
         * always a list, possibly empty.
         */
        private List<VoListBean> voList;
        /**
         * Neither writeToParcel nor the Parcel constructor includes this field, so a DataBean
         * rebuilt from a Parcel has remark null whatever the sender held.
         */
        private String remark;
        private boolean isAutoPlay = false; // 是否自动播放下一首
        private boolean isRecommend = false; // 是否recommend

        /**
         * Defaults to Media_AUDIO_DETAIL. The setter does not check its argument, so any string,
         * including null, can be stored, and it is the first value written to the Parcel.
         */
        private String originalPlayWidget = Media_AUDIO_DETAIL; // 用户触发播放的入口

        /**
         * Leaves every reply field null or zero and every flag at its declared default; callers
         * then fill it through the setters.
         */
        public DataBean() {
        }

        private boolean isFirstAudio = false; // 第一首

        public boolean isSeekToPosition() {
            return isSeekToPosition;
        }

        public void setSeekToPosition(boolean seekToPosition) {
            isSeekToPosition = seekToPosition;
        }

        public boolean isFirstAudio() {
            return isFirstAudio;
        }

        public void setFirstAudio(boolean firstAudio) {
            isFirstAudio = firstAudio;
        }

        private boolean isEndAudio = false; // 最后一首

        public boolean isEndAudio() {
            return isEndAudio;
        }

        public void setEndAudio(boolean endAudio) {
            isEndAudio = endAudio;
        }

        /**
         * Derived from isRecommend rather than stored: a recommended item gives "0" and any other
         * gives "1". For example, setRecommend(true) followed by getColumnId() returns "0".
         * Because only isRecommend is parceled, this value follows it after a round trip.
         */
        public String getColumnId() {
            return isRecommend ? "0" : "1";
        }

        public boolean isRecommend() {
            return isRecommend;
        }

        public void setRecommend(boolean recommend) {
            isRecommend = recommend;
        }

        /**
         * The two named values for originalPlayWidget; Media_AUDIO_DETAIL is also that field's
         * default.
         */
        public static final String Media_AUDIO_DETAIL = "0";
        public static final String Media_AUDIO_NOTIFICATION = "1";

        public String getOriginalPlayWidget() {
            return originalPlayWidget;
        }

        public void setOriginalPlayWidget(String originalPlayWidget) {
            this.originalPlayWidget = originalPlayWidget;
        }

        public boolean isAutoPlay() {
            return isAutoPlay;
        }

        public void setAutoPlay(boolean autoPlay) {
            isAutoPlay = autoPlay;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthorHeadUrl() {
            return authorHeadUrl;
        }

        public void setAuthorHeadUrl(String authorHeadUrl) {
            this.authorHeadUrl = authorHeadUrl;
        }

        public String getAuthorTel() {
            return authorTel;
        }

        public void setAuthorTel(String authorTel) {
            this.authorTel = authorTel;
        }

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(String timeLength) {
            this.timeLength = timeLength;
        }

        public String getLastId() {
            return lastId;
        }

        public void setLastId(String lastId) {
            this.lastId = lastId;
        }

        public String getNextId() {
            return nextId;
        }

        public void setNextId(String nextId) {
            this.nextId = nextId;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getWatchLength() {
            return watchLength;
        }

        public void setWatchLength(String watchLength) {
            this.watchLength = watchLength;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getIsStar() {
            return isStar;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }


        /**
         * Returns the held list itself, not a copy, so a caller's changes show in this DataBean
         * and in anything parceled from it afterwards.
         */
        public List<VoListBean> getVoList() {
            return voList;
        }

        /**
         * Stores the caller's list by reference; null is accepted.
         */
        public void setVoList(List<VoListBean> voList) {
            this.voList = voList;
        }

        /**
         * Field initializers run before this body, so the flag defaults are set first and then
         * overwritten by the parceled values. Reads must match writeToParcel one for one; adding,
         * removing or reordering a field on one side only misreads every later value.
         */
        protected DataBean(Parcel in) {
            originalPlayWidget = in.readString();
            id = in.readString();
            title = in.readString();
            imgUrl = in.readString();
            audioUrl = in.readString();
            author = in.readString();
            authorHeadUrl = in.readString();
            authorTel = in.readString();
            albumId = in.readString();
            type = in.readString();
            playCount = in.readInt();
            timeLength = in.readString();
            lastId = in.readString();
            nextId = in.readString();
            isCollect = in.readString();
            info = in.readString();
            watchLength = in.readString();
            star = in.readInt();
            isStar = in.readString();
            collect = in.readInt();
            isFollow = in.readString();
            // A fresh list is created first because readList adds entries into the list it is
            // given. As a result voList is never null after this constructor.
            voList = new ArrayList<>();
            // Passing VoListBean's class loader lets each serialized entry be resolved back to
            // VoListBean.
            in.readList(voList, VoListBean.class.getClassLoader());
            // The five booleans are single bytes, written as 1 for true and 0 for false; any
            // non-zero byte reads back as true.
            isAutoPlay = in.readByte() != 0;
            isRecommend = in.readByte() != 0;
            isFirstAudio = in.readByte() != 0;
            isEndAudio = in.readByte() != 0;
            // Last value read, matching isSeekToPosition being the last byte written.
            isSeekToPosition = in.readByte() != 0;
        }

        /**
         * flags is not used. Fields are written in the order the Parcel constructor reads them,
         * and remark is skipped.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(originalPlayWidget);
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(imgUrl);
            dest.writeString(audioUrl);
            dest.writeString(author);
            dest.writeString(authorHeadUrl);
            dest.writeString(authorTel);
            dest.writeString(albumId);
            dest.writeString(type);
            dest.writeInt(playCount);
            dest.writeString(timeLength);
            dest.writeString(lastId);
            dest.writeString(nextId);
            dest.writeString(isCollect);
            dest.writeString(info);
            dest.writeString(watchLength);
            dest.writeInt(star);
            dest.writeString(isStar);
            dest.writeInt(collect);
            dest.writeString(isFollow);
            // writeList stores each entry as a generic value, and VoListBean entries go through
            // their Serializable form, so any field added to VoListBean must itself be
            // serializable.
            dest.writeList(voList);
            dest.writeByte((byte) (isAutoPlay ? 1 : 0));
            dest.writeByte((byte) (isRecommend ? 1 : 0));
            dest.writeByte((byte) (isFirstAudio ? 1 : 0));
            dest.writeByte((byte) (isEndAudio ? 1 : 0));
            dest.writeByte((byte) (isSeekToPosition ? 1 : 0));
        }

        /**
         * Returning 0 declares that the parceled contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by the name CREATOR when it unparcels a DataBean, for example
         * from an Intent extra or a Bundle; newArray supports creating typed arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * One entry of voList. It is Serializable rather than Parcelable, so it travels inside
         * DataBean's Parcel through Java serialization. It declares no serialVersionUID, so the
         * default one computed from the class's shape applies.
         */
        public static class VoListBean implements Serializable {
            /**
             * id : 999
             * title : 独角兽和鹿1
             * isWatch : 1
             * timeLength : 300
             * episode : 1
             * audioUrl : http://www.baidu.com
             * createTime : 1524121670
             * playCount : 29900015
             * playState : 3
             * <p>
             * 展示：0我的收藏 1没有更多课时  2课程试听  3已购课程  4未购课程  5已学过
             * 点击：0弹弹框     1弹消息      2正常播放  3正常播放   4弹框    5正常播放
             */
            private String id;
            private String title;
            /**
             * Kept as a string, like playState, rather than as a number or boolean.
             */
            private String isWatch;
            /**
             * Numeric here, while DataBean.timeLength is a string.
             */
            private long timeLength;
            private int episode;
            private String audioUrl;
            /**
             * Held as a long, so values beyond the int range fit.
             */
            private long createTime;
            private int playCount;
            /**
             * A string, so the codes in the class comment are compared as text values such as "3",
             * not as ints.
             */
            private String playState;


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIsWatch() {
                return isWatch;
            }

            public void setIsWatch(String isWatch) {
                this.isWatch = isWatch;
            }

            public long getTimeLength() {
                return timeLength;
            }

            public void setTimeLength(long timeLength) {
                this.timeLength = timeLength;
            }

            public int getEpisode() {
                return episode;
            }

            public void setEpisode(int episode) {
                this.episode = episode;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getPlayCount() {
                return playCount;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }

            public String getPlayState() {
                return playState;
            }

            public void setPlayState(String playState) {
                this.playState = playState;
            }

        }
    }
}
