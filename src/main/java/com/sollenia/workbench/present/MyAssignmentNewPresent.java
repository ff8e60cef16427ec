/*
 * Pages through the assigned task list for MyAssignmentNewFragment by implementing the loadData
 * hook that PagePresent drives. Each response's size and the server's total row count are fed back
 * into the inherited paging state before the list goes to the view.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.task.MyAssignmentNewFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class MyAssignmentNewPresent extends PagePresent<MyAssignmentNewFragment> {

    String empId;

    public MyAssignmentNewPresent(String empId) {
        this.empId = empId;
    }

    /**
     * Adds nothing to the inherited refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {
        NetApi.getScheduleService().getMyAssignTask(page, pageSize)
                .compose(XApi.<DataResponse<List<TaskListModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<TaskListModel>>>getScheduler())
                .compose(getV().<DataResponse<List<TaskListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskListModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // The isLoadMore flag is passed along, so a failed next page and a failed
                        // first load are reported separately.
                        getV().onError(isLoadMore,e);
                    }

                    @Override
                    public void onNext(DataResponse<List<TaskListModel>> response) {
                        List<TaskListModel> data = response.data;
                        // A null list counts as size 0 here.
                        int size = ListUtils.getSize(data);
                        // Records this page's size and totalRow in the inherited paging state
                        // before isHasMore() is read for the view on the next line.
                        loadSuccess(isLoadMore,size,response.totalRow);
                        getV().resetList(isLoadMore,isHasMore(),data);
                    }

                });
    }
}
