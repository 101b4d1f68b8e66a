/*
 * Callbacks for fetching the daily featured selection; its methods omit the public modifier but
 * are public all the same, because they are interface members.
 */
package com.valvador.xiaoshixue.main.modules.mine.iview;

import com.valvador.xiaoshixue.main.modules.mine.model.EverydayResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 获取每日精选
 */
public interface IEverydayImgInfoView extends IAddPresenterView {

     void onEverydayImgInfoStart();

    void onEverydayImgInfoReturned(EverydayResponse response);

    void onEverydayImgInfoError(ApiException e);
}
