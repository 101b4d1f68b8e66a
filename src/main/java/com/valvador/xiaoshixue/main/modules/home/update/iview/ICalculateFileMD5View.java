/*
 * Callbacks a view implements to hear when computing a file's MD5 starts, returns its value, or
 * fails.
 */
package com.valvador.xiaoshixue.main.modules.home.update.iview;

import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 类功能描述: MVP 计算文件 MD5 值
 */
public interface ICalculateFileMD5View extends IAddPresenterView {

    void onCalculateFileMD5Start();
    void onCalculateFileMD5Returned(String fileMD5);
    void onCalculateFileMD5Error(Throwable t);
}
