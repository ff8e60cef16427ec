/*
 * Declares the Retrofit endpoints for the performance, OKR target and forum features; NetApi
 * builds one shared implementation of it, and presenters call its methods and subscribe to the
 * results. Each method returns a Flowable of DataResponse wrapping the parsed payload, and the
 * HTTP call is made when that Flowable is subscribed. Most calls post URL-encoded form fields, a
 * few are parameterless GETs, and modifyEvaluateTaskTargets and addTarget post a JSON RequestBody
 * that the caller builds. getCompanyTargets is overloaded: the four-field form yields a list of
 * targets, and the one-field form yields a single CompanyTargetsModel. Relative paths resolve
 * under the base URL, while the two that start with a slash resolve from the host root.
 */
package com.sollenia.achievements.net;

import com.sollenia.achievements.model.ActionTaskListModel;
import com.sollenia.achievements.model.CheckCompanyTargetsModel;
import com.sollenia.achievements.model.CompanyTargetsModel;
import com.sollenia.achievements.model.ExamStatusInfoModel;
import com.sollenia.achievements.model.ImportLibraryModel;
import com.sollenia.achievements.model.PerOperateLogModel;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.TargetChangeInfoListModel;
import com.sollenia.achievements.model.TargetCommentsListModel;
import com.sollenia.achievements.model.TaskProgressListModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.model.CorporateObjectTargetsModel;
import oa.library.model.OrgListModel;
import oa.library.model.OrgTargetListModel;
import oa.library.model.PageModel;
import oa.library.net.data.DataResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation from these annotations at runtime. A path, field name or
 * return type changed here therefore changes the wire request or the response parsing, and nothing
 * checks it against the server at compile time.
 */
public interface AchievementsService {

    /**
     * 获取用户当前任务进度
     */
    @GET("performance/getMyCurrentTaskProgress")
    Flowable<DataResponse<TaskProgressListModel>> getMyCurrentTaskProgress();

    /**
     * 对员工当前任务进度执行审批操作
     */
    @FormUrlEncoded
    @POST("performance/examTaskProgress")
    Flowable<DataResponse<String>> examTaskProgress(@Field("taskProgressId") String taskProgressId,
                                                    @Field("operate") String operate,
                                                    @Field("memo") String memo);

    /**
     * 获取所有员工列表
     */
    @FormUrlEncoded
    @POST("performance/getEvaluateTaskProgress")
    Flowable<DataResponse<PageModel<TaskProgressListModel>>> getEvaluateTaskProgress(@Field("id") String id,
                                                                                     @Field("belongType") String belongType,
                                                                                     @Field("taskStatus") String taskStatus,
                                                                                     @Field("progressCueLight") String progressCueLight,
                                                                                     @Field("pageSize") int pageSize,
                                                                                     @Field("pageNo") int pageNo);

    /**
     * 撤回任务进度
     */
    @FormUrlEncoded
    @POST("performance/recallTaskProgress")
    Flowable<DataResponse<String>> recallTaskProgress(@Field("taskProgressId") String taskProgressId);

    /**
     * Form-posts a task progress id with checkRead and permCheck values and returns the full
     * evaluation details. The appraisal interview and completion evaluation presenters send both
     * values as empty strings. The assessment details presenter passes a caller-supplied checkRead
     * and the permCheck fixed when that presenter was constructed.
     */
    @FormUrlEncoded
    @POST("performance/getExamineTaskDetails")
    Flowable<DataResponse<PerfEvaluateListModel>> getExamineTaskDetails(@Field("taskProgressId") String taskProgressId,
                                                                        @Field("checkRead") String checkRead,
                                                                        @Field("permCheck") String permCheck);

    /**
     * 查看公司目标
     */
    @FormUrlEncoded
    @POST("performance/getCompanyTargets")
    Flowable<DataResponse<List<CorporateObjectTargetsModel>>> getCompanyTargets(@Field("type") String type,
                                                                                @Field("evaluateTaskId") String evaluateTaskId,
                                                                                @Field("orgId") String orgId,
                                                                                @Field("status") String status);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("performance/modifyEvaluateTaskTargets")
    Flowable<DataResponse<String>> modifyEvaluateTaskTargets(@Body RequestBody taskTargets);//目标调整

    /**
     * 获取员工当前任务进度的目标调整列表
     */
    @FormUrlEncoded
    @POST("performance/loadTargetsChange")
    Flowable<DataResponse<List<TargetChangeInfoListModel>>> loadTargetsChange(@Field("taskProgressId") String taskProgressId,
                                                                              @Field("status") String status);

