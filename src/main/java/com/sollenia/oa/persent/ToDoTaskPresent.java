/*
 * Loads the three to-do lists shown by the to-do fragment: pending approvals for the current user,
 * learning tasks and exam tasks. requestToDoTaskList fires all three requests at once, and each
 * delivers its result to its own view callback as it arrives. The isRequesting flag suppresses
 * overlapping batches. Only the approval request clears the flag, so a new batch can start once
 * that request has completed or failed, whatever state the other two are in.
 */
package com.sollenia.oa.persent;

import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.ApproverModel;
import com.sollenia.oa.po.ExamTaskInfo;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.oa.ui.ToDoTaskFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ToDoTaskPresent extends BasePresent<ToDoTaskFragment> {
    /**
     * Set when a batch starts and cleared only in the approval request's onFailure or onComplete.
     */
    private boolean isRequesting;

    public void requestToDoTaskList() {
        // Repeated calls while a batch is in flight are ignored.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        getToDoForApproveList();
        geLearnTaskList();
        queryExamTaskList();
    }

    /**
     * 代办审批列表
     */
    public void getToDoForApproveList() {
        // Approvals are fetched for the user id that the application currently holds.
        NetApi.getAppService()
                .getToDoForApproveList(BaseApplication.getInstance().getNowUserId())
                .compose(XApi.<DataResponse<PageModel<ApproverModel>>>getScheduler())
                .compose(XApi.<DataResponse<PageModel<ApproverModel>>>getApiTransformer())
                .compose(getV().<DataResponse<PageModel<ApproverModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<ApproverModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        isRequesting = false;
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<ApproverModel>> pageModelDataResponse) {
                        // A null page body leaves the view untouched, but onComplete still clears
                        // the flag.
                        if (pageModelDataResponse.data != null) {
                            List<ApproverModel> list = pageModelDataResponse.data.getList();
                            getV().onApproverTaskSuccess(list);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isRequesting = false;
                    }
                });
    }

    /**
     * 待学列表
     */
    public void geLearnTaskList() {
        NetApi.getAppService()
                .getLearnTaskList("0", 1, 100)
                .compose(XApi.<DataResponse<PageModel<LearnTaskInfo>>>getScheduler())
                .compose(XApi.<DataResponse<PageModel<LearnTaskInfo>>>getApiTransformer())
                .compose(getV().<DataResponse<PageModel<LearnTaskInfo>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<LearnTaskInfo>>>() {

                    // A failure of the learning list is silent and leaves the view's earlier data
                    // as it is.
                    @Override
                    public void onFailure(NetError e) {
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<LearnTaskInfo>> pageModel) {
                        if (pageModel.data != null) {
                            List<LearnTaskInfo> list = pageModel.data.getList();
                            getV().onLearnTaskSuccess(list);
                        }
                    }
                });
    }

    /**
     * 考试任务列表
     */
    public void queryExamTaskList() {
        NetApi.getAppService()
                .queryExamTaskList("0", "0", 1, 100)
                .compose(XApi.<DataResponse<List<ExamTaskInfo>>>getScheduler())
                .compose(XApi.<DataResponse<List<ExamTaskInfo>>>getApiTransformer())
                .compose(getV().<DataResponse<List<ExamTaskInfo>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ExamTaskInfo>>>() {
                    @Override
                    public void onFailure(NetError e) {
                    }

                    @Override
                    public void onNext(DataResponse<List<ExamTaskInfo>> listDataResponse) {
                        // Unlike the other two lists, the data is passed to the view even when it
                        // is null.
                        List<ExamTaskInfo> list = listDataResponse.data;
                        getV().onExamTaskSuccess(list);
                    }
                });
    }

}
