/*
 * Declares the schedule endpoints as a Retrofit interface whose calls return RxJava Flowables
 * wrapping DataResponse. Methods taking a @Body send that object through the JSON converter set up
 * in NetApi. @FormUrlEncoded methods post their @Field arguments as form parameters. With
 * Retrofit's RxJava adapter, a request is only sent when a presenter subscribes to the returned
 * Flowable.
 */
package com.sollenia.calendar.net;

import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.model.DateTagModel;
import com.sollenia.calendar.model.OtherShareScheduleModel;
import com.sollenia.calendar.model.ScheduleListModel;
import com.sollenia.calendar.model.ScheduleModel;
import com.sollenia.calendar.model.ScheduleSimpleModel;
import com.sollenia.calendar.model.ShareListModel;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import oa.library.model.PageModel;
import oa.library.net.data.DataResponse;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method pairs one NetApi path constant with a request shape: the map-based queries post
 * their map as JSON, createSchedule posts a ScheduleBean, and syncMobileSchedule posts a String
 * body. For addScheduleShare and delScheduleShare, Retrofit repeats the userIds form field once
 * per list element, so an empty list sends no userIds field at all.
 */
public interface ScheduleService {
    /**v3新版接口.日历列表|新增 周*/
    @POST(NetApi.RQ_GET_SCHEDULE_LIST_NEW)
    Flowable<DataResponse<Map<String, ScheduleListModel>>> getScheduleList(@Body Map<String, String> map);

    /**v3新版接口.获取月份标签*/
    @POST(NetApi.RQ_GET_MONTH_TAG_NEW)
    Flowable<DataResponse<List<DateTagModel>>> getMonthTag(@Body Map<String, String> map);

    /**v3新版接口.日历标签|新增 */
    @POST(NetApi.RQ_GET_TAG_NEW)
    Flowable<DataResponse<List<DateTagModel>>> getTagNew(@Body Map<String, String> map);

    /**v3新版接口.公司日程|参与人同意*/
    @FormUrlEncoded
    @POST(NetApi.RQ_COMPANY_SCHEDULE_REPLY_NEW)
    Flowable<DataResponse<Void>> companyScheduleReply(@Field("scheduleId") String id, @Field("answer") int answer);

    /**v3新版接口.本地日程|同步*/
    @POST(NetApi.RQ_SYNC_SCHEDULE)
    Flowable<DataResponse<Void>> syncMobileSchedule(@Body String data);

    /**v3新版接口.日程id获取*/
    @FormUrlEncoded
    @POST(NetApi.RQ_GET_SCHEDULE_BY_ID_NEW)
    Flowable<DataResponse<ScheduleModel>> getScheduleById(@Field("scheduleId") String id);

    /**v3新版接口.新增*/
    @POST(NetApi.RQ_ADD_SCHEDULE_NEW)
    Flowable<DataResponse<String>> createSchedule(@Body ScheduleBean bean);

    /**v3新版接口.日历列表|根据日期查*/
    @POST(NetApi.RQ_GET_SCHEDULE_BY_DATE_NEW)
    Flowable<DataResponse<PageModel<ScheduleSimpleModel>>> getScheduleByDateNew(@Body Map<String, String> map);

    /**v3新版接口.删除日程*/
    @FormUrlEncoded
    @POST(NetApi.RQ_DELETE_SCHEDULE_NEW)
    Flowable<DataResponse<Void>> deleteSchedule(@Field("scheduleId") String id);

    /**v3新版接口.其他人日程列表查询分享给我的日程*/
    @POST(NetApi.RQ_GET_OTHER_SCHEDULE_NEW)
    Flowable<DataResponse<OtherShareScheduleModel>> getOtherSchedule(@Body Map<String, Object> map);

    /**v3新版接口.获取日程的分享信息列表*/
    @FormUrlEncoded
    @POST(NetApi.RQ_GET_SCHEDULE_SHARE_LIST_NEW)
    Flowable<DataResponse<ShareListModel>> getScheduleShareList(@Field("type") int type, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**v3新版接口.添加日程分享人*/
    @FormUrlEncoded
    @POST(NetApi.RQ_ADD_SCHEDULE_SHARE_NEW)
    Flowable<DataResponse<Void>> addScheduleShare(@Field("userIds") List<String> userIds);

    /**v3新版接口.删除日程分享人*/
    @FormUrlEncoded
    @POST(NetApi.RQ_DELETE_SCHEDULE_SHARE_NEW)
    Flowable<DataResponse<Void>> delScheduleShare(@Field("userIds") List<String> userIds);

}
