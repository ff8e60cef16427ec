/*
 * Lists another employee's task items page by page for OtherAssignmentTaskNewFragment, and checks
 * whether a task allows creating new ones. loadData is the PagePresent hook and treats the first
 * page differently. An empty first page skips the paging bookkeeping and goes to resetShowList,
 * while a non-empty one also updates the total list view. checkCreatedTask is separate and passes
 * the server's answer straight to showUi.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.model.CheckCreatedTaskModel;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.task.OtherAssignmentTaskNewFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class OtherAssignmentTaskNewPresent extends PagePresent<OtherAssignmentTaskNewFragment> {

    /**
     * Employee whose tasks are listed; sent as the first argument of every page request.
     */
    String empId;

    public OtherAssignmentTaskNewPresent(String empId) {
        this.empId = empId;
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {
        // The empty string and "N" are fixed and sent the same way for every page.
        NetApi.getScheduleService().getEmpTaskDetail(empId,"", "N", page, pageSize)
                .compose(XApi.<DataResponse<List<TaskListModel.TaskItemModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<TaskListModel.TaskItemModel>>>getScheduler())
                .compose(getV().<DataResponse<List<TaskListModel.TaskItemModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskListModel.TaskItemModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore,error);
                    }

                    @Override
                    public void onNext(final DataResponse<List<TaskListModel.TaskItemModel>> response) {
                        List<TaskListModel.TaskItemModel> data = response.data;
                        int size = ListUtils.getSize(data);
                        // First page: only a non-empty list records paging state and resets the
                        // list. For example, 3 items with totalRow 10 reach resetList and
                        // resetShowTotalList, while an empty or null list reaches only
                        // resetShowList and loadSuccess is not called.
                        if(!isLoadMore){
                            if(data!=null&&data.size()>0){
                                loadSuccess(isLoadMore,size,response.totalRow);
                                getV().resetList(isLoadMore,isHasMore(),data);
                                getV().resetShowTotalList(data);
                            }else{
                                getV().resetShowList(data);
                            }
                        }else{
                            // Later pages always update the paging state and go through resetList,
                            // even when the page is empty.
                            loadSuccess(isLoadMore,size,response.totalRow);
                            getV().resetList(isLoadMore,isHasMore(),data);
                        }
                    }

                });
    }

    /**
     * A failure shows the error. A success passes the response data to showUi, even if it is null.
     */
    public void checkCreatedTask(String taskId) {//判断是否可创建任务
        NetApi.getScheduleService().checkCreatedTask(taskId)
                .compose(XApi.<DataResponse<CheckCreatedTaskModel>>getApiTransformer())
                .compose(XApi.<DataResponse<CheckCreatedTaskModel>>getScheduler())
                .compose(getV().<DataResponse<CheckCreatedTaskModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CheckCreatedTaskModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<CheckCreatedTaskModel> checkCreatedTaskModelDataResponse) {
                        getV().showUi(checkCreatedTaskModelDataResponse.data);
                    }

                });
    }

}