    /**
     * Keyed by the same taskProgressId as loadTargetsChange and getTargetsChangeList. It also
     * takes a source field and returns a single ExamStatusInfoModel instead of a list.
     */
    @FormUrlEncoded
    @POST("performance/getTargetsChangeResult")
    Flowable<DataResponse<ExamStatusInfoModel>> getTargetsChangeResult(@Field("taskProgressId") String taskProgressId,
                                                                       @Field("source") String source);

    /**
     * 获取员工当前任务进度的目标调整审批操作记录
     */
    @FormUrlEncoded
    @POST("performance/getTargetsChangeList")
    Flowable<DataResponse<List<PerOperateLogModel>>> getTargetsChangeList(@Field("taskProgressId") String taskProgressId);

    /**
     * 获取任务的操作记录
     */
    @FormUrlEncoded
    @POST("performance/getPerOperateLog")
    Flowable<DataResponse<List<PerOperateLogModel>>> getPerOperateLog(@Field("id") String id);

    /**
     * 保存辅导记录
     */
    @FormUrlEncoded
    @POST("performance/saveTutoringRecord")
    Flowable<DataResponse<String>> saveTutoringRecord(@Field("id") String id, @Field("coachRecords") String coachRecords);

    /**
     * All progress data travels in the single inputParm field. The caller must encode every value
     * into that one string before calling, because Retrofit only form-encodes it and adds no
     * structure.
     */
    @FormUrlEncoded
    @POST("performance/updateEvaluateTaskProgress")
    Flowable<DataResponse<String>> updateEvaluateTaskProgress(@Field("inputParm") String inputParm);

    /**
     * Unlike modifyEvaluateTaskTargets, this sends the targets as one pre-encoded form string
     * rather than a JSON body. Retrofit's string conversion turns the isDraft and isShare booleans
     * into form text, so under the default conversion they arrive as true or false.
     */
    @FormUrlEncoded
    @POST("performance/addEvaluateTaskTargets")
    Flowable<DataResponse<String>> addEvaluateTaskTargets(@Field("taskTargets") String taskTargets,
                                                          @Field("taskProgressId") String taskProgressId,
                                                          @Field("isDraft") boolean isDraft,
                                                          @Field("isShare") boolean isShare);

    /**
     * Posts all target action updates as one pre-encoded string in the taskTargetsActions field
     * and gets a String payload back.
     */
    @FormUrlEncoded
    @POST("performance/updateTargetsActions")
    Flowable<DataResponse<String>> updateTargetsActions(@Field("taskTargetsActions") String taskTargetsActions);

    /**
     * 保存或创建考核任务
     */
    @FormUrlEncoded
    @POST("performance/saveOrUpdateEvaluateTask")
    Flowable<DataResponse<String>> saveEvaluateTask(@Field("evaluateCycle") String evaluateCycle,
                                                    @Field("year") String year,
                                                    @Field("quarter") String quarter,
                                                    @Field("month") String month,
                                                    @Field("evaluateStartDate") String evaluateStartDate,
                                                    @Field("evaluateEndDate") String evaluateEndDate,
                                                    @Field("name") String name,
                                                    @Field("objects") String objects,
                                                    @Field("reviewCycle") String reviewCycle,
                                                    @Field("reviewDayNum") String reviewDayNum,
                                                    @Field("scoreStartTime") String scoreStartTime);

    /**
     * 查询任务状态标记
     */
    @FormUrlEncoded
    @POST("performance/getTargetsChangeListFlag")
    Flowable<DataResponse<Boolean>> getTargetsChangeListFlag(@Field("taskProgressId") String taskProgressId);

    /**
     * Pairs with getReadInfo: both post only a scene string and return a Boolean, and they differ
     * only in the endpoint path.
     */
    @FormUrlEncoded
    @POST("performance/addReadInfo")
    Flowable<DataResponse<Boolean>> addReadInfo(@Field("scene") String scene);

    /**
     * The Boolean answer comes wrapped in DataResponse like every other call in this interface, so
     * callers read it from the data field.
     */
    @FormUrlEncoded
    @POST("performance/getReadInfo")
    Flowable<DataResponse<Boolean>> getReadInfo(@Field("scene") String scene);


    /**
     * 获取所有分解目标信息
     */
    @FormUrlEncoded
    @POST("performance/getAllOrgTargets")
    Flowable<DataResponse<List<CorporateObjectTargetsModel>>> getAllOrgTargets(@Field("evaluateTaskId") String evaluateTaskId,
                                                                               @Field("myDept") String myDept);

