/*
 * Retrofit upload calls that each send file data and wrap the parsed UploadFileResponse in a
 * Result, so HTTP and network errors arrive as values rather than as stream errors.
 */
package com.ixtaro.lib_base.net.service;

import com.ixtaro.lib_base.net.vo.UploadFileResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UploadService {

    /**
     * 先写Multipart 再写 POST
     * 这里只是上传单个文件为例子
     *
     * @param file 想要上传的图片文件的MultipartBody.Part形式
     * @return responseBean
     */
    @Multipart
    @POST("material/upload-file")
    Observable<Result<UploadFileResponse>> uploadMaterial(@Query("userid") int userid, @Part MultipartBody.Part file);

    @Multipart
    @POST("http://upload.example/api?c=file&m=upFile&dataType=json")
    Observable<Result<UploadFileResponse>> commonUpload(@Part MultipartBody.Part file);
    /**
     * @param requestBody 要上传的MultipartBody
     * @param url         上传地址
     * @param options     查询参数
     * @return
     */
    @POST
    Observable<Result<UploadFileResponse>> uploadMultiFile(@Body MultipartBody requestBody, @Url String url, @QueryMap Map<String, String> options);

}
