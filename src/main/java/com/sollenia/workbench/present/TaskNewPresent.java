/*
 * Drives a task fragment through three requests that run one after another: a page of tasks
 * queried with an empty employee id and the flag "N", then the current user's targets, then a
 * check on created tasks. Each request starts only from the previous one's onNext, so a failure
 * anywhere stops the rest of the chain for that load. Every successful page load, load-more
 * included, repeats the two follow-up requests. The results go to different methods and overloads
 * on the same view.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.workbench.model.CheckCreatedTaskModel;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.task.TaskNewFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.model.TaskTargetsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class TaskNewPresent extends PagePresent<TaskNewFragment> {

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int size) {
        NetApi.getScheduleService()
                .getEmpTaskDetail("", "", "N", page, size)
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
                        loadSuccess(isLoadMore, size, data.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), datas);
                        getV().showMoreEmpty(datas);
                        // Chained here so the targets are fetched only after a page has loaded
                        // successfully.
                        getMyCurrentTargets();
                    }
                });

    }

    /**
     * Fetches the user's current targets and keeps only those whose scoreFlag is empty or "N". It
     * passes them to the view's single-argument resetList, then triggers checkCreatedTask.
     */
    public void getMyCurrentTargets() {
        NetApi.getScheduleService()
                .getMyCurrentTargets()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskTargetsModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<TaskTargetsModel>> data) {
                        List<TaskTargetsModel> datas = data.data;
                        List<TaskTargetsModel> dataList = new ArrayList<>();
                        for (int i = 0; i < ListUtils.getSize(datas); i++) {
                            // TextUtils.isEmpty is true for both null and "", so the short-circuit
                            // keeps equals from running on null; for example, flags null, "N" and
                            // "Y" keep the first two targets and drop the third.
                            if (TextUtils.isEmpty(datas.get(i).getScoreFlag()) ||
                                    datas.get(i).getScoreFlag().equals("N")) {
                                dataList.add(datas.get(i));
                            }
                        }
                        getV().resetList(dataList);
                        // Last step of the chain; it runs only after the filtered target list has
                        // reached the view.
                        checkCreatedTask();
                    }
                });
    }

    /**
     * Sends an empty string argument to checkCreatedTask and hands the returned model to showUi
     * unchanged; a failure only shows an error.
     */
    public void checkCreatedTask() {
        NetApi.getScheduleService()
                .checkCreatedTask("")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CheckCreatedTaskModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CheckCreatedTaskModel> data) {
                        getV().showUi(data.data);
                    }
                });
    }
}
