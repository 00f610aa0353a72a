/*
 * Declares the Retrofit endpoints for unit comments, replies, likes, removals, scores and the
 * service engineer lookup; each method returns an RxJava Observable that performs the call when
 * subscribed, and the paths are resolved against the base URL set in RetrofitManager.
 */
package com.zalbelix.biz.cp.waterplane.net2;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentListBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentResultBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.GeneralBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.InnerMacComtFlagBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.InnerMacScoreBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyListBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyResultBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.SaveCommentBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.SaveReplyBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ServiceEngineerResultBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqIdBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqLikeBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqScoreBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqSendComtBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqSendReplyBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Comments, replies, ratings and the service engineer of a unit (relative to BASE_URL_V1).
 */
public interface ApiService {

    /**
     * Paging values are passed as Strings; Retrofit leaves out any query parameter whose value is
     * null.
     */
    @GET("comment/logged/list")
    Observable<CommentListBean> getCommentList(@Query("innerCode") String innerCode, @Query("pageNum") String pageNum,
                                               @Query("pageSize") String pageSize, @Query("replyNum") String replyNum);

    @GET("comment/logged/status")
    Observable<InnerMacComtFlagBean> getInnerMacCommentStatus(@Query("innerCode") String innerCode);

    /**
     * POST methods serialize the request object as the JSON body through the Gson converter, so
     * the field names of the request classes become the JSON keys.
     */
    @POST("comment/logged/save")
    Observable<SaveCommentBean> saveComment(@Body ReqSendComtBean body);

    @POST("comment/logged/like")
    Observable<CommentResultBean> likeComment(@Body ReqLikeBean body);

    /**
     * Removals have no reply type of their own; only the base envelope's code and message are
     * read.
     */
    @POST("comment/logged/remove")
    Observable<HaierBaseResultBean> removeComment(@Body ReqIdBean body);

    /**
     * Replies are paged per comment id, with the same String paging as the comment list.
     */
    @GET("comment/logged/reply/list")
    Observable<ReplyListBean> getReplyList(@Query("commentId") String commentId, @Query("pageNum") String pageNum,
                                           @Query("pageSize") String pageSize);

    @POST("comment/logged/reply/save")
    Observable<SaveReplyBean> saveReply(@Body ReqSendReplyBean body);

    @POST("comment/logged/reply/like")
    Observable<ReplyResultBean> likeReply(@Body ReqLikeBean body);

    @POST("comment/logged/reply/remove")
    Observable<HaierBaseResultBean> removeReply(@Body ReqIdBean body);

    @GET("score/logged/unit")
    Observable<InnerMacScoreBean> getInnerMacScore(@Query("innerCode") String innerCode);

    @POST("score/logged/submit")
    Observable<GeneralBean> submitStar(@Body ReqScoreBean body);

    /**
     * Takes no parameters; the user is identified only by the headers the RetrofitManager
     * interceptor adds.
     */
    @GET("chatInfo/logged/serviceEngineer")
    Observable<ServiceEngineerResultBean> getServiceEngineer();
}
