/*
 * Parcelable wrapper for one image's original URL, so arrays of images can travel in an Intent
 * extra.
 */
package com.valvador.xiaoshixue.image_preview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大图预览的一张图（原图地址）
 */
public class ImageItem implements Parcelable {

    private final String imageOri;

    public ImageItem(String imageOri) {
        this.imageOri = imageOri;
    }

    protected ImageItem(Parcel in) {
        // Must read fields in the same order writeToParcel writes them; there is only one string.
        imageOri = in.readString();
    }

    public String getImageOri() {
        return imageOri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageOri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. The framework uses it to rebuild single items and typed arrays when
     * reading the Intent.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
