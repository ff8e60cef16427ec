/*
 * Declares the Retrofit endpoints for the moments feed and related actions. These cover listing
 * and posting moments, likes, comments, details, deletion, the company background, the OSS upload
 * policy, publishing company events and toggling an achievement's online state. Most calls are
 * form-encoded POSTs. Like, comment and like-state calls carry a scene string, which separates the
 * kinds of content that share these endpoints. NetApi creates the implementation, and each
 * returned Flowable issues its request on subscription.
 */
package com.sollenia.moment.net;

import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.CircleCompanyModel;
import com.sollenia.moment.po.CircleInfoModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.net.data.DataResponse;
import oa.library.service.PolicyModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CircleService {

    /**
     * A relative list path. listCircle pages by pageNo and pageSize, can be narrowed by empId, and
     * filters by eventType, a comma-separated type list.
     */
    String CIRCLE_LIST_URL = "v3/circle/app/list.json";

    // 朋友圈列表
    @POST(CIRCLE_LIST_URL)
    @FormUrlEncoded
    Flowable<DataResponse<List<CircleInfoModel>>> listCircle(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize,
                                                             @Field("empId") String empId, @Field("eventType") String eventType);

    // 添加一条朋友圈
    @POST("v3/circle/app/addMoment.json")
    @FormUrlEncoded
    Flowable<DataResponse<Void>> addMoment(@Field("content") String content, @Field("lat") String lat,
                                           @Field("lon") String lon, @Field("location") String location, @Field("momentPics") List<String> momentPics);

    // 获取公司背景
    @POST("v3/circle/app/company.json")
    Flowable<DataResponse<CircleCompanyModel>> initCompanyBg();

    // 添加朋友圈点赞
    @POST("v3/circle/app/addMomentLike.json")
    @FormUrlEncoded
    Flowable<DataResponse<String>> LikeMoment(@Field("momentId") String momentId, @Field("accountId") String accountId,
                                              @Field("scene") String scene);

    // 取消朋友圈点赞
    @POST("v3/circle/app/delMomentLike.json")
    @FormUrlEncoded
    Flowable<DataResponse<Boolean>> delMomentLike(@Field("id") String id, @Field("scene") String scene);

    // 取消动态点赞
    @POST("v3/circle/app/delMomentLike.json")
    @FormUrlEncoded
    Flowable<DataResponse<Boolean>> delEventMomentLike(@Field("id") String id, @Field("scene") String scene);

    // 添加朋友圈评论
    @POST("v3/circle/app/addMomentDiscuss.json")
    @FormUrlEncoded
    Flowable<DataResponse<String>> addMomentDiscuss(@Field("momentId") String momentId, @Field("replayedDiscuss") String replayedDiscuss,
                                                    @Field("replayedAccountId") String replayedAccountId, @Field("content") String content, @Field("scene") String scene);

    // 查询朋友圈点赞状态
    @POST("v3/circle/app/isMomentLike.json")
    @FormUrlEncoded
    Flowable<DataResponse<Boolean>> isMomentLike(@Field("momentId") String momentId, @Field("scene") String scene);

    // 朋友圈详情
    @POST("v3/circle/app/momentDetail.json")
    @FormUrlEncoded
    Flowable<DataResponse<CircleInfoModel>> appMomentDetail(@Field("id") String id);

    // 成就详情
    @POST("/v3/achievement/app/achievementDetail.json")
    @FormUrlEncoded
    Flowable<DataResponse<AchieveInfoModel>> achievementDetail(@Field("id") String id);

    // 删除朋友圈
    @POST("v3/circle/app/delMoment.json")
    @FormUrlEncoded
    Flowable<DataResponse<Boolean>> deleteCircle(@Field("id") String id);

    // 删除评论
    @POST("v3/circle/app/delMomentDiscuss.json")
    @FormUrlEncoded
    Flowable<DataResponse<Boolean>> deleteDiscuss(@Field("id") String id);

    // 获取 OSS 上传策略
    @POST("v3/common/getOssPolicy")
    Flowable<DataResponse<PolicyModel>> getOssPolicy();

    // 发布公司动态
    @POST("v3/companyEvent/saveCompanyEvent")
    @FormUrlEncoded
    Flowable<DataResponse<List<CircleInfoModel>>> saveCompanyEvent(@Field("type") String type, @Field("title") String title,
                                                                   @Field("participant") String participant, @Field("content") String content, @Field("pictures") String pictures);

    // 修改成就上线状态
    @GET("v3/achievement/app/modifyAchievement.json")
    Flowable<DataResponse<String>> modifyAchievement(@Query("id") String id, @Query("isOnline") boolean isOnline);

    // 删除动态
    @GET("v3/companyEvent/delCompanyEvent")
    Flowable<DataResponse<CircleInfoModel>> delCompanyEvent(@Query("id") String id);
}
