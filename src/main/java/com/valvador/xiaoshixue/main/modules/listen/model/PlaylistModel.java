/*
 * Carries a title, an int count and two long values between Android components as a Parcelable.
 * There are no setters and the only constructor is protected, so code outside this package and its
 * subclasses gets instances only from CREATOR, which rebuilds them from a Parcel filled by
 * writeToParcel.
 */
package com.valvador.xiaoshixue.main.modules.listen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * playlist实体类
 */
public class PlaylistModel implements Parcelable {
    private String title;
    private int listenCount;
    private long timeLength;
    private long publishTime;

    /**
     * Reads in exactly the order and types writeToParcel writes (string, int, long, long);
     * changing either side alone shifts every later read.
     */
    protected PlaylistModel(Parcel in) {
        title = in.readString();
        listenCount = in.readInt();
        timeLength = in.readLong();
        publishTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(listenCount);
        dest.writeLong(timeLength);
        dest.writeLong(publishTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaylistModel> CREATOR = new Creator<PlaylistModel>() {
        @Override
        public PlaylistModel createFromParcel(Parcel in) {
            return new PlaylistModel(in);
        }

        @Override
        public PlaylistModel[] newArray(int size) {
            return new PlaylistModel[size];
        }
    };
}
