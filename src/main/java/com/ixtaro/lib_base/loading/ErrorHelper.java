/*
 * Keeps a table that maps status codes to a message and an icon, seeded with a default error entry
 * and an empty-state entry. updateRes edits entries, creating unknown codes as copies of the
 * default. getRes reads entries, falling back to the default, and clones the entry when a one-off
 * message is given so the stored entry stays unchanged.
 */
package com.ixtaro.lib_base.loading;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;

import com.ixtaro.lib_base.R;

public class ErrorHelper {

    public static final int ERR_DEFAULT = 0;
    public static final int ERR_EMPTY = 1;

    /**
     * Keyed by status code; the ERR_DEFAULT entry must stay present because both updateRes and
     * getRes fall back to it.
     */
    private SparseArray<ErrorRes> mErrorResSet = new SparseArray<>();

    public ErrorHelper() {
        mErrorResSet.put(ERR_DEFAULT, new ErrorRes(ERR_DEFAULT, "错误", R.drawable.net_work_error));
        mErrorResSet.put(ERR_EMPTY, new ErrorRes(ERR_EMPTY, "空空如也", R.drawable.icon_empty_1));
    }

    public void updateRes(int code, @DrawableRes int iconRes){
        updateRes(code, null,iconRes );
    }

    public void updateRes(int code, String info){
        updateRes(code, info, 0);
    }

    public void updateRes(int code, String info, @DrawableRes int iconRes){
        ErrorRes res = mErrorResSet.get(code);
        // An unknown code starts as a copy of the default, so setting only an icon for code 5
        // still gives it the default message.
        if(res == null){
            res = mErrorResSet.get(ERR_DEFAULT).clone();
            res.setCode(code);
            mErrorResSet.put(code, res);
        }

        // Empty info or a zero icon leaves that field of the entry as it was.
        if(!TextUtils.isEmpty(info)){
            res.setInfo(info);
        }

        if(iconRes != 0){
            res.setIcon(iconRes);
        }
    }

    public ErrorRes getRes(int code){
        return getRes(code, null);
    }

    public ErrorRes getRes(int code, String info){
        ErrorRes res = mErrorResSet.get(code);
        if(res == null) res = mErrorResSet.get(ERR_DEFAULT);
        if(!TextUtils.isEmpty(info)){
            // Cloning before overriding keeps a one-off message out of the stored entry; without
            // info the stored object itself is returned.
            res = res.clone();
            res.setInfo(info);
        }

        return res;
    }

    /**
     * Holds one status entry; its setters are private, so only ErrorHelper can change an entry
     * after creating it.
     */
    public static class ErrorRes implements Cloneable{
        private int mCode;
        private String mInfo;
        @DrawableRes
        private int mIcon;

        private ErrorRes(int code, String info, @DrawableRes int icon) {
            mCode = code;
            mInfo = info;
            mIcon = icon;
        }

        public int getCode() {
            return mCode;
        }

        private void setCode(int code) {
            mCode = code;
        }

        public String getInfo() {
            return mInfo;
        }

        private void setInfo(String info) {
            mInfo = info;
        }

        public int getIcon() {
            return mIcon;
        }

        private void setIcon(@DrawableRes int icon) {
            mIcon = icon;
        }

        @Override
        protected ErrorRes clone() {
            ErrorRes errorRes;
            try {
                // Because the class implements Cloneable, super.clone copies all three fields; the
                // catch branch builds an equal object from the same fields.
                errorRes = (ErrorRes) super.clone();
            } catch (CloneNotSupportedException e) {
                errorRes = new ErrorRes(mCode, mInfo, mIcon);
            }

            return errorRes;
        }
    }
}
