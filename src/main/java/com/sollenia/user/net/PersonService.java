/*
 * Declares the Retrofit endpoints the user module calls for login, SMS codes, account and push
 * settings, employee profile sections, points statistics and moment discussions. Each method
 * returns a Flowable of DataResponse wrapping the model parsed from the reply, so nothing is sent
 * until that Flowable is subscribed. Form methods send @Field values, GET methods send @Query
 * values, updateSwitchSetMsg posts its map as the body, and uploadEmpAvatar sends a multipart file
 * part with employeeId in the query. Relative paths resolve against the base URL NetApi builds
 * with; paths starting with a slash resolve from the host root instead.
 */
package com.sollenia.user.net;

import com.google.gson.JsonObject;
import com.sollenia.user.po.AppSetupModel;
import com.sollenia.user.po.AttrModel;
import com.sollenia.user.po.BirthAndCompanyDayModel;
import com.sollenia.user.po.CredentialsModel;
import com.sollenia.user.po.EduModel;
import com.sollenia.user.po.EmpAllInfoModel;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.po.FamilyModel;
import com.sollenia.user.po.GrowthTrajectoryModel;
import com.sollenia.user.po.IntegralDetailModel;
import com.sollenia.user.po.IntegralRankModel;
import com.sollenia.user.po.LabelModel;
import com.sollenia.user.po.LanguageModel;
import com.sollenia.user.po.StatisticsOfPersonModel;
import com.sollenia.user.po.WorkModel;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import oa.library.model.UserModel;
import oa.library.net.data.DataResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * interacting with server by this object.
 */
public interface PersonService {

    /* 通过手机验证码登录 */
    @FormUrlEncoded
    @POST("v3/account/loginBySmsCode")
    Flowable<DataResponse<Object>> loginBySmsCode(@Field("mobile") String mobile, @Field("mobileCode") String mobileCode,
                                                  @Field("mobileCodeKey") String mobileCodeKey, @Field("encryptData") String encryptData,
                                                  @Field("unionid") String unionid, @Field("avatar") String avatar);

    /* 微信登录 */
    @FormUrlEncoded
    @POST("v3/account/loginApp")
    Flowable<DataResponse<Object>> weiXinLogin(@Field("unionid") String unionid, @Field("nickname") String nickname);

    /* app设备注册 */
    @GET("v3/account/regDev")
    Flowable<DataResponse<Void>> regDevice(@Query("cid") String cid, @Query("version") String version, @Query("os") String os, @Query("platform") String platform, @Query("action") String action);

    /* 通过密码登录 */
    @FormUrlEncoded
    @POST("v3/account/loginApp")
    Flowable<DataResponse<Object>> login(@Field("loginName") String loginName, @Field("password") String password);

    /* 获取应用设置 */
    @POST("v3/account/getAppSet")
    Flowable<DataResponse<AppSetupModel>> getUserAppSetup();


    /* 微信第一次绑定 */
    @FormUrlEncoded
    @POST("v3/account/bindWx")
    Flowable<DataResponse<List<UserModel>>> bindWx(@Field("unionid") String unionid, @Field("nickname") String nickname, @Field("avatar") String avatar);

    /* 微信重新绑定 */
    @FormUrlEncoded
    @POST("v3/account/rebindWx")
    Flowable<DataResponse<Object>> rebindWx(@Field("unionid") String unionid, @Field("nickname") String nickname);

    /**
     * 验证密码
     *
     * @param pwd 密码
     */
    @FormUrlEncoded
    @POST("v3/account/verifyPwd")
    Flowable<DataResponse<String>> verifyPwd(@Field("pwd") String pwd);

    /* 发送手机短信*/
    @FormUrlEncoded
    @POST("v3/account/sendSms")
    Flowable<DataResponse<Map<String, String>>> sendSms(@Field("mobile") String mobile, @Field("accountId") String accountId, @Field("type") String type);

    /* 通过验证码找回密码*/
    @FormUrlEncoded
    @POST("v3/account/changePassword")
    Flowable<DataResponse<Void>> forgetPwd(@Field("account") String account, @Field("code") String code, @Field("mobileCodeKey") String mobileCodeKey, @Field("encryptData") String encryptData);

