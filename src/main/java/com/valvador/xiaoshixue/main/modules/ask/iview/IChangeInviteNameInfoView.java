/*
 * Callbacks for a view that renames an invited answerer: a start hook, a hook taking
 * ChangeInviteNameInfoResponse, and a hook taking the ApiException on failure.
 */
package com.valvador.xiaoshixue.main.modules.ask.iview;

import com.valvador.xiaoshixue.main.modules.ask.model.response.ChangeInviteNameInfoResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

public interface IChangeInviteNameInfoView extends IAddPresenterView {
    void onChangeInviteNameInfoStart();

    void onChangeInviteNameInfoReturned(ChangeInviteNameInfoResponse response);

    void onChangeInviteNameInfoError(ApiException e);
}
