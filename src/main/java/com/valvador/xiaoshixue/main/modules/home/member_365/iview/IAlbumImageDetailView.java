/*
 * Callbacks a presenter uses to report one album-image detail load to its view: the start signal
 * comes first, then either the parsed response or the error.
 */
package com.valvador.xiaoshixue.main.modules.home.member_365.iview;

import com.valvador.xiaoshixue.main.modules.home.member_365.model.response.AlbumImageResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IAlbumImageDetailView  extends IAddPresenterView {
        //家长必看详情开始加载数据
       void  onAlbumImageDetailStart();
       //家长必看详情数据返回
       void  onAlbumImageDetailReturned(AlbumImageResponse albumImageResponse);
       //家长必看详情数据返回错误
       void  onAlbumImageDetailError(ApiException e);
}
