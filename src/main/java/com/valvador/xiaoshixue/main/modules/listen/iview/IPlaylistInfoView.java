/*
 * Callbacks for a playlist info request: the request starting, the returned response, or a failure
 * given as an ApiException.
 */
package com.valvador.xiaoshixue.main.modules.listen.iview;

import com.valvador.xiaoshixue.main.modules.listen.model.response.PlaylistInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IPlaylistInfoView extends IAddPresenterView {
    void onPlaylistInfoStart();
    void onPlaylistInfoReturned(PlaylistInfoResponse response);
    void onPlaylistInfoError(ApiException e);
}
