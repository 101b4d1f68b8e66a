/*
 * Describes one tag chip that can be passed between Android components as a Parcelable. The
 * three-argument constructor sets module type, name and selection and leaves type at 0. The
 * two-argument one sets type and name and leaves moduleType null and select false. Parceling
 * writes and reads all four fields in one fixed order.
 */
package com.valvador.xiaoshixue.main.modules.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圈子标签：模块类型 + 标签名（发布页用 select 记选中），个人主页用 type 区分标签
 */
public class TabModel implements Parcelable {

    private String moduleType;
    private String tabName;
    private boolean select;
    private int type;

    public TabModel(String moduleType, String tabName, boolean select) {
        this.moduleType = moduleType;
        this.tabName = tabName;
        this.select = select;
    }

    public TabModel(int type, String tabName) {
        this.type = type;
        this.tabName = tabName;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field in one method
     * but not the other shifts every later value.
     */
    protected TabModel(Parcel in) {
        moduleType = in.readString();
        tabName = in.readString();
        select = in.readByte() != 0;
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleType);
        dest.writeString(tabName);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TabModel> CREATOR = new Creator<TabModel>() {
        @Override
        public TabModel createFromParcel(Parcel in) {
            return new TabModel(in);
        }

        @Override
        public TabModel[] newArray(int size) {
            return new TabModel[size];
        }
    };

    public String getModuleType() {
        return moduleType;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }
}
