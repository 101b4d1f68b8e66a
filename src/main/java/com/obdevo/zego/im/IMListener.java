/*
 * Callback that receives each incoming text frame, delivered on the main thread.
 */
package com.obdevo.zego.im;

public interface IMListener {
    void onReceiveSocketMsg(String message);
}
