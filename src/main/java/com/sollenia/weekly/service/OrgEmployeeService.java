/*
 * Loads the full employee list from the network into the shared OrgEmployeeManager instance. Each
 * start request runs onHandleIntent, which marks the manager as loading and sends the request. The
 * callback then either marks success and stores the list, or marks failure.
 */
package com.sollenia.weekly.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.service.po.EmployeePageModel;

import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class OrgEmployeeService extends IntentService {

	private OrgEmployeeManager mDepartEmpManager;

	public OrgEmployeeService() {
		super("OrgEmployeeService");

		// Uses the shared instance, so the status and list written here are what other callers of
		// instance() read.
		mDepartEmpManager = OrgEmployeeManager.instance();
	}

	@Override
	public void onCreate() {
		Logger.d("OrgEmployeeService onCreate");
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {

		// The intent's contents are only logged; every start triggers the same full reload.
		Logger.d("status: " + mDepartEmpManager.getStatus() + ", intent: " + intent);

		queryEmployeeList();
	}

	//查询员工信息表
	public void queryEmployeeList() {
		mDepartEmpManager.setStatus(OrgEmployeeManager.Status.QUERY_EMPLOYEE_LOADING);
		// Page 1 with a page size of 9999 asks for the whole employee list in one response.
		NetApi.getService().queryEmployeeList(null, 1, 9999).compose(XApi.<DataResponse<EmployeePageModel>>getApiTransformer())
				.compose(XApi.<DataResponse<EmployeePageModel>>getScheduler())
				.subscribe(new ApiSubcriber<DataResponse<EmployeePageModel>>() {
					@Override
					public void onFailure(NetError error) {
						mDepartEmpManager.setStatus(OrgEmployeeManager.Status.QUERY_EMPLOYEE_FAIL);
					}

					@Override
					public void onNext(DataResponse<EmployeePageModel> dataResponse) {
						EmployeePageModel pageModel = dataResponse.data;
						if (pageModel != null) {
							// The status is set to success before the list is stored.
							mDepartEmpManager.setStatus(OrgEmployeeManager.Status.QUERY_EMPLOYEE_SUCCESS);
							mDepartEmpManager.setEmployeeInfoModels(pageModel.getModelList());
						} else {
							// A response without data goes through the same failure handler, so
							// the status ends at QUERY_EMPLOYEE_FAIL.
							onFailure(new NetError("获取部门信息失败", NetError.NoDataError));
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		Logger.d("OrgEmployeeService onDestroy");
		super.onDestroy();
	}

	public static void launchService(Context ctx) {
		Intent intent = new Intent(ctx, OrgEmployeeService.class);
		ctx.startService(intent);
	}
}
