package com.valvador.xiaoshixue.main.modules.home.search.model.response;

import com.ixtaro.lib_base.net.BaseResponse;

/**
 * description:搜索详情返回数据
 */
public class SearchDetailResponse extends BaseResponse{
}
