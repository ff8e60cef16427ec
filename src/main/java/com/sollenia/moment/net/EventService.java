/*
 * Declares the Retrofit endpoints for company news: a paged, filterable list, a single item's
 * details and the banner images. All three are POSTs, and NetApi builds the implementation.
 */
package com.sollenia.moment.net;

import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.EventBannerInfoModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.net.data.DataResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EventService {

    /**
     * queryCompanyEventList takes pageNo and pageSize as ints, which Retrofit writes into the form
     * body as decimal text.
     */
    String QUERY_COMPANY_EVENT_URL = "v3/companyEvent/queryCompanyEventList";

    // 公司简讯列表
    @FormUrlEncoded
    @POST(QUERY_COMPANY_EVENT_URL)
    Flowable<DataResponse<List<CircleInfoModel>>> queryCompanyEventList(@Field("empId") String employeeId, @Field("type") String type,
                                                                        @Field("returnType") String returnType,
                                                                        @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    // 公司简讯详情
    @FormUrlEncoded
    @POST("v3/companyEvent/getCompanyEventInfo")
    Flowable<DataResponse<CircleInfoModel>> getCompanyEventInfo(@Field("id") String id);

    // 公司简讯 banner 图片
    @POST("v3/companyEvent/queryCompanyEventBannerList")
    Flowable<DataResponse<List<EventBannerInfoModel>>> queryCompanyEventBannerList();
}
