/*
 * Loads approval lists for a paged fragment and submits approval decisions. The isFinish flag, set
 * by the owner before loading, decides whether loadData fetches items still waiting on the current
 * user or items already handled. The results update PagePresent's paging state and then the
 * fragment's list. approvalOperation sends one decision with a loading indicator shown, posts an
 * agree or refuse event on the event bus and then tells the fragment the outcome.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApproverModel;
import com.sollenia.approval.ui.MyApprovedFragment;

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

public class MyApprovalPresent extends PagePresent<MyApprovedFragment> {

    /**
     * Defaults to false, so unless setFinish(true) is called, loadData requests the pending list.
     */
    private boolean isFinish; //是否审批完成 false未完成 true完成

    /**
     * The request carries only the current user's id; start and limit come with the PagePresent
     * signature but are not sent.
     */
    @Override
    public void loadData(final boolean isLoadMore, int start, int limit) {
        (!isFinish //未完成
                ? NetApi.getAppService().getToDoForApproveList(BaseApplication.getInstance().getNowUserId())
                : NetApi.getAppService().getApprovedList(BaseApplication.getInstance().getNowUserId()))
                .compose(XApi.<DataResponse<PageModel<ApproverModel>>>getScheduler())
                .compose(XApi.<DataResponse<PageModel<ApproverModel>>>getApiTransformer())
                .compose(getV().<DataResponse<PageModel<ApproverModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<ApproverModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // isLoadMore lets the fragment tell a failed refresh from a failed next
                        // page.
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<ApproverModel>> response) {
                        // A response without a data block leaves list null, and that null is still
                        // handed to the fragment below.
                        List<ApproverModel> list = (response.data != null) ? response.data
                                .getList() : null;
                        int listSize = ListUtils.getSize(list);
                        // The page size is given for both counts, and loadSuccess runs before
                        // isHasMore() is read on the next line.
                        loadSuccess(isLoadMore, listSize, listSize);
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }

    /**
     * @param taskId             任务id
     * @param processInstanceId  处理id
     * @param idea               意见
     * @param remark             意见备注
     * @param scene              审批场景
     */
    public void approvalOperation(String taskId, String processInstanceId, String idea, String remark, final String scene){
        // idea decides which event is posted below, and only the exact string "true" counts as
        // agreement.
        NetApi.getAppService().approvalOperation(taskId, processInstanceId, idea, remark, scene)
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>(){
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The indicator is shown in onStart and hidden in onComplete, which
                        // brackets the request.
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
                        // Calling equals on the literal keeps a null idea from throwing; null,
                        // like any other value, takes the refuse branch.
                        if("true".equals(idea)) {
                            BusProvider.getEventBus3().post(new ApprovalOperationEvent(ApprovalOperationEvent.Event.agree));
                        }else{
                            BusProvider.getEventBus3().post(new ApprovalOperationEvent(ApprovalOperationEvent.Event.refuse));
                        }
                        // The fragment receives the same idea and scene that were passed in, so it
                        // can tell which approval finished and with which choice.
                        getV().approvalOperationSuccess(idea, scene);
                    }
                });
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Must be set before loadData to choose between the pending and handled lists.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
