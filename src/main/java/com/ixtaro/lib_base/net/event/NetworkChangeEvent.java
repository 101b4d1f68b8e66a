/*
 * Immutable event telling subscribers whether the network is connected, plus an integer connection
 * type.
 */
package com.ixtaro.lib_base.net.event;

/**
 * 网络变化事件
 */
public class NetworkChangeEvent {
    public final boolean isConnected;
    public final int type;

    public NetworkChangeEvent(boolean isConnected, int type) {
        this.isConnected = isConnected;
        this.type = type;
    }
}
