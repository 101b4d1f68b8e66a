/*
 * Holds one audio item's metadata (id, title, author, image and audio URLs, column id and
 * neighbouring ids) so it can travel between Android components as a Parcelable. Instances come
 * either from the Builder or from a Parcel. Both ways copy the same nine string fields, and the
 * Parcel constructor reads them in exactly the order writeToParcel writes them.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.util;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaAudioInfo implements Parcelable {
    //0是播放详情音频 1是通知栏播放音频
    public static final String Media_AUDIO_DETAIL = "0";
    public static final String Media_AUDIO_NOTIFICATION = "1";
    /**
     * The initializer only matters for the Parcel path. The Builder constructor overwrites this
     * field with the builder's value, which is null unless playWidget(...) was called.
     */
    private String playWidget = Media_AUDIO_DETAIL;
    private String id;
    private String title;
    private String author;
    private String imgUrl;
    private String audioUrl;
    private String columnId;
    private String lastId;
    private String nextId;

    /**
     * Fields must be read in the same order writeToParcel writes them. Swapping two lines on
     * either side silently shifts every later value into the wrong field.
     */
    protected MediaAudioInfo(Parcel in) {
        playWidget = in.readString();
        id = in.readString();
        title = in.readString();
        author = in.readString();
        imgUrl = in.readString();
        audioUrl = in.readString();
        columnId = in.readString();
        lastId = in.readString();
        nextId = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unmarshalling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<MediaAudioInfo> CREATOR = new Parcelable.Creator<MediaAudioInfo>() {
        @Override
        public MediaAudioInfo createFromParcel(Parcel in) {
            return new MediaAudioInfo(in);
        }

        @Override
        public MediaAudioInfo[] newArray(int size) {
            return new MediaAudioInfo[size];
        }
    };

    /**
     * Copies the builder's current values. Later setter calls on the same builder do not affect an
     * already built instance.
     */
    private MediaAudioInfo(Builder builder) {
        playWidget = builder.playWidget;
        id = builder.id;
        title = builder.title;
        author = builder.author;
        imgUrl = builder.imgUrl;
        audioUrl = builder.audioUrl;
        columnId = builder.columnId;
        lastId = builder.lastId;
        nextId = builder.nextId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }




    /**
     * Each string is written with writeString, so null values survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playWidget);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(imgUrl);
        dest.writeString(audioUrl);
        dest.writeString(columnId);
        dest.writeString(lastId);
        dest.writeString(nextId);
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Each setter stores one value and returns the same builder, so calls chain; build() may be
     * called repeatedly to produce independent instances.
     */
    public static final class Builder {
        private String playWidget;
        private String id;
        private String title;
        private String author;
        private String imgUrl;
        private String audioUrl;
        private String columnId;
        private String lastId;
        private String nextId;

        public Builder playWidget(String playWidget) {
            this.playWidget = playWidget;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder author(String author) {
            this.author = author;
            return this;
        }

        public Builder imgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder audioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
            return this;
        }

        public Builder columnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public Builder lastId(String lastId) {
            this.lastId = lastId;
            return this;
        }

        public Builder nextId(String nextId) {
            this.nextId = nextId;
            return this;
        }

        public MediaAudioInfo build() {
            return new MediaAudioInfo(this);
        }
    }
}
