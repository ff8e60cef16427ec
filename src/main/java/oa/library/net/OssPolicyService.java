/*
 * Retrofit declarations for fetching the OSS upload policy, posting a moment and requesting a pay
 * order, each wrapped in DataResponse so the converter checks the server status.
 */
package oa.library.net;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.model.WeiXinPayModel;
import oa.library.net.data.DataResponse;
import oa.library.service.PolicyModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// Retrofit声明接口
public interface OssPolicyService {
    // 获取OSS配置

    @POST("v3/common/getOssPolicy")
    Flowable<DataResponse<PolicyModel>> getOssPolicy();

    /**
     * Void data makes the converter read a SimpleResponse; each momentPics entry is sent as its
     * own momentPics form field.
     */
    @FormUrlEncoded
    @POST("v3/circle/app/addMoment.json")
    Flowable<DataResponse<Void>> addMoment(@Field("content") String content,
                                    @Field("lat") String lat, @Field("lon") String lon, @Field("location") String location,
                                    @Field("momentPics") List<String> momentPics);

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("v3/zxb/app/requsetOrderPay")
    Flowable<DataResponse<WeiXinPayModel>> getWeiXinPay(@Field("id") String outTradeNo,
                                                        @Field("orderType") String pathToServer);

}
