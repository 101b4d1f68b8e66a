package com.valvador.xiaoshixue.main.modules.circle.event;

/**
 * 刷新社区列表事件
 */
public class RefreshHasPublishEvent {

}
