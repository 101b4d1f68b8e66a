/*
 * Event object that hands the module type string given at construction, unchanged, to whoever
 * reads it through getCurrentPublishModule.
 */
package com.valvador.xiaoshixue.main.modules.circle.event;

/**
 * 刷新社区模块类型事件，携带当前发布的模块类型
 */
public class RefreshXyEvent {

    private String mCurrentPublishModule;//当前发布的类型

    public RefreshXyEvent(String currentPublishModule) {
        mCurrentPublishModule = currentPublishModule;
    }

    public String getCurrentPublishModule() {
        return mCurrentPublishModule;
    }

}
