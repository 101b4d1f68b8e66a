/*
 * Callbacks a view implements for the lesson album list request: a start notice, the
 * LessonAlbumListResponse result, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.LessonAlbumListResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ILessonAlbumListView extends IAddPresenterView {
    void onAlbumListStart();

    void onAlbumListResult(LessonAlbumListResponse response);

    void onAlbumListError(ApiException e);
}
