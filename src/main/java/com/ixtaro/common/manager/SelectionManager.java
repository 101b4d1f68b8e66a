/*
 * Process-wide holder of chosen image paths, reached through getInstance, that toggles a path in
 * or out up to a maximum count.
 */
package com.ixtaro.common.manager;

import java.util.ArrayList;

/**
 * 图片选择器的已选路径（选择页与预览页共用）
 */
public class SelectionManager {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile SelectionManager mSelectionManager;

    private final ArrayList<String> mSelectImagePaths = new ArrayList<>();

    /**
     * Defaults to single selection until setMaxCount is called.
     */
    private int mMaxCount = 1;

    private SelectionManager() {
    }

    public static SelectionManager getInstance() {
        if (mSelectionManager == null) {
            synchronized (SelectionManager.class) {
                if (mSelectionManager == null) {
                    mSelectionManager = new SelectionManager();
                }
            }
        }
        return mSelectionManager;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * 已选则取消，未选且未达上限则选中；返回是否变化
     */
    public boolean addImageToSelectList(String path) {
        // A path already chosen is removed instead, so the list never holds duplicates.
        if (mSelectImagePaths.contains(path)) {
            return mSelectImagePaths.remove(path);
        }
        // With a maximum of 2 and A and B chosen, adding C returns false and changes nothing.
        if (mSelectImagePaths.size() < mMaxCount) {
            return mSelectImagePaths.add(path);
        }
        return false;
    }

    public boolean isImageSelect(String path) {
        return mSelectImagePaths.contains(path);
    }

    public ArrayList<String> getSelectPaths() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(mSelectImagePaths);
    }

    public void removeAll() {
        mSelectImagePaths.clear();
    }
}
