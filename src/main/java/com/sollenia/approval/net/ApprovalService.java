/*
 * Declares, for Retrofit, the HTTP endpoints of the approval module, each returning a Flowable
 * around the server's DataResponse envelope. The endpoints cover approval lists keyed by
 * employeeId, condition lists and per-type start forms, and time checks for leave, out and
 * overtime ranges. They also cover start-process submissions with form properties and recipient
 * strings, task actions keyed by taskId and processInstanceId, and attendance queries. For one
 * application type, conditionId is the value passed to its start form, its checks and its
 * submission.
 */
package com.sollenia.approval.net;

import com.sollenia.approval.model.CheckTypeModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.LeaveCheckTimeModel;
import com.sollenia.approval.model.LeaveTemplateInfoModel;
import com.sollenia.approval.model.LookDetailModel;
import com.sollenia.approval.model.QueryAvaOutListModel;
import com.sollenia.approval.model.QueryTypeListModel;
import com.sollenia.approval.model.TonicCardDateModel;
import com.sollenia.approval.po.ApprovalDetailModel;
import com.sollenia.approval.po.ApproverFunModel;
import com.sollenia.approval.po.ApproverModel;
import com.sollenia.approval.po.AttendaceDetailInfoModel;
import com.sollenia.approval.po.ExceptionListInfoModel;
import com.sollenia.approval.po.MonthlyCalendarModel;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import oa.library.model.PageModel;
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
 * Relative paths resolve against the Retrofit base URL, so entries without the v3/ prefix, such as
 * oa/reim/getStartForm or attn/overview/appCellDay, reach a different path tree on the same host.
 */
public interface ApprovalService {

	/**
	 * All three values travel as strings, so the date and draft formats are the caller's choice.
	 */
	@FormUrlEncoded
	@POST("v3/attn/repairPunch/checkAttnStatus")
	Flowable<DataResponse<String>> checkAttnStatus(@Field("empId") String empId, @Field("day") String day
			, @Field("draft") String draft);

	//	审批中心
	//  发起待审批列表
	@GET("v3/process/getInitiateForApproveList")
	Flowable<DataResponse<PageModel<ApproverModel>>> getInitiateForApproveList(@Query("employeeId") String employeeId
			, @Query("approvalStatus") String approvalStatus);

	//  待审批列表
	@GET("v3/process/getToDoForApproveList")
	Flowable<DataResponse<PageModel<ApproverModel>>> getToDoForApproveList(@Query("employeeId") String employeeId);

	//	已审批列表
	@GET("v3/process/getApprovedList")
	Flowable<DataResponse<PageModel<ApproverModel>>> getApprovedList(@Query("employeeId") String employeeId);

	//  抄送列表
	@GET("v3/process/getCopyForApproveList")
	Flowable<DataResponse<PageModel<ApproverModel>>> getCopyForApproveList(
			@Query("employeeId") String employeeId
			, @Query("approvalStatus") String approvalStatus);

	//	审批中心列表
	//	qureyAPConditionList
	@FormUrlEncoded
	@POST("v3/process/qureyAPConditionList")
	Flowable<DataResponse<List<LeaveTemplateInfoModel>>> getLearnTaskList(
			@Field("applyEmpId") String applyEmpId
			, @Field("processScene") String processScene);

	//			v3/process/getApprovalDetails

	@FormUrlEncoded
	@POST("v3/process/getApprovalDetails")
	Flowable<DataResponse<ApprovalDetailModel>> getApprovalDetails(
			@Field("startEmpId")String startEmpId
			,@Field("processInstanceId")String processInstanceId
			,@Field("processScene")String processScene
	);
	//请假申请

	@GET("v3/oa/leave/getStartForm")
	Flowable<DataResponse<LeaveApprovalInfoModel>> getLeaveApproveInfo(@Query("conditionId") String conditionId);

	@GET("oa/reim/getStartForm")
	Flowable<DataResponse<LeaveApprovalInfoModel>> getReimApproveInfo(@Query("conditionId") String conditionId
			,@Query("approver")String approver);

