/*
 * Declares the Retrofit endpoints for achievements: rank lists, paged achievement lists for an
 * employee or an organisation, rank and record statistics, publishing an achievement, and clearing
 * or reading unread records. Each method returns an RxJava Flowable that sends its POST when
 * subscribed. NetApi builds the implementation against ProConfig.BASE_URL.
 */
package com.sollenia.moment.net;

import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchievePersonRankModel;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.po.AchievementListForOrgModel;
import com.sollenia.moment.po.SpecialDataResponse;
import com.sollenia.moment.po.StatisticRecordModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.net.data.DataResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AchieveService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path.
     * achievementRanks posts rankType with a start and end time and gets back a list of ranks.
     */
    String ACHIEVEMENT_URL = "v3/achievement/app/achievementRanks.json";
    /**
     * Used by achievementList, which pages through one employee's achievements with pageNo and
     * pageSize filtered by isOnline. queryAchievementListForOrg does the same per organisation,
     * with a time range, and wraps its result in SpecialDataResponse rather than DataResponse.
     */
    String ACHIEVEMENT_LIST_URL = "v3/achievement/app/achievementList.json";

    // 成就排行榜
    @POST(ACHIEVEMENT_URL)
    @FormUrlEncoded
    Flowable<DataResponse<List<AchieveRankModel>>> achievementRanks(@Field("rankType") String rankType, @Field("startTime") String startTime,
                                                                  @Field("endTime") String endTime);

    // 成就列表
    @POST(ACHIEVEMENT_LIST_URL)
    @FormUrlEncoded
    Flowable<DataResponse<List<AchieveInfoModel>>> achievementList(@Field("isOnline") boolean isOnLine, @Field("empId") String empId,
                                                                   @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

    // 统计成就排行榜
    @FormUrlEncoded
    @POST("v3/achievement/app/statisticRanks.json")
    Flowable<DataResponse<AchievePersonRankModel>> statisticRanks(@Field("empId") String empId, @Field("startTime") String startTime,
                                                                  @Field("endTime") String endTime);

    // 成就统计记录列表
    @FormUrlEncoded
    @POST("v3/achievement/app/recordStatistics.json")
    Flowable<DataResponse<StatisticRecordModel>> recordStatistics(@Field("startTime") String startTime, @Field("endTime") String endTime,
                                                                  @Field("empId") String empId);

    // 机构成就记录
    @FormUrlEncoded
    @POST("v3/achievement/app/queryAchievementListForOrg.json")
    Flowable<SpecialDataResponse<AchievementListForOrgModel>> queryAchievementListForOrg(@Field("isOnline") boolean isOnline,
                                                                                         @Field("orgId") String orgId, @Field("startTime") String startTime,
                                                                                         @Field("endTime") String endTime, @Field("pageNo") String pageNo,
                                                                                         @Field("pageSize") String pageSize);

    // 发布一条成就
    @FormUrlEncoded
    @POST("v3/achievement/app/addAchievement.json")
    Flowable<DataResponse<Void>> addAchievement(@Field("title") String title, @Field("contributors") String contributors,
                                                @Field("detail") String detail, @Field("attIds") String attIds,
                                                @Field("pics") String pics, @Field("highlights") String highlights);

    // 清空成就未读信息
    @POST("v3/achievement/app/deleteUnreadRecord.json")
    Flowable<DataResponse<Void>> deleteUnreadRecord();

    // 查看成就未读信息
    @POST("v3/achievement/app/queryUnreadRecord.json")
    Flowable<DataResponse<List<Void>>> queryUnreadRecord();

}
