/*
 * Request parameters for deleting a post, holding only the post id that DeletePresenter passes to
 * XyManager.delete.
 */
package com.valvador.xiaoshixue.main.modules.circle.model.request;

import android.content.Context;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 删除动态
 */
public class DeleteRequest extends BaseRequest {

    private String id;//动态id

    public DeleteRequest(Context context,String id){
        this.id = id;
    }

}
