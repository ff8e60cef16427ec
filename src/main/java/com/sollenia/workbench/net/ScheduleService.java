package com.sollenia.workbench.net;

import com.sollenia.workbench.data.ScheduleBean;
import com.sollenia.workbench.model.CheckCreatedTaskModel;
import com.sollenia.workbench.model.CreatLogUpdateTaskModel;
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.model.DateTagModel;
import com.sollenia.workbench.model.DealtWithModel;
import com.sollenia.workbench.model.DynamicListInfoModel;
import com.sollenia.workbench.model.EmpDailyUnReadModel;
import com.sollenia.workbench.model.MyCurrentTaskProgressListModel;
import com.sollenia.workbench.model.OtherShareScheduleModel;
import com.sollenia.workbench.model.PermissionSettingModel;
import com.sollenia.workbench.model.ScheduleListModel;
import com.sollenia.workbench.model.ScheduleModel;
import com.sollenia.workbench.model.ScheduleSimpleModel;
import com.sollenia.workbench.model.ShareListModel;
import com.sollenia.workbench.model.TaskDetailsListModel;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.model.TaskProgressListModel;
import com.sollenia.workbench.model.WeeklyDetailsTaskModel;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import oa.library.model.PageModel;
import oa.library.model.ShareListNewModel;
import oa.library.model.TaskTargetsModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.net.data.DataResponse;
import oa.library.service.PolicyModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @description 我的日程接口
 */
public interface ScheduleService {

    /**
     * 根据条件获取日程
     */
    @POST("v3/schedule/getScheduleByDate")
    Flowable<DataResponse<PageModel<ScheduleSimpleModel>>> getScheduleByDateNew(@Body Map<String, String> params);


    /**
     * 创建日程（型参为@Body需要传obj参数）
     */
    @POST("v3/schedule/updateSchedule")
    Flowable<DataResponse<String>> createSchedule(@Body ScheduleBean schedule);


    /**
     * @Description: 查询月标记日程 true YYYY-MM
     */
    @POST("v3/schedule/getTag")
    Flowable<DataResponse<List<DateTagModel>>> getTagNew(@Body Map<String, String> params);


    /**
     * 月标记日程
     */
    @POST("v3/schedule/getMonthTag")
    Flowable<DataResponse<List<DateTagModel>>> getMonthTag(@Body Map<String, String> params);


    /**
     * 获取日程详情
     */
    @FormUrlEncoded
    @POST("v3/schedule/getScheduleById")
    Flowable<DataResponse<ScheduleModel>> getScheduleById(@Field("scheduleId") String scheduleId);

    /**
     * 获取他人分享的日程集合
     * day empId optType(prev/next)
     */
    @POST("v3/schedule/getOtherSchedule")
    Flowable<DataResponse<OtherShareScheduleModel>> getOtherSchedule(@Body Map<String, Object> params);

    /**
     * 日历展示接口
     */
    @POST("v3/schedule/getSchedueList")
    Flowable<DataResponse<Map<String, ScheduleListModel>>> getScheduleList(@Body Map<String, String> params);


    /**
     * @Description: 上传移动端日程
     */
    @POST("v3/schedule/syncMobileSchedule")
    Flowable<DataResponse<Void>> syncMobileSchedule(@Body String RefKey);


    /**
     * @Description: 上传拒绝会议信息
     */
    @FormUrlEncoded
    @POST("v3/schedule/companyScheduleReply")
    Flowable<DataResponse<Void>> companyScheduleReply(@Field("scheduleId") String id, @Field("answer") int statue);


    /**
     * @Description: 添加日程可见权限
     */
    @FormUrlEncoded
    @POST("v3/schedule/addScheduleShare")
    Flowable<DataResponse<Void>> addScheduleShare(@Field("userIds") List<String> userIds);

    /**
     * @Description: 删除日程可见权限
     */
    @FormUrlEncoded
    @POST("v3/schedule/deleteScheduleShare")
    Flowable<DataResponse<Void>> delScheduleShare(@Field("userIds") List<String> userIds);

