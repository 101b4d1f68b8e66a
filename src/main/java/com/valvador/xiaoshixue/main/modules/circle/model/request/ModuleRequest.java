/*
 * Holds module name, user id, page index and page size for one page of a module's list;
 * ModulePresenter builds it and XyManager.showModule sends it.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 获取模块列表
 */
public class ModuleRequest extends BaseRequest {

    private String module;//模块名称

    private long userId;//用户ID

    private int index;//页码索引

    private int count;//每页条目

    public ModuleRequest(Context context,String module,long userId,int index,int count){
        this.module = module;
        this.userId = userId;
        this.index = index;
        this.count = count;
    }

}
