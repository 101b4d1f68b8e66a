package com.valvador.xiaoshixue.main.modules.ask.manager;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AnswerListShareInfoResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AskCommentListResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.AskConcernResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.ChangeInviteNameInfoResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.CheckStarResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.HotAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MoreQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.MyAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.SearchAskDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.SendAskCommentResponse;
import com.valvador.xiaoshixue.main.modules.ask.model.response.WaitAskResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.AnswerQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.ConfigKeyIdResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.QuestionDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.TokenizerResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Function: 提问,回答等api
 */
public interface AskService {
///////////////////////////////////////////问题首页内容///////////////////////////////////////////////////////////////
    /**
     * 获取热门问题列表
     */
    @POST("mobileBusiness/question/getQuestionList")
    Observable<Result<HotAskResponse>> iGetHotAskListInfo(@Body RequestBody body);


    /**
     * get: 获取更多推荐问题列表
     */
    @POST("mobileBusiness/question/moreQuestion")
    Observable<Result<MoreQuestionResponse>> iGetMoreQuestionListInfo(@Body RequestBody body);


    /**
     * get: 搜索结果为问题详情时显示该问题
     * */
    @POST("/search/elasticSearch/queryQuestion_hit_page")
    Observable<Result<SearchAskDetailResponse>> iGetAskSearchDetail(@Body JsonObject body);

    /**
     * 获取分词关键字
     * */
    @POST("mobileBusiness/question/getKeyString")
    Observable<Result<TokenizerResponse>> iGetKeyString(@Body RequestBody body);



//////////////////////////提问向回答过程中的接口/////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 配置keyId
     * */
    @POST("mobileBusiness/question/getKeyId")
    Observable<Result<ConfigKeyIdResponse>> iConfigKeyId(@Body RequestBody body);


    /**
     * 问题回答
     * */
    @POST("mobileBusiness/question/ansowerQuestion")
    Observable<Result<AnswerQuestionResponse>> iAnswerQuestion(@Body RequestBody body);


    /**
     * 问题详情
     * */
    @POST("mobileBusiness/question/findQuestionDetails")
    Observable<Result<QuestionDetailResponse>> iFindQuestionDetail(@Body RequestBody body);


    /**
     * 查询邀请回答列表
     * */
    @POST("mobileBusiness/question/findQuestionUser")
    Observable<Result<FindQuestionUserListResponse>> iFindQuestionUser(@Body JsonObject body);


    /**
     * 回答详情信息
     * */
    @POST("mobileBusiness/question/findAnswerDetail")
    Observable<Result<AnswerDetailResponse>> iGetAnswerDetailInfo(@Body JsonObject body);


    /**
     * 查看是否点赞
     * */
    @POST("mobileBusiness/question/checkStars")
    Observable<Result<CheckStarResponse>> iGetCheckStar(@Body RequestBody body);

    /**
     * 以下是个人中心的问答接口
     * */

    /**
     * 待我解答的(待我回答页面)
     * */
    @GET
    @Streaming
    Observable<Result<WaitAskResponse>> iGetWaitAskInfo(@Url String url);

    /**
     * 我发起的
     * */
    @POST("mobileBusiness/question/launchQuestion")
    Observable<Result<MyAskResponse>> iGetMyAskListInfo(@Body RequestBody body);

    /**
     * 我关注的
     * */
    @POST("mobileBusiness/question/findMyFocusList")
    Observable<Result<AskConcernResponse>> iGetConcernAskListInfo(@Body RequestBody body);


    /**
     * 点赞等操作
     * */
    @POST("mobileBusiness/question/editStars")
    Observable<Result<StarsResponse>> iSetLike(@Body JsonObject body);


    /**
     * 某回答下的评论列表*
     */
    @POST("mobileBusiness/question/selectByAnswerId")
    Observable<Result<AskCommentListResponse>> iGetAskCommentListInfo(@Body JsonObject body);


    /**
     * 为某问题添加评论*
     */
    @POST("mobileBusiness/question/addComment")
    Observable<Result<SendAskCommentResponse>> iAddAskComment(@Body JsonObject body);

    /**
     * 我的回答详情页面分享*
     */
    @POST("mobileBusiness/question/findQuestionDetails")
    Observable<Result<AnswerListShareInfoResponse>> iGetAnswerListShareInfo(@Body RequestBody body);


    /**
     * 修改邀请回答人名称*
     */
    @POST("mobileBusiness/question/invitationQuestion")
    Observable<Result<ChangeInviteNameInfoResponse>> iChangeInviteNameInfo(@Body RequestBody body);

    /**
     * 提交问题
     */
    @FormUrlEncoded
    @POST("mobileBusiness/question/insertQuestion")
    Observable<Result<InsertQuestionResponse>> insertQuestion(@FieldMap Map<String,String> params);


}
