/*
 * Static facade over the AskService Retrofit interface for the question-and-answer feature. Each
 * public method turns its argument into the body shape the matching AskService method declares. It
 * then returns that method's Observable without subscribing, so nothing is sent until a caller
 * subscribes. All methods share one lazily created service proxy. Replies come wrapped in
 * retrofit2 Result, so callers check each emitted Result for an error rather than relying only on
 * onError.
 */
package com.valvador.xiaoshixue.main.modules.ask.manager;

import com.valvador.xiaoshixue.main.modules.ask.model.request.AnswerDetailRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.request.AskCommentListRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.request.ChangeInviteNameInfoRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.request.HotAskRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.request.MoreQuestionRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.request.SearchAskDetailRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.request.SendAskCommentRequest;
import com.valvador.xiaoshixue.main.modules.ask.model.request.WaitAskRequest;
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
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.FindQuestionUserListResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionRequest;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.InsertQuestionResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.QuestionDetailResponse;
import com.valvador.xiaoshixue.main.modules.ask.quiz.model.TokenizerResponse;
import com.valvador.xiaoshixue.main.modules.circle.model.request.StarsRequest;
import com.valvador.xiaoshixue.main.modules.circle.model.response.StarsResponse;
import com.ixtaro.lib_base.net.RetrofitUtils;
import com.ixtaro.lib_util.GetRequestUtil;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.Result;

/**
 * Function: 问答
 */
public class AskManager {

    /**
     * Throwing here blocks instantiation even through reflection, so the class can only be used
     * through its static methods.
     */
    private AskManager(){
        throw new RuntimeException("you cannot new AskManager!");
    }

    /**
     * Shared Retrofit proxy behind every public call; it stays null until getAskService first
     * runs.
     */
    private static AskService mAskService;

    //懒加载创建AskService
    private static AskService getAskService() {
        // The first call builds the proxy from whatever Retrofit RetrofitUtils returns at that
        // moment. Later calls reuse it, so a Retrofit instance created afterwards is not picked up
        // here.
        if (mAskService == null) {
            mAskService = RetrofitUtils.getRetrofit().create(AskService.class);
        }
        return mAskService;
    }

    //获取更多热门问题列表
    public static Observable<Result<HotAskResponse>> getHotAskListInfo(HotAskRequest request){
        // getRequestBodyParams turns the request's params into the RequestBody that is POSTed to
        // mobileBusiness/question/getQuestionList.
        return getAskService().iGetHotAskListInfo(GetRequestUtil.getRequestBodyParams(request.getParams()));
    }



    /**
     * 获取相关推荐更多问题列表
     */
    public static Observable<Result<MoreQuestionResponse>> getMoreQuestionListInfo(MoreQuestionRequest request){
        // Uses the same body conversion as the hot list, sent to
        // mobileBusiness/question/moreQuestion.
        return getAskService().iGetMoreQuestionListInfo(GetRequestUtil.getRequestBodyParams(request.getParams()));
    }