	/**
	 * REIM_TYPE is only the Java name; on the wire the parameter is type.
	 */
	@GET("v3/attn/reimburse/queryTypeList")
	Flowable<DataResponse<List<QueryTypeListModel>>> queryReimburseType(@Query("type") String REIM_TYPE);

	@FormUrlEncoded
	@POST("attn/overview/appCellDay")
	Flowable<DataResponse<MonthlyCalendarModel>> appCellDay(@Field("day") String date);

	/**
	 * properties, copyList and approverList are plain strings, so any structure must be encoded by
	 * the caller. fileList is accepted only here, not by the repair-punch, out or overtime
	 * submissions.
	 */
	@FormUrlEncoded
	@POST("v3/oa/leave/start-process")
	Flowable<DataResponse<LeaveApprovalInfoModel>> submitLeave(
			@Field("conditionId") String conditionId
			, @Field("properties") String formProperties
			, @Field("copyList") String copies
			, @Field("approverList") String approver
			, @Field("fileList") String fileList);

	/**
	 * Takes the same fields as checkTime except curLeft, keeps the wire name uintType, and returns
	 * a list of LookDetailModel rows.
	 */
	@FormUrlEncoded
	@POST("v3/oa/leave/form/checkDetail")
	Flowable<DataResponse<List<LookDetailModel>>> checkDetail(
			@Field("uintType") String uintType
			, @Field("conditionId") String conditionId
			, @Field("start") String startTime
			, @Field("end") String endTime
			, @Field("hourPerDay") String hourPerDay
			, @Field("countType") String countType
			, @Field("leaveType") String leaveType);

	/**
	 * The uintType argument goes out under the wire name type. The values of the returned map
	 * carry curLeft and detail.countType, matching the curLeft and countType fields that checkTime
	 * takes.
	 */
	@FormUrlEncoded
	@POST("v3/oa/leave/form/checkLeaveType")
	Flowable<DataResponse<Map<String, CheckTypeModel>>> checkLeaveType(
			@Field("type") String uintType
			, @Field("conditionId") String conditionId);

	@FormUrlEncoded
	@POST("v3/oa/leave/form/checkTime")
	Flowable<DataResponse<LeaveCheckTimeModel>> checkTime(
			@Field("uintType") String uintType
			, @Field("conditionId") String conditionId
			, @Field("start") String startTime
			, @Field("end") String endTime
			, @Field("hourPerDay") String hourPerDay
			, @Field("curLeft") String curLeft
			, @Field("countType") String countType
			, @Field("leaveType") String leaveType);

	/**
	 * The out and overtime checks send only the condition and the range, with no unit,
	 * hours-per-day, quota or leave-type fields.
	 */
	@FormUrlEncoded
	@POST("oa/out/form/checkTime")
	Flowable<DataResponse<LeaveCheckTimeModel>> outCheckTime(
			@Field("conditionId") String conditionId
			, @Field("start") String startTime
			, @Field("end") String endTime);

	@FormUrlEncoded
	@POST("v3/oa/overtime/form/checkTime")
	Flowable<DataResponse<LeaveCheckTimeModel>> overtimeCheckTime(
			@Field("conditionId") String conditionId
			, @Field("start") String startTime
			, @Field("end") String endTime);

	/**
	 * The payload is Void, so only the DataResponse envelope carries information back.
	 */
	@FormUrlEncoded
	@POST("v3/process/approvalNotice")
	Flowable<DataResponse<Void>> approvalNotice(
			@Field("employeeId") String employeeId
			, @Field("taskId") String taskId
			, @Field("processInstanceId") String processInstanceId
			, @Field("scene") String scene);

	/**
	 * idea and ideaReason pass through unchecked, and scene is the same kind of value that
	 * approvalNotice and cancelApproval send.
	 */
	@FormUrlEncoded
	@POST("v3/process/approvalOperation")
	Flowable<DataResponse<Void>> approvalOperation(
			@Field("taskId") String taskId
			, @Field("processInstanceId") String processInstanceId
			, @Field("idea") String idea
			, @Field("ideaReason") String ideaReason
			, @Field("scene") String scene);

