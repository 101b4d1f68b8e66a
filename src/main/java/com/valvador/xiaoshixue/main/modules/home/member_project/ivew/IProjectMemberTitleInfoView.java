/*
 * Callbacks a view gets while project-member title info is loading: one when loading starts, one
 * with the response, and one with the error.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project.ivew;

import com.valvador.xiaoshixue.main.modules.home.member_project.model.response.ProjectMemberTitleResponse;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.ui.IAddPresenterView;

/**
 * 专栏信息
 */

public interface IProjectMemberTitleInfoView extends IAddPresenterView {
    void onProjectMemberTitleInfoStart();

    void onProjectMemberTitleInfoReturned(ProjectMemberTitleResponse response);

    void onProjectMemberTitleInfoError(ApiException exception);

}
