package com.valvador.xiaoshixue.main.modules.home.search.net;

import com.ixtaro.lib_base.net.NetWorks;

import io.reactivex.Observable;

/**
 * description:搜索模块发送请求的入口, 与 NetWorks 相同: io 线程请求, 主线程回调, 失败以 ApiException 走 onError
 */
public class NetWork {

    private static final NetWork INSTANCE = new NetWork();

    private NetWork() {
    }

    public static NetWork getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> commonSendRequest(Observable<T> observable) {
        return NetWorks.getInstance().commonSendRequest(observable);
    }
}
