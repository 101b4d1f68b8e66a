/*
 * Carries the id of the column whose project-member title info is requested.
 */
package com.valvador.xiaoshixue.main.modules.home.member_project.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 项目图专栏信息
 */
public class ProjectMemberTitleRequest extends BaseRequest {
    private String id;
    public String getId(){
        return this.id;
    }
    public ProjectMemberTitleRequest(String id){
        this.id=id;
    }
}