	/**
	 * Unlike approvalOperation, this takes no taskId; only the instance id and the scene are sent.
	 */
	@FormUrlEncoded
	@POST("v3/process/cancelApproval")
	Flowable<DataResponse<Void>> cancelApproval(
			@Field("processInstanceId") String processInstanceId
			, @Field("scene") String scene);


	//    获取oss 上传参数
	@POST("v3/common/getOssPolicy")
	Flowable<DataResponse<PolicyModel>> getOssPolicy();

	@GET("v3/process/queryProcessFunctions")
	Flowable<DataResponse<List<ApproverFunModel>>> queryProcessFunctions();

	//加班申请初始表单
	@GET("oa/overtime/getStartForm")
	Flowable<DataResponse<LeaveApprovalInfoModel>> getStartForm(@Query("conditionId") String conditionId);

	//    考勤外出
	@GET("attn/out/queryAvaOutList")
	Flowable<DataResponse<List<QueryAvaOutListModel>>> queryAvaOutList();

	//	获取个人异常列表
	@FormUrlEncoded
	@POST("v3/attn/report/exceptionList")
	Flowable<DataResponse<List<ExceptionListInfoModel>>> exceptionList(@Field("month") String month,
	                                                                   @Field("signNormal") String signNormal);

	/**
	 * Unlike exceptionList, this sends only the month.
	 */
	@FormUrlEncoded
	@POST("attn/overview/detailByEmpId")
	Flowable<DataResponse<AttendaceDetailInfoModel>> detailByEmpId(@Field("month") String month);

	//	获取补卡申请初始表单
	@FormUrlEncoded
	@POST("v3/oa/repairPunch/getStartForm")
	Flowable<DataResponse<LeaveApprovalInfoModel> >getRepairPunchStartForm(@Field("conditionId")String conditionId);

	//	申请新的补卡申请
	@FormUrlEncoded
	@POST("v3/oa/repairPunch/start-process")
	Flowable<DataResponse<LeaveApprovalInfoModel> >submitRepairPunch(@Field("conditionId") String conditionId
			, @Field("properties") String validateForm
			, @Field("copyList") String copies
			, @Field("approverList") String approver);
//	获取补卡异常类型
	@FormUrlEncoded
	@POST("v3/oa/repairPunch/getRepairPunchDateData")
	Flowable<DataResponse<TonicCardDateModel> >getRepairPunchDateData(@Field("repairPunchDate")String date);

	/**
	 * This works like getInitiateForApproveList plus an orderBy value; a null approvalStatus or
	 * orderBy is left out of the URL.
	 */
	@GET("v3/process/getScheduleForApproveList")
	Flowable<DataResponse<PageModel<ApproverModel>>> getScheduleForApproveList(@Query("employeeId") String employeeId
			, @Query("approvalStatus") String approvalStatus, @Query("orderBy") String orderBy);

	//	提交外出申请
	@FormUrlEncoded
	@POST("v3/oa/out/start-process")
	Flowable<DataResponse<LeaveApprovalInfoModel> > submitOutApply(@Field("conditionId")String conditionId
			,@Field("properties")String validateForm,@Field("copyList")String copies,@Field("approverList") String approver);

	//提交加班申请
	@FormUrlEncoded
	@POST("v3/oa/overtime/start-process")
	Flowable<DataResponse<LeaveApprovalInfoModel> >submitOverTime(@Field("conditionId")String conditionId
			,@Field("properties")String validateForm,@Field("copyList")String copies,@Field("approverList") String approver);

//	提交费用申请
	@Headers({"Content-Type: application/json" ,"Accept: application/json"})
	@POST("oa/reim/start-process")
	Flowable<DataResponse<LeaveApprovalInfoModel> >getreimApprove(@Body RequestBody body);
}
