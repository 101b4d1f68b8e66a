/*
 * Pairs a drawable resource id with a string resource id for one menu row, and builds the fixed
 * list of nine rows in display order. getModels creates a new ArrayList on each call, so one
 * caller's changes never reach another caller's list. The private getModel factory only forwards
 * to the constructor.
 */
package com.valvador.xiaoshixue.main.modules.mine.model;

import com.valvador.xiaoshixue.R;

import java.util.ArrayList;
import java.util.List;

public class MineListModel {

    /**
     * Both ids are Android resource ids from R, not indexes or literal values.
     */
    private int drawableId;

    private int textId;

    public MineListModel(int drawableId, int textId) {
        this.drawableId = drawableId;
        this.textId = textId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getTextId() {
        return textId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    /**
     * The order of the add calls is the order returned: index 0 is the account row and index 8 the
     * settings row. Inserting or moving a row shifts every later position.
     */
    public static List<MineListModel> getModels(){
        List<MineListModel> mineList = new ArrayList<>();
        mineList.add(getModel(R.drawable.icon_my_acocunt, R.string.my_account));
        mineList.add(getModel(R.drawable.icon_history, R.string.text_history));
        mineList.add(getModel(R.drawable.icon_collection, R.string.text_collection));
        mineList.add(getModel(R.drawable.icon_care, R.string.text_my_care));
        mineList.add(getModel(R.drawable.icon_ding_dan, R.string.text_ding_dan));
        mineList.add(getModel(R.drawable.icon_my_living, R.string.text_my_live));
        mineList.add(getModel(R.drawable.icon_tuixiao, R.string.text_tui_xiao));
        mineList.add(getModel(R.drawable.icon_everyday, R.string.everyday_picture));
        mineList.add(getModel(R.drawable.icon_setting, R.string.text_setting));
        return mineList;
    }

    private static MineListModel getModel(int drawabled,int textd){
        return new MineListModel(drawabled,textd);
    }
}
