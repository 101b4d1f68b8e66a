/*
 * Callbacks a view implements for the guess-you-like request: a start notice, the
 * GuessLikeResponse on success, or an ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.home.iview;

import com.valvador.xiaoshixue.main.modules.home.model.response.GuessLikeResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IGuessYouLikeView extends IAddPresenterView {
    void onGuessYouLikeStart();

    void onGuessYouLikeReturned(GuessLikeResponse response);

    void onGuessYouLikeError(ApiException e);
}