    /**
     * 查看操作动态
     */
    @FormUrlEncoded
    @POST("v3/performance/getOrgOperateLog")
    Flowable<DataResponse<List<PerOperateLogModel>>> getOrgOperateLog(@Field("evaluateTaskId") String evaluateTaskId, @Field("orgId") String orgId);

    /**
     * 查看任务动态详情
     */
    @FormUrlEncoded
    @POST("performance/getActionUpdateList")
    Flowable<DataResponse<List<ActionTaskListModel>>> getActionUpdateList(@Field("actionId") String actionId);

    /**
     * 查看行动任务进展
     */
    @FormUrlEncoded
    @POST("work/task/getActionTaskList")
    Flowable<DataResponse<List<ActionTaskListModel>>> getActionTaskList(@Field("id") String id);

    /**
     * 添加行动任务更新
     */
    @FormUrlEncoded
    @POST("performance/updateAction")
    Flowable<DataResponse<Boolean>> updateAction(@Field("actionId") String actionId, @Field("content") String content, @Field("confidenceIndex") String confidenceIndex);


    /**
     * 查询评论信息
     */
    @FormUrlEncoded
    @POST("v3/perf/okr/getTargetsReview")
    Flowable<DataResponse<List<TargetCommentsListModel>>> getTargetsReview(@Field("targetsId") String targetsId);

    /**
     * 添加讨论和评论内容
     */
    @FormUrlEncoded
    @POST("v3/perf/okr/addReview")
    Flowable<DataResponse<CheckCompanyTargetsModel>> addReview(@Field("reviews") String reviews,
                                                               @Field("discussContent") String discussContent,
                                                               @Field("replayedDiscussId") String replayedDiscussId,
                                                               @Field("targetsId") String targetsId,
                                                               @Field("type") String type);

    /**
     * 添加目标，目标对齐和部门目标使用
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v3/perf/okr/addTarget")
    Flowable<DataResponse<String>> addTarget(@Body RequestBody taskTargets);

    /**
     * 获取目标目标
     */
    @FormUrlEncoded
    @POST("performance/checkCompanyTargets")
    Flowable<DataResponse<CheckCompanyTargetsModel>> checkCompanyTargets(@Field("type") String type);

    /**
     * 获取所有部门
     */
    @GET("performance/getAppOrgTargets")
    Flowable<DataResponse<List<OrgTargetListModel>>> getAppOrgTargets();

    /**
     * 获取在考核组织
     */
    @FormUrlEncoded
    @POST("/performance/getAllOrgList")
    Flowable<DataResponse<List<OrgListModel>>> getAllOrgList(@Field("startDate") String startDate,
                                                             @Field("endDate") String endDate);

    /**
     * 从梳理库导入数据
     */
    @FormUrlEncoded
    @POST("performance/importEvaluateTaskTargets")
    Flowable<DataResponse<List<ImportLibraryModel>>> importEvaluateTaskTargets(@Field("evaluateTaskId") String evaluateTaskId,
                                                                               @Field("taskProgressId") String taskProgressId,
                                                                               @Field("collectionId") String collectionId);

    /**
     * 查询论坛关注数据
     */
    @FormUrlEncoded
    @POST("v3/perf/forum/queryMyTargetsList")
    Flowable<DataResponse<List<ImportLibraryModel>>> queryMyTargetsList(@Field("pageNo") int pageNo,
                                                                        @Field("pageSize") int pageSize);

    /**
     * 判断论坛是否关注
     */
    @FormUrlEncoded
    @POST("v3/perf/forum/checkMyTargets")
    Flowable<DataResponse<Boolean>> checkMyTargets(@Field("forumId") String forumId);

    /**
     * 论坛关注
     */
    @FormUrlEncoded
    @POST("v3/perf/forum/addMyTargets")
    Flowable<DataResponse<Object>> addMyTargets(@Field("forumId") String forumId,
                                                @Field("targetsId") String targetsId,
                                                @Field("type") String type);

    /**
     * banner
     */
    @FormUrlEncoded
    @POST("performance/getCompanyTargets ")
    Flowable<DataResponse<CompanyTargetsModel>> getCompanyTargets(@Field("type") String type);

    /**
     * 获取所有员工中已添加当前任务进度的人员ID集合
     */
    @GET("/performance/getAllHaveTaskEmpIds")
    Flowable<DataResponse<List<String>>> getAllHaveTaskEmpIds();

    /**
     * 获取用户的类型
     */
    @GET("perf/forum/getUserRoleType")
    Flowable<DataResponse<String>> getUserRoleType();

}