    /**
     * @Description: 获取可见权限列表
     */
    @FormUrlEncoded
    @POST("v3/schedule/listScheduleShare")
    Flowable<DataResponse<ShareListModel>> getScheduleShareList(@Field("type") int type,
                                                                @Field("pageNum") int pageNum,
                                                                @Field("pageSize") int pageSize);


    /**
     * @Description: 获取可见权限列表
     */
    @FormUrlEncoded
    @POST("v3/schedule/listScheduleShare")
    Flowable<DataResponse<ShareListNewModel>> getScheduleShareListNew(@Field("type") int type,
                                                                      @Field("pageNum") int pageNum,
                                                                      @Field("pageSize") int pageSize);


    /**
     * @Description: 查询待处理列表
     */
    @GET("v3/schedule/listScheduleTask")
    Flowable<DataResponse<List<DealtWithModel>>> getListScheduleTask(@Query("empId") String empId);

    /**
     * @Description: 新建周报表头
     */
    @GET("v3/work/task/createWeek")
    Flowable<DataResponse<CreateWeeklyModel>> createWeek(@Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * @Description: 新建周报明细提交
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v3/work/task/saveWeek")
    Flowable<DataResponse<String>> saveWeek(@Body RequestBody weekModel);

    /**
     * @Description: 周报看板保存
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v3/work/task/saveWeekBoard")
    Flowable<DataResponse<String>> saveWeekBoard(@Body RequestBody weekModel);

    /**
     * @Description: 查询周报看板
     */
    @GET("v3/work/task/getWeekBoard")
    Flowable<DataResponse<List<WorkPlanModel>>> getWeekBoard(@Query("type") String type, @Query("day") String day, @Query("empId") String empId);

    /**
     * @Description: 加载日报
     */
    @GET("v3/work/task/loadEmpDaily")
    Flowable<DataResponse<CreatLogUpdateTaskModel>> loadEmpDaily(@Query("day") String day);

    /**
     * @Description: 按任务查询日报明细
     */
    @GET("v3/work/task/getEmpDailyDetailByTaskId")
    Flowable<DataResponse<TaskDetailsListModel>> getEmpDailyDetailByTaskId(@Query("taskId") String taskId);


    /**
     * @Description: 获取周目标，类型为月
     */
    @GET("performance/getMyCurrentTargets")
    Flowable<DataResponse<List<TaskTargetsModel>>> getMyCurrentTargets();

    /**
     * @Description: 获取周报关联信息
     */
    @GET("v3/work/task/getWeekRefInfo")
    Flowable<DataResponse<CreateWeeklyModel>> getWeekRefInfo(@Query("dailyId") String dailyId);


    /**
     * @Description: 获取当前任务进度
     */
    @GET("performance/getMyCurrentTaskProgress")
    Flowable<DataResponse<MyCurrentTaskProgressListModel>> getMyCurrentTaskProgress();


    /**
     * @Description: 获取周目标修改历史记录
     */
    @GET("v3/work/task/getWeekUpdateHistory")
    Flowable<DataResponse<List<WeeklyDetailsTaskModel>>> getWeekUpdateHistory(@Query("id") String id);


    /**
     * @Description: 日报提交明细修改保存
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v3/work/task/modifyDaily")
    Flowable<DataResponse<String>> setModifyDaily(@Body RequestBody modifyDailyModel);

    /**
     * @Description: 日报任务修改部分保存功能
     */
    @FormUrlEncoded
    @POST("v3/work/task/modifyDailyDetail")
    Flowable<DataResponse<List<TaskDetailsListModel>>> modifyDailyDetail(@Field("id") String id,
                                                                          @Field("taskId") String taskId,
                                                                          @Field("dailyId") String dailyId,
                                                                          @Field("content") String content,
                                                                          @Field("progress") String progress,
                                                                          @Field("isUpdate") String isUpdate,
                                                                          @Field("endTask") String endTask);

    /**
     * @Description: 查询我分配的任务
     */
    @FormUrlEncoded
    @POST("v3/work/task/getMyAssignTask")
    Flowable<DataResponse<List<TaskListModel>>> getMyAssignTask(
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize
    );


    /**
     * @Description: 查询任务详情
     */
    @GET("v3/work/task/getTaskDetail")
    Flowable<DataResponse<TaskListModel>> getTaskDetail(@Query("id") String id);

    /**
     * @Description: 获取任务修改历史记录
     */
    @GET("v3/work/task/getTaskUpdateHistory")
    Flowable<DataResponse<List<TaskDetailsListModel>>> getTaskUpdateHistory(@Query("empId") String empId,
                                                                            @Query("taskId") String taskId);


    /**
     * @Description: 查询未完成任务表头
     */
    @GET("v3/work/task/getEmpToDayPlan")
    Flowable<DataResponse<ViewLogDetailsModel>> getEmpToDayPlan(@Query("empId") String empId, @Query("day") String day);

    /**
     * @Description: 未完成任务明细查询
     */
    @GET("v3/work/task/getUnFinishTask")
    Flowable<DataResponse<List<WorkPlanModel>>> getUnFinishTask(@Query("empId") String empId,
                                                                @Query("day") String day,
                                                                @Query("type") String type);


    /**
     * @Description: 查询日报 pageNo，pageSize
     */
    @GET("v3/work/task/queryEmpDaily")
    Flowable<DataResponse<List<ViewLogDetailsModel>>> queryEmpDaily(@Query("day") String day,
                                                                    @Query("month") String month,
                                                                    @Query("empId") String empId,
                                                                    @Query("pageNo") int pageNo,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("type") String type);

    /**
     * @Description: 查询日报明细
     */
    @GET("v3/work/task/getEmpDailyById")
    Flowable<DataResponse<ViewLogDetailsModel>> getEmpDaily(@Query("id") String id);

    /**
     * @Description: 查询日报明细
     */
    @GET("v3/work/task/getEmpDailyById")
    Flowable<DataResponse<ViewLogDetailsModel>> getEmpDaily(@Query("id") String id,
                                                            @Query("day") String day,
                                                            @Query("empId") String empId);

    /**
     * @Description: 查询日报明细 optType(prev/next)
     */
    @GET("v3/work/task/getEmpDailyByDay")
    Flowable<DataResponse<ViewLogDetailsModel>> getEmpDailyByDay(@Query("empId") String empId,
                                                                 @Query("day") String day,
                                                                 @Query("type") String type,
                                                                 @Query("optType") String optType);


    /**
     * @Description: 获取阿里云配置数据
     */
    @POST("v3/common/getOssPolicy")
    Flowable<DataResponse<PolicyModel>> getOssPolicy();


    /**
     * @Description: 任务看板添加权限
     */
    @FormUrlEncoded
    @POST("v3/work/task/addEmpPerm")
    Flowable<DataResponse<String>> addEmpPerm(@Field("empId") String empId,
                                              @Field("viewEmpId") String viewEmpId,
                                              @Field("scene") String scene);

    /**
     * @Description: 任务看板取消权限
     */
    @FormUrlEncoded
    @POST("v3/work/task/delEmpPerm")
    Flowable<DataResponse<String>> delEmpPerm(@Field("empId") String empId,
                                              @Field("viewEmpId") String viewEmpId,
                                              @Field("scene") String scene);

    /**
     * @Description: 任务看板查看权限
     */
    @FormUrlEncoded
    @POST("v3/work/task/getEmpPerm")
    Flowable<DataResponse<PermissionSettingModel>> getEmpPerm(@Field("empId") String empId);


    /**
     * @Description: 查询社区角色
     */
    @GET("perf/forum/getUserRoleType")
    Flowable<DataResponse<String>> getUserRoleType();

    /**
     * @Description: 查询未读消息数
     */
    @GET("v3/work/task/getMyMsgCount")
    Flowable<DataResponse<Integer>> getMyMsgCount();

    /**
     * @Description: 查询任务消息通知
     */
    @GET("v3/work/task/getMyMsg")
    Flowable<DataResponse<List<DynamicListInfoModel>>> getMyMsg(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * @Description: 查询任务详情数据
     */
    @GET("v3/work/task/getEmpTaskDetailByTaskId")
    Flowable<DataResponse<TaskListModel.TaskItemModel>> getEmpTaskDetailByTaskId(@Query("taskId") String taskId, @Query("empId") String empId);


    /**
     * @Description: 查询日报未读数量
     */
    @GET("v3/work/task/queryEmpDailyUnRead")
    Flowable<DataResponse<EmpDailyUnReadModel>> queryEmpDailyUnRead(@Query("day") String day);


    /**
     * @Description: 获取目标清单
     */
    @GET("v3/performance/getEmpTaskTargets")
    Flowable<DataResponse<List<TaskProgressListModel>>> getEmpTaskTargets(@Query("empId") String empId);


    /**
     * @Description: 查询任务专属的列表
     */
    @GET("v3/work/task/getEmpTaskDetail")
    Flowable<DataResponse<List<TaskListModel.TaskItemModel>>> getEmpTaskDetail(@Query("empId") String empId,
                                                                                @Query("month") String month,
                                                                                @Query("isFinish") String isFinish,
                                                                                @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * @Description: 检查已创建的任务
     */
    @GET("v3/work/task/checkCreatedTask")
    Flowable<DataResponse<CheckCreatedTaskModel>> checkCreatedTask(@Query("empId") String empId);


    /**
     * @Description: 添加任务
     */
    @FormUrlEncoded
    @POST("v3/work/task/addTask")
    Flowable<DataResponse<Boolean>> addTask(
            @Field("content") String content,
            @Field("expectedResult") String expectedResult,
            @Field("expectedFinishTime") String expectedFinishTime,
            @Field("empIds") String empIds,
            @Field("createdByName") String createdByName,
            @Field("actionsList") String actionsList,
            @Field("endTime") String endTime
    );

    /**
     * @Description: 修改部门查看权限
     */
    @FormUrlEncoded
    @POST("v3/work/task/modifyEmpDeptPerm")
    Flowable<DataResponse<String>> modifyEmpDeptPerm(
            @Field("empId") String empId,
            @Field("scene") String scene,
            @Field("isAllow") String isAllow
    );

    /**
     * @Description: 删除任务
     */
    @GET("v3/work/task/delTask")
    Flowable<DataResponse<Object>> delTask(@Query("taskId") String taskId);


    /**
     * @Description: 点赞
     */
    @FormUrlEncoded
    @POST("v3/circle/app/addMomentLike.json")
    Flowable<DataResponse<Boolean>> addLike(@Field("momentId") String momentId, @Field("scene") String scene);


    /**
     * @Description: 取消点赞
     */
    @FormUrlEncoded
    @POST("v3/circle/app/delMomentLike.json")
    Flowable<DataResponse<Boolean>> delLike(@Field("id") String id, @Field("scene") String scene);


    /**
     * @Description: 添加评论
     */
    @FormUrlEncoded
    @POST("v3/circle/app/addMomentDiscuss.json")
    Flowable<DataResponse<String>> addDiscuss(
            @Field("momentId") String id,
            @Field("replayedDiscuss") String replayedDiscuss,
            @Field("replayedAccountId") String replayedAccountId,
            @Field("content") String scene,
            @Field("scene") String scene1
    );



    /**
     * @Description: 删除评论
     */
    @FormUrlEncoded
    @POST("v3/circle/app/delMomentDiscuss.json")
    Flowable<DataResponse<Boolean>> deleteDiscuss(@Field("id") String id);


    /**
     * @Description: 修改数据
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("v3/work/task/modifyDailyTask")
    Flowable<DataResponse<CreatLogUpdateTaskModel>> modifyDailyTask(@Body RequestBody modifyDailyTask);

    /**
     * @Description: 删除日程
     */
    @FormUrlEncoded
    @POST("v3/schedule/deleteSchedule")
    Flowable<DataResponse<Void>> deleteSchedule(@Field("scheduleId") String scheduleId);
}
