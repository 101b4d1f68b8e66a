/*
 * Field-less marker class whose type alone is the signal related to login.
 */
package com.valvador.xiaoshixue.login.event;

/**
 * 登录事件
 */
public class TurnOffLoginEvent {

      public TurnOffLoginEvent() {
            super();
      }
}
