package com.valvador.xiaoshixue.main.modules.mine.account.event;

/**
 * Describe: 刷新余额
 */
public class RefreshCashEvent { }
