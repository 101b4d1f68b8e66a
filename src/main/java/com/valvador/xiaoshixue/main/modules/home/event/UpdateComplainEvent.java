package com.valvador.xiaoshixue.main.modules.home.event;

/**
 * @describe：盈利系列申诉成功后，进行刷新数据
 */

public class UpdateComplainEvent {}
