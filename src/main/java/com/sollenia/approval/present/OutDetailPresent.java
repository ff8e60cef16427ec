package com.sollenia.approval.present;

import com.sollenia.approval.db.DBInterface;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApprovalDetailModel;
import com.sollenia.approval.ui.OutDetailsActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * One approval: loads its detail and acts on it (agree, refuse, cancel, remind).
 */
public class OutDetailPresent extends BasePresent<OutDetailsActivity> {

    private String empId;
    private String taskId;
    private String processInstanceId;
    private String scene;

    public void getDetail() {
        NetApi.getAppService().getApprovalDetails(empId, processInstanceId, scene)
                .compose(XApi.<DataResponse<ApprovalDetailModel>>getScheduler())
                .compose(XApi.<DataResponse<ApprovalDetailModel>>getApiTransformer())
                .compose(getV().<DataResponse<ApprovalDetailModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ApprovalDetailModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onDetailError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ApprovalDetailModel> response) {
                        if (response.data == null) {
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                        } else {
                            getV().onDetailSuccess(response.data);
                        }
                    }
                });
    }

    /**
     * idea "true" agrees, "false" refuses with the reason.
     */
    public void approvalOperation(final String idea, String reason) {
        NetApi.getAppService().approvalOperation(taskId, processInstanceId, idea, reason, scene)
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new Operation("true".equals(idea) ? ApprovalOperationEvent.Event.agree
                        : ApprovalOperationEvent.Event.refuse, "审批成功"));
    }

    public void cancelApproval() {
        NetApi.getAppService().cancelApproval(processInstanceId, scene)
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new Operation(ApprovalOperationEvent.Event.cancel, "撤回成功"));
    }

    /**
     * Reminds the approver of the waiting step; at most 3 times, counted in the local database.
     */
    public void approvalNotice(final String approverEmpId) {
        final String companyId = BaseApplication.getInstance().getNowUserCompanyId();
        final int count = DBInterface.instance().findReminderCount(companyId, approverEmpId, taskId, processInstanceId, scene);
        if (count >= 3) {
            getV().showToast("最多催办3次");
            return;
        }
        NetApi.getAppService().approvalNotice(approverEmpId, taskId, processInstanceId, scene)
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        DBInterface.instance().insertReminder(companyId, approverEmpId, taskId, processInstanceId, scene);
                        getV().showToast("催办成功,剩余" + (3 - count - 1) + "次");
                    }
                });
    }

    /**
     * Tells the lists and closes the detail after an agree, refuse or cancel.
     */
    private class Operation extends ApiSubcriber<DataResponse<Void>> {
        private final ApprovalOperationEvent.Event event;
        private final String message;

        Operation(ApprovalOperationEvent.Event event, String message) {
            this.event = event;
            this.message = message;
        }

        @Override
        protected void onStart() {
            super.onStart();
            getV().showLoading();
        }

        @Override
        public void onComplete() {
            getV().hideLoading();
        }

        @Override
        public void onFailure(NetError error) {
            getV().showError(error);
        }

        @Override
        public void onNext(DataResponse<Void> response) {
            BusProvider.getEventBus3().post(new ApprovalOperationEvent(event));
            getV().showToast(message);
            getV().finish();
        }
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