    /* 通过验证码更改手机号*/
    @FormUrlEncoded
    @POST("v3/account/changeAccount")
    Flowable<DataResponse<Void>> changeMobile(@Field("phone") String phone, @Field("code") String code, @Field("encryptData") String encryptData, @Field("mobileCodeKey") String mobileCodeKey);

    /* 校验验证码*/
    @FormUrlEncoded
    @POST("v3/account/checkValidCode")
    Flowable<DataResponse<Map<String, String>>> checkValidCode(@Field("mobile") String mobile,
                                                               @Field("mobileCode") String code,
                                                               @Field("encryptData") String encryptData,
                                                               @Field("mobileCodeKey") String mobileCodeKey);

    /**
     * 修改账号信息
     *
     * @param oldPassword     旧密码
     * @param newPassword     新密码
     * @param confirmPassword 确认密码
     */
    @FormUrlEncoded
    @POST("v3/account/modifyAccountInfo.json")
    Flowable<DataResponse<Void>> modifyAccountInfo(@Field("oldPassword") String oldPassword,
                                                   @Field("newPassword") String newPassword,
                                                   @Field("confirmPassword") String confirmPassword);

    /**
     * 更新推送开关配置
     *
     * @return 更新后的推送开关配置
     */
    @POST("v3/account/updateAppSet")
    Flowable<DataResponse<AppSetupModel>> updateSwitchSetMsg(@Body Map<String, Object> params);

    /* 获取我的个人信息*/
    @GET("v3/employee/getEmpBaseInfo")
    Flowable<DataResponse<EmpBaseInfoModel>> getPersonInfo(@Query("employeeId") String employeeId);

    /* 获取同事的个人信息*/
    @GET("v3/employee/getEmpAllInfo")
    Flowable<DataResponse<EmpAllInfoModel>> getEmpAllInfo(@Query("employeeId") String employeeId);

    /* 获取教育经历*/
    @GET("v3/employee/queryEducationalList")
    Flowable<DataResponse<List<EduModel>>> queryEducationalList(@Query("employeeId") String employeeId);

    /* 获取工作经历*/
    @GET("v3/employee/queryWorkExpList")
    Flowable<DataResponse<List<WorkModel>>> queryWorkExpList(@Query("employeeId") String employeeId);

    /* 获取语言能力列表*/
    @GET("v3/employee/queryLanguageList")
    Flowable<DataResponse<List<LanguageModel>>> queryLanguageList(@Query("employeeId") String employeeId);

    /* 获取家庭关系列表*/
    @GET("v3/employee/queryFamilyMemberList")
    Flowable<DataResponse<List<FamilyModel>>> queryFamilyMemberList(@Query("employeeId") String employeeId);

    /* 获取证书列表*/
    @GET("v3/employee/queryCertificateList")
    Flowable<DataResponse<List<CredentialsModel>>> queryCertificateList(@Query("employeeId") String employeeId);

    /* 获取标签列表*/
    @GET("v3/employee/queryLabelList")
    Flowable<DataResponse<List<LabelModel>>> queryLabelList(@Query("employeeId") String employeeId);

    /**
     * 商务护照（获取编辑员工商务护照部分所需要用到的企业自定义属性列表）
     */
    @GET("v3/customAttr/queryCompanyCustomAttr")
    Flowable<DataResponse<List<AttrModel>>> queryCompanyCustomAttr(@Query("scene") String scene, @Query("companyId") String companyId);

    /* 根据日期查找生日或者周年列表*/
    @FormUrlEncoded
    @POST("/v3/employee/getBirthAndCompanyDayList")
    Flowable<DataResponse<BirthAndCompanyDayModel>> getBirthAndCompanyDayList(@Field("startDay") String startDay, @Field("endDay") String endDay
    );


    /* 设置头像*/
    @Multipart
    @POST("v3/employee/uploadEmpAvatar")
    Flowable<DataResponse<String>> uploadEmpAvatar(@Query("employeeId") String employeeId, @Part MultipartBody.Part file);

    /**
     * 查询员工列表
     *
     * @param orgId        组织（会公司）授权范围内的员工
     * @param searchString 如果没有输入姓名，名字直接传空
     */
    @GET("v3/employee/getEmpInfoList")
    Flowable<DataResponse<List<EmpBaseInfoModel>>> getEmpInfoList(@Query("orgId") String orgId,
                                                                  @Query("keyword") String searchString);


