/*
 * Callbacks for the times call: a no-argument start hook, one taking the TimesResponse, and one
 * taking an ApiException.
 */
package com.valvador.xiaoshixue.video_play.iview;

import com.valvador.xiaoshixue.video_play.model.TimesResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface ITimesView extends IAddPresenterView {
    void onTimesStart();

    void onTimesReturned(TimesResponse response);

    void onTimesError(ApiException error);
}
