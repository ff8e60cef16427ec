/*
 * Presenter behind ApprovalProgressFragment for the approval lists and for the actions on one
 * approval. loadData fetches the current user's to-do list when queryType is my_approval, or the
 * schedule list otherwise, and hands each page back through loadSuccess and resetList.
 * approvalOperation sends an agree or refuse decision, posts the matching event on the bus and
 * then tells the view. approvalNotice checks a local count before reminding the approver and
 * records each reminder the server accepts. Every request passes through the same scheduler, API
 * transformer and lifecycle binding to the view.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.db.DBInterface;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApproverModel;
import com.sollenia.approval.ui.ApprovalProgressFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.event.BusProvider;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

/**
 * Approval home lists: my_approval loads the approvals waiting for me, any other type the
 * progress of the ones I started.
 */
public class ApprovalProgressPresent extends PagePresent<ApprovalProgressFragment> {

    /**
     * Null, or any value other than my_approval, selects the schedule list, so setQueryType must
     * be called before loadData to get the to-do list.
     */
    private String queryType;

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {
        // Both lists are fetched for the logged-in user's id, never for another employee.
        String employeeId = BaseApplication.getInstance().getNowUserId();
        (NetApi.QueryType.my_approval.getType().equals(queryType)
                ? NetApi.getAppService().getToDoForApproveList(employeeId)
                : NetApi.getAppService().getScheduleForApproveList(employeeId, null, null))
                .compose(XApi.<DataResponse<PageModel<ApproverModel>>>getScheduler())
                .compose(XApi.<DataResponse<PageModel<ApproverModel>>>getApiTransformer())
                .compose(getV().<DataResponse<PageModel<ApproverModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<ApproverModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<ApproverModel>> response) {
                        // When the response has no data body, list stays null and is passed on as
                        // null.
                        List<ApproverModel> list = response.data != null ? response.data.getList() : null;
                        int listSize = ListUtils.getSize(list);
                        // loadSuccess runs first, so that isHasMore, read on the next line,
                        // reflects this page.
                        loadSuccess(isLoadMore, listSize, listSize);
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }

    /**
     * Agrees (idea "true") or refuses with a reason; listeners hear agree or refuse.
     */
    public void approvalOperation(final String taskId, final String processInstanceId, final String idea, String reason, String scene) {
        NetApi.getAppService().approvalOperation(taskId, processInstanceId, idea, reason, scene)
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        // Only the exact string true posts agree; any other idea, null included,
                        // posts refuse. The event goes out before the view callback.
                        BusProvider.getEventBus3().post(new ApprovalOperationEvent("true".equals(idea)
                                ? ApprovalOperationEvent.Event.agree : ApprovalOperationEvent.Event.refuse));
                        getV().approvalOperationSuccess(processInstanceId, taskId);
                    }
                });
    }

    /**
     * Reminds the approver; at most 3 times per approval, counted in the local database.
     */
    public void approvalNotice(final String companyId, final String empId, final String taskId, final String processInstanceId, final String scene) {
        // The count is read from the local database on the calling thread, keyed by all five
        // arguments; at 3 or more, nothing is sent.
        final int count = DBInterface.instance().findReminderCount(companyId, empId, taskId, processInstanceId, scene);
        if (count >= 3) {
            getV().showToast("最多催办3次");
            return;
        }
        // companyId scopes only the local count; the server call does not take it.
        NetApi.getAppService().approvalNotice(empId, taskId, processInstanceId, scene)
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
                        // A reminder is stored only after the server accepts it, so a failed send
                        // does not use up the limit.
                        DBInterface.instance().insertReminder(companyId, empId, taskId, processInstanceId, scene);
                        // Reports the remaining reminders from the count read before sending:
                        // count 0 reports 2, and count 2 reports 0.
                        getV().approvalNotice(3 - count - 1);
                    }
                });
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
