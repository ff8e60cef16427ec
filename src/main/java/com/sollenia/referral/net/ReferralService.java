package com.sollenia.referral.net;

import com.sollenia.referral.po.ReferralModel;

import io.reactivex.Flowable;

import oa.library.net.data.DataResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 说明：内推接口调用
 */
public interface ReferralService {

    /**
     * 推荐职位列表
     * pageNo，当前页码；pageSize，分页条数。
     */
    @GET("v3/recruit/job/findInternalPushJob")
    Flowable<DataResponse<ReferralModel>> getRecommendJobs(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 生成二维码
     * jobId,职位id；url，二维码URL。
     */
    @FormUrlEncoded
    @POST("v3/recruit/job/createJobQRCode")
    Flowable<DataResponse<String>> createJobQRCode(@Field("jobId") String jobId, @Field("url") String url);

}
