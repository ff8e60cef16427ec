/*
 * Retrofit endpoints for attendance: the day's punch records and schedule, the ranking lists,
 * submitting a punch draft, adding a reason for an abnormal record, and the server clock. Every
 * call is a POST that returns a Flowable wrapping a DataResponse.
 */
package com.sollenia.daka.net;

import com.sollenia.daka.po.DakaRankingModel;
import com.sollenia.daka.po.DakaResultModel;
import com.sollenia.daka.po.DraftRecordModel;
import com.sollenia.daka.po.DraftScheduleModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.net.data.DataResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DaKaService {

    /**
     * Employee, company and day are sent as form fields.
     */
    @FormUrlEncoded
    @POST("v3/attn/app/queryDraftRecord")
    Flowable<DataResponse<List<DraftRecordModel>>> queryDraftRecord(@Field("empId") String empId,
                                                                    @Field("companyId") String companyId,
                                                                    @Field("day") String day);

    @FormUrlEncoded
    @POST("v3/attn/app/querySchedule")
    Flowable<DataResponse<DraftScheduleModel>> querySchedule(@Field("empId") String empId,
                                                             @Field("companyId") String companyId,
                                                             @Field("day") String day);

    /**
     * Takes no fields, so no form encoding is declared.
     */
    @POST("v3/attn/app/getList")
    Flowable<DataResponse<DakaRankingModel>> getRankingList();

    /**
     * The whole draft goes as one form field, in whatever string form the caller builds.
     */
    @FormUrlEncoded
    @POST("v3/attn/app/addDraft")
    Flowable<DataResponse<DakaResultModel>> addDraft(@Field("data") String data);

    /**
     * The body type is Void, so only the response status matters.
     */
    @FormUrlEncoded
    @POST("v3/attn/app/addAbnoramlReason")
    Flowable<DataResponse<Void>> addAbnoramlReason(@Field("id") String id,
                                                   @Field("reason") String reason);

    /**
     * The server time comes back as a Long.
     */
    @POST("v3/attn/app/currentTime")
    Flowable<DataResponse<Long>> currentTime();
}
