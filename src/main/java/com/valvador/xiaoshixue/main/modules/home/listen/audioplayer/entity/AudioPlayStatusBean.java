/*
 * Carries the source of an audio playback request as a Parcelable, so it can travel in intents or
 * bundles.
 */
package com.valvador.xiaoshixue.main.modules.home.listen.audioplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 音频播放状态实体
 */

public class AudioPlayStatusBean implements Parcelable{

    private String requestSource;

    public AudioPlayStatusBean(String requestSource) {
        this.requestSource = requestSource;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in this same order; a null string is written and
        // read back as null.
        dest.writeString(this.requestSource);
    }

    public AudioPlayStatusBean() {
    }

    protected AudioPlayStatusBean(Parcel in) {
        this.requestSource = in.readString();

    }

    /**
     * Android uses this static field to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AudioPlayStatusBean> CREATOR = new Creator<AudioPlayStatusBean>() {
        @Override
        public AudioPlayStatusBean createFromParcel(Parcel source) {
            return new AudioPlayStatusBean(source);
        }

        @Override
        public AudioPlayStatusBean[] newArray(int size) {
            return new AudioPlayStatusBean[size];
        }
    };
}
