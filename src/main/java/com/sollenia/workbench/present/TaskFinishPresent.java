/*
 * Loads one employee's task list page by page for a fragment view, querying the schedule service
 * with the employee id given at construction and the flag "Y". Each page result passes through the
 * API transformer, the scheduler and the view's lifecycle binding before it reaches the view. Page
 * bookkeeping is left to the PagePresent base class.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.task.TaskFinishFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class TaskFinishPresent extends PagePresent<TaskFinishFragment> {
    /**
     * Employee id fixed at construction and sent with every page request.
     */
    String empId;

    public TaskFinishPresent(String empId) {
        this.empId = empId;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int size) {
        NetApi.getScheduleService()
                .getEmpTaskDetail(empId, "", "Y", page, size)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskListModel.TaskItemModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<TaskListModel.TaskItemModel>> data) {
                        List<TaskListModel.TaskItemModel> datas = data.data;
                        int size = ListUtils.getSize(datas);
                        // loadSuccess receives this page's item count and the server's totalRow
                        // before isHasMore() is read, so the flag given to resetList is read after
                        // the page just loaded has been recorded.
                        loadSuccess(isLoadMore, size, data.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), datas);
                    }
                });
    }
}
