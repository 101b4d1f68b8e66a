/*
 * Static facade over the circle network API. Each public method turns a request object's
 * parameters into the form XyService expects and returns the Retrofit observable without
 * subscribing to it. Callers such as the presenters subscribe to that observable. One XyService
 * proxy is created lazily from the shared Retrofit instance and reused by every call. Most calls
 * send the parameters as a JSON body built by GetRequestUtil.getRequestParams; hasRelease instead
 * builds a GET URL from a relative path plus the parameters.
 */
package com.valvador.xiaoshixue.main.modules.circle.manager;

import com.valvador.xiaoshixue.main.modules.circle.manager.service.XyService;
import com.valvador.xiaoshixue.main.modules.circle.model.request.DeleteRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.request.HasReleaseRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.request.ModuleRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.request.RecommendRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.request.ShareRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.request.ShowsRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.request.StarsRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.CommonXyListResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.DeleteResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.HasReleaseResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShareResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.ShowsResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class XyManager {

    /**
     * Throwing here, rather than leaving the constructor empty, stops instantiation even through
     * reflection; every member is static.
     */
    private XyManager() {
        throw new RuntimeException("you cannot new XyManager!");
    }

    /**
     * Cached Retrofit proxy, null until getXyService first runs.
     */
    private static XyService mXyService;

    /**
     * Creates the proxy on the first call and returns that same instance afterwards, so the
     * Retrofit instance present at the first call serves every later request.
     */
    private static XyService getXyService() {
        if (mXyService == null) {
            mXyService = RetrofitUtils.getRetrofit().create(XyService.class);
        }
        return mXyService;
    }

    /*
    推荐圈列表
     */
    public static Observable<Result<CommonXyListResponse>> recommend(RecommendRequest request) {
        return getXyService().recommend(GetRequestUtil.getRequestParams(request.getParams()));
    }

     /*
    模块圈列表
     */
     public static Observable<Result<CommonXyListResponse>> showModule(ModuleRequest request) {
        return getXyService().showModule(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /*
    点赞
     */
    public static Observable<Result<StarsResponse>> stars(StarsRequest request) {
        return getXyService().stars(GetRequestUtil.getRequestParams(request.getParams()));
    }


    /*
    舒心圈发布
     */
    public static Observable<Result<ShowsResponse>> shows(ShowsRequest request) {
        return getXyService().shows(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /*
    发布服务是否已开
     */
    public static Observable<Result<HasReleaseResponse>> hasRelease(HasReleaseRequest request) {
        // The parameters go into the URL rather than a body because XyService.hasRelease is a GET
        // that takes its address through @Url; the path sits beside the other shows endpoints.
        return getXyService().hasRelease(GetRequestUtil.getRqstUrl("mobileBusiness/shows/hasRelease", request.getParams()));
    }

    /*
    delete
     */
    public static Observable<Result<DeleteResponse>> delete(DeleteRequest request) {
        return getXyService().delete(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /*
    share
     */
    public static Observable<Result<ShareResponse>> share(ShareRequest request) {
        // share maps one to one onto the service method iShare; only the names differ.
        return getXyService().iShare(GetRequestUtil.getRequestParams(request.getParams()));
    }


}