    /* 获取新加入员工消息*/
    @GET("v3/companyEvent/getNewEmpDetail")
    Flowable<DataResponse<EmpBaseInfoModel>> getNewEmpDetail(@Query("id") String id);


    /**
     * 某个员工的领导关系
     *
     * @param optEmpId 被操作员工的ID
     */
    @GET("v3/employee/getLeaderRelationByEmpId")
    Flowable<DataResponse<List<EmpBaseInfoModel>>> getLeaderRelationByEmpId(@Query("employeeId") String optEmpId);

    /**
     * 设置重要说明
     *
     * @param empId 操作用户ID
     * @param intro 操作内容
     */
    @FormUrlEncoded
    @POST("v3/employee/modifyIntro")
    Flowable<DataResponse<Void>> modifyIntro(@Field("empId") String empId, @Field("intro") String intro);

    /* 添加、删除重要联系人*/
    @FormUrlEncoded
    @POST("v3/employee/modifyLinkMan")
    Flowable<DataResponse<Void>> modifyLinkMan(@Field("companyId") String companyId, @Field("empId") String linkManId,
                                               @Field("operation") String operation);


    /* 好友印象--积分统计*/
    @GET("v3/employee/getEmpIntegralSta")
    Flowable<DataResponse<JsonObject>> getEmpIntegralSta(@Query("empId") String empId);

    /* 好友印象--个人积分*/
    @GET("v3/employee/getEmpIntegral")
    Flowable<DataResponse<IntegralRankModel>> getEmpIntegral(@Query("empId") String empId);

    /* 好友印象--积分曲线图*/
    @GET("v3/employee/queryIntegralDetailByMonth")
    Flowable<DataResponse<List<IntegralDetailModel>>> queryIntegralDetailByMonth(@Query("empId") String empId);


    /* 我的荣誉*/
    @FormUrlEncoded
    @POST("/v3/employee/getStatisticsOfPerson")
    Flowable<DataResponse<StatisticsOfPersonModel>> getStatisticsOfPerson(@Field("type") String type,
                                                                          @Field("empId") String empId
    );

    /* 获取在职的汇报人*/
    @FormUrlEncoded
    @POST("/v3/employee/getReporter")
    Flowable<DataResponse<EmpBaseInfoModel>> getReporter(@Field("empId") String empId);

    /* 检查每日权限*/
    @GET("v3/work/task/checkDailyPerm")
    Flowable<DataResponse<Boolean>> checkDailyPerm(
            @Query("empId") String empId//员工ID
    );

    /* 查询员工当前任务进度*/
    @GET("v3/performance/getEmpCurrentTaskProgress")
    Flowable<DataResponse<String>> getEmpCurrentTaskProgress(
            @Query("empId") String empId//员工ID
    );




    /**
     * 查看个人历史信息
     */
    @GET("v3/employee/getEmpHistoryInfo")
    Flowable<DataResponse<List<GrowthTrajectoryModel>>> getEmpHistoryInfo(@Query("targetLinkId") String targetLinkId,
                                                                          @Query("logType") String logType,
                                                                          @Query("order") String order);


    /**
     * 考勤统计 一月考勤统计数据
     */
    @FormUrlEncoded
    @POST("/v3/attn/report/exceptionList")
    Flowable<DataResponse<StatisticsOfPersonModel>> getAttendanceOfPerson(@Field("month") String startDay
    );



    /**
     * 查询未读记录
     */
    @POST("v3/achievement/app/queryUnreadRecord.json")
    Flowable<DataResponse<List<Void>>> queryUnreadRecord();

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("v3/circle/app/addMomentDiscuss.json")
    Flowable<DataResponse<String>> addMomentDiscuss(@Field("momentId") String momentId,
                                                    @Field("replayedDiscuss") String replayedDiscuss,
                                                    @Field("replayedAccountId") String replayedAccountId,
                                                    @Field("content") String content,
                                                    @Field("scene") String scene);



    /**
     * Form-encoded like addMomentDiscuss, but its reply is parsed as a Boolean rather than a
     * String, and only the entry's id is sent, not the moment it belongs to.
     */
    @FormUrlEncoded
    @POST("v3/circle/app/delMomentDiscuss.json")
    Flowable<DataResponse<Boolean>> deleteDiscuss(@Field("id") String id/*评论、点赞的Id*/);
}
