package com.valvador.xiaoshixue.main.modules.home.model.request;

import com.ixtaro.lib_base.net.BaseRequest;

/**
 * 推荐关注作者
 */
public class ConcernsAuthorRequest extends BaseRequest {

    /** index	起始页码（必填）*/
    private int index;
    /** count	拉取数目（必填）*/
    private int count;

    /** @param index 起始页码（必填）
      * @param  count	拉取数目（必填）*/
    public ConcernsAuthorRequest(int index, int count){
       // Values are stored as given, with no check on range.
       this.index=index;
       this.count=count;

    }
}