    /**
     * 搜索结果为问题详情时显示该问题
     * */
    public static Observable<Result<SearchAskDetailResponse>> getAskSearchDetail(SearchAskDetailRequest request){
        // getRequestParams yields the Gson JsonObject body that AskService expects. This
        // endpoint's path starts with a slash, so Retrofit resolves it from the host root rather
        // than under the base URL's path.
        return getAskService().iGetAskSearchDetail(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 获取分词关键字
     * */
    public static Observable<Result<TokenizerResponse>> getKeyString(RequestBody body){
        // The caller builds the body, and it is passed unchanged to
        // mobileBusiness/question/getKeyString.
        return getAskService().iGetKeyString(body);
    }

    /**
     * 查询邀请回答列表
     */
    public static Observable<Result<FindQuestionUserListResponse>> findQuestionUserList(FindQuestionUserListRequest request){
        // Sent as a JsonObject body to mobileBusiness/question/findQuestionUser.
        return getAskService().iFindQuestionUser(GetRequestUtil.getRequestParams(request.getParams()));
    }


//////////////////////////////////////提问提交过程中的api///////////////////////////////////////////////////////////////
    /**
     * 配置keyId
     */
    public static Observable<Result<ConfigKeyIdResponse>> configKeyId(RequestBody body) {
        // The caller-built body goes unchanged to mobileBusiness/question/getKeyId.
        return getAskService().iConfigKeyId(body);
    }


    /**
     * 提交问题到服务器
     */
    public static Observable<Result<InsertQuestionResponse>> insertQuestion(InsertQuestionRequest request){
        // Unlike the other calls, this one sends params form-url-encoded. AskService takes them as
        // a Map of String to String field map, so each entry becomes one form field.
        return getAskService().insertQuestion(request.getParams());
    }

    /**
     * 回答提问
     */
    public static Observable<Result<AnswerQuestionResponse>> answerQuestion(RequestBody body){
        // The caller-built body is posted unchanged to the answer endpoint declared in AskService.
        return getAskService().iAnswerQuestion(body);
    }

    /**
     * 问题详情
     */
    public static Observable<Result<QuestionDetailResponse>> getQuestionDetail(RequestBody body){
        // Hits mobileBusiness/question/findQuestionDetails, the same path getAnswerListShareInfo
        // uses, but parses the reply as QuestionDetailResponse.
        return getAskService().iFindQuestionDetail(body);
    }

    /**
     * 回答详情信息
     */
    public static Observable<Result<AnswerDetailResponse>> getAnswerDetailInfo(AnswerDetailRequest request){
        // Sent as a JsonObject body to mobileBusiness/question/findAnswerDetail.
        return getAskService().iGetAnswerDetailInfo(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 提问详情页点赞状态
     */
    public static Observable<Result<CheckStarResponse>> iGetCheckStar(RequestBody body){
        // The caller-built body is posted unchanged to mobileBusiness/question/checkStars.
        return getAskService().iGetCheckStar(body);
    }



    /**
     * 以下api是个人中心的api
     * */


    /**
     * 待我解答的
     */
    public static Observable<Result<WaitAskResponse>> getWaitAskInfo(WaitAskRequest request){
        // This is the only GET call. The String that getRqstUrl builds from this path and the
        // params becomes the request URL through @Url. Because the service marks the response
        // @Streaming, Retrofit does not buffer the body in memory before the converter reads it.
        return getAskService().iGetWaitAskInfo(GetRequestUtil.getRqstUrl("mobileBusiness/question/myQuestion",request.getParams()));
    }



    /**
     * 我发起的
     */
    public static Observable<Result<MyAskResponse>> getMyAskListInfo(JSONObject body){
        // getRequestBody converts the caller's JSONObject into a RequestBody posted to
        // mobileBusiness/question/launchQuestion.
        return getAskService().iGetMyAskListInfo(GetRequestUtil.getRequestBody(body));
    }

    /**
     * 我关注的
     */
    public static Observable<Result<AskConcernResponse>> getConcernAskListInfo(JSONObject body){
        // Uses the same JSONObject-to-RequestBody conversion, posted to
        // mobileBusiness/question/findMyFocusList.
        return getAskService().iGetConcernAskListInfo(GetRequestUtil.getRequestBody(body));
    }


    /**
     * 点赞等
     * */
    public static Observable<Result<StarsResponse>> setLike(StarsRequest request){
        // Takes the circle module's StarsRequest and returns its StarsResponse; the params go as a
        // JsonObject to mobileBusiness/question/editStars.
        return getAskService().iSetLike(GetRequestUtil.getRequestParams(request.getParams()));
    }


    /**
     * 某回答下的评论列表
     * */
    public static Observable<Result<AskCommentListResponse>> getAskCommentListInfo(AskCommentListRequest request){
        // Sent as a JsonObject body to mobileBusiness/question/selectByAnswerId.
        return getAskService().iGetAskCommentListInfo(GetRequestUtil.getRequestParams(request.getParams()));
    }


    /**
     * 为某问题添加评论
     * */
    public static Observable<Result<SendAskCommentResponse>> addAskComment(SendAskCommentRequest request){
        // Sent as a JsonObject body to mobileBusiness/question/addComment.
        return getAskService().iAddAskComment(GetRequestUtil.getRequestParams(request.getParams()));
    }

    /**
     * 我的回答详情页分享
     * */
    public static Observable<Result<AnswerListShareInfoResponse>> getAnswerListShareInfo(RequestBody body){
        // Uses the same findQuestionDetails endpoint as getQuestionDetail with a caller-built
        // body, but parses the reply as AnswerListShareInfoResponse.
        return getAskService().iGetAnswerListShareInfo(body);
    }


    /**
     * 修改邀请回答人名称
     * */
    public static Observable<Result<ChangeInviteNameInfoResponse>> changeInviteNameInfo(ChangeInviteNameInfoRequest request){
        // getRequestBodyParams builds the RequestBody posted to
        // mobileBusiness/question/invitationQuestion.
        return getAskService().iChangeInviteNameInfo(GetRequestUtil.getRequestBodyParams(request.getParams()));
    }
}
