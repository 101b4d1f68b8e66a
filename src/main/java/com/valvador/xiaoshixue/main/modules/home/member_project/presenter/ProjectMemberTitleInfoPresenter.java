/*
 * Loads the title info of a project-member column and reports it to an
 * IProjectMemberTitleInfoView. requestProjectMemberTitleInfo first tells the view that loading has
 * started. It then wraps the id in a ProjectMemberTitleRequest and passes HomepageManager's call
 * through NetWorks.commonSendRequest, subscribing with an MvpSafetyObserver that holds mView. On
 * success the view gets the body of the Retrofit response, which Retrofit leaves null for
 * non-success HTTP codes. Errors reach the view as an ApiException, and onDone does nothing.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project.presenter;

import com.valvador.xiaoshixue.main.modules.home.manager.HomepageManager;
import com.valvador.xiaoshixue.main.modules.home.member_project.ivew.IProjectMemberTitleInfoView;
import com.valvador.xiaoshixue.main.modules.home.member_project.model.request.ProjectMemberTitleRequest;
import com.valvador.xiaoshixue.main.modules.home.member_project.model.response.ProjectMemberTitleResponse;
import com.ixtaro.lib_base.net.MvpSafetyObserver;
import com.ixtaro.lib_base.net.NetWorks;
import com.ixtaro.lib_base.net.exception.ApiException;
import com.ixtaro.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 项目图专栏标题
 */

public class ProjectMemberTitleInfoPresenter extends BasePresenter<IProjectMemberTitleInfoView> {
    public ProjectMemberTitleInfoPresenter(IProjectMemberTitleInfoView baseView) {
        super(baseView);
    }
    public void requestProjectMemberTitleInfo(String id) {
        mView.get().onProjectMemberTitleInfoStart();
        ProjectMemberTitleRequest request =new ProjectMemberTitleRequest(id);
        NetWorks.getInstance()
                .commonSendRequest(HomepageManager.getProjectMemberTitleInfo(request))
                .subscribe(new MvpSafetyObserver<Result<ProjectMemberTitleResponse>>(mView){
                    @Override
                    protected void onSuccess(Result<ProjectMemberTitleResponse> result) {
                        mView.get().onProjectMemberTitleInfoReturned(result.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onProjectMemberTitleInfoError(e);
                    }
                });
    }
}
