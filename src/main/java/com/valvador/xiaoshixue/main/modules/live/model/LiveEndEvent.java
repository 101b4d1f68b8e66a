package com.valvador.xiaoshixue.main.modules.live.model;

//直播结束的event
public class LiveEndEvent {
}
