package com.sollenia.weekly.net;

import com.sollenia.weekly.po.AttentionUserModel;
import com.sollenia.weekly.po.EmpOrgTreeModel;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.service.po.EmployeePageModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.model.PageModel;
import oa.library.net.data.DataResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 周计划相关网络接口
 */
public interface WeeklyService {

    /**
     * 查询周计划列表
     */
    @FormUrlEncoded
    @POST("v3/employee/queryPagedWeekly")
    Flowable<DataResponse<PageModel<WeeklyInfoModel>>> queryPagedWeekly(@Field("accountId") String accountId
            , @Field("year") String year
            , @Field("startDate") String startDate
            , @Field("queryHistory") boolean queryHistory
            , @Field("needDetail") boolean needDetail
            , @Field("pageNum") String pageNum
            , @Field("pageSize") String pageSize
            , @Field("weeklyId") String weeklyId);

    /**
     * 查询员工列表
     *
     * @param isNoOrg 指定是否查询已分配组织的员工
     */
    @FormUrlEncoded
    @POST("v3/employee/queryEmployeeList")
    Flowable<DataResponse<EmployeePageModel>> queryEmployeeList(@Field("isNoOrg") String isNoOrg
            , @Field("pageNo") int pageNo
            , @Field("pageSize") int pageSize);

    /**
     * 查询某个员工所直接关注或者管理的组织，返回树形结构。
     */
    @FormUrlEncoded
    @POST("v3/org/getOrgTreeListByEmpId")
    Flowable<DataResponse<EmpOrgTreeModel>> getOrgTreeListByEmpId(@Field("empId") String empId);

    /**
     * 查询员工关注的人列表
     *
     * @return List<AttentionUserModel>
     */
    @FormUrlEncoded
    @POST("v3/employee/queryEmpWeeklyAttentions")
    Flowable<DataResponse<List<AttentionUserModel>>> queryEmpWeeklyAttentions(@Field("accountId") String accountId);

    /**
     * 关注或取消关注员工
     */
    @FormUrlEncoded
    @POST("v3/employee/followEmpWeeklyOrNo")
    Flowable<DataResponse<Void>> followEmpWeeklyOrNo(@Field("attentionAccId") String attentionAccId
            , @Field("attentionStatus") boolean attentionStatus);

    /**
     * 根据员工帐号ID和被关注的人帐号ID查询该员工是否关注过被关注人
     */
    @FormUrlEncoded
    @POST("v3/employee/checkEmpWeeklyAttentionStatus")
    Flowable<DataResponse<Boolean>> checkEmpWeeklyAttentionStatus(@Field("accountId") String accountId
            , @Field("attentionAccId") String attentionAccId);

    /**
     * 查询公示墙上的总数
     */
    @FormUrlEncoded
    @POST("v3/employee/queryTotalNumOnFruitWall")
    Flowable<DataResponse<String>> queryTotalNumOnFruitWall(@Field("accountId") String accountId);

    /**
     * 周计划公示
     */
    @FormUrlEncoded
    @POST("v3/employee/postToFruitWall")
    Flowable<DataResponse<Void>> postToFruitWall(@Field("detailId") String detailId);

    /**
     * 创建或更新周计划
     *
     * @param requestBody request body
     * @return result
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("v3/employee/addOrUpdateWeekly")
    Flowable<DataResponse<Void>> addOrUpdateWeekly(@Body RequestBody requestBody);
}
