package com.tencent.liteav.demo.play;

/**
 * Stand-in for the LiteAV SuperPlayer demo's play model (not served by any registry): what to play.
 */
public class SuperPlayerModel {

    // 视频地址（网络地址或本地路径）
    public String url;
}
