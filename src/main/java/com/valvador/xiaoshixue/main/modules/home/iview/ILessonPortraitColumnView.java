/*
 * Callbacks a view implements for the lesson portrait column request: a start notice, the
 * LessonPortraitColumnResponse result, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.LessonPortraitColumnResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ILessonPortraitColumnView extends IAddPresenterView {
    void onLessonPortraitColumnStart();

    void onLessonPortraitColumnResult(LessonPortraitColumnResponse response);

    void onLessonPortraitColumnError(ApiException e);
}
