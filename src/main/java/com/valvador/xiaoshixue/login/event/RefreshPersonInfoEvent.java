/*
 * Field-less marker class whose type alone is the signal for refreshing personal info.
 */
package com.valvador.xiaoshixue.login.event;

/**
 * 刷新个人信息事件
 */
public class RefreshPersonInfoEvent {

      public RefreshPersonInfoEvent() {
            super();
      }
}
