/*
 * Serves a paged fragment that lists approvals the current user started or was copied on, and
 * sends reminders for them. queryType and status, set by the owner before loading, choose the
 * service endpoint and its filter, and loadData updates the paging state and then the fragment's
 * list. approvalNotice reads a local count of earlier reminders and refuses once three are
 * recorded. After a successful send it stores a new reminder row and reports how many reminders
 * are left.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.db.DBInterface;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApproverModel;
import com.sollenia.approval.ui.MyInitiateFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

//我发起的审批
public class MyInitiatePresent extends PagePresent<MyInitiateFragment> {

    /**
     * Compared with NetApi.QueryType.my_getCopy's type, and any other value, including null,
     * selects the initiated list.
     */
    private String queryType;  //两种不同的tab查询
    /**
     * Passed unchanged to whichever list endpoint is chosen.
     */
    private String status;

    /**
     * Only the user id and status are sent; start and limit come with the PagePresent signature.
     */
    @Override
    public void loadData(final boolean isLoadMore, int start, int limit) {
        (NetApi.QueryType.my_getCopy.getType().equals(getQueryType())
                ? NetApi.getAppService().getCopyForApproveList(BaseApplication.getInstance().getNowUserId(), status)
                : NetApi.getAppService().getInitiateForApproveList(BaseApplication.getInstance().getNowUserId(), status))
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
                        List<ApproverModel> list = (response.data != null) ? response.data.getList() : null;
                        int listSize = ListUtils.getSize(list);
                        // The page size is given for both counts, and loadSuccess runs before
                        // isHasMore() is read on the next line.
                        loadSuccess(isLoadMore, listSize, listSize);
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }

    /**
     * 催办
     * @param companyId          公司id
     * @param empId              员工id
     * @param taskId             任务id
     * @param processInstanceId  处理id
     * @param scene              审批场景
     */
    public void approvalNotice(String companyId, String empId, String taskId, String processInstanceId, final String scene){
         // The count is read once here, and the success handler below uses this same value to
         // compute how many reminders remain.
         int count = DBInterface.instance().findReminderCount(companyId, empId, taskId, processInstanceId, scene);
         // The limit rests only on local rows matched by company, employee, task, process instance
         // and scene, and reaching it skips the server call entirely.
         if(count >= 3){ //本地记录的催办次数判断
             getV().showToast("最多催办3次");
             return;
         }

        // companyId is used only for the local records and is not sent to the service.
        NetApi.getAppService().approvalNotice(empId, taskId, processInstanceId, scene)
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
                        // On failure no row is stored, so a failed send does not use up one of the
                        // three reminders.
                        getV().showError(error);

                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        // The row is added only after the server accepts the reminder.
                        DBInterface.instance().insertReminder(companyId, empId, taskId, processInstanceId, scene);
                        // Subtracting one more counts the send just made; e.g. count 0 gives 2
                        // left and count 2 gives 0 left.
                        getV().approvalNotice((3 -count)-1);
                    }
                });
    }

    public String getQueryType() {
        return queryType;
    }

    /**
     * Must be set before loadData, because it chooses between the copied and initiated lists.
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Must be set before loadData, because it is the filter both list endpoints receive.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
