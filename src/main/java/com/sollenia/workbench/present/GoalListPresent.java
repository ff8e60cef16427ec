/*
 * Loads the goal list for a fragment with two chained requests. The current task progress is
 * fetched first, and only if it returns data are the current targets requested and handed to the
 * fragment's list. The progress payload serves only as a gate; its contents are not passed on. A
 * missing payload shows the empty state, and the two requests report failures through different
 * error methods on the view.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.model.MyCurrentTaskProgressListModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.goal.GoalListFragment;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.TaskTargetsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * 目标列表 Present
 */

public class GoalListPresent extends BasePresent<GoalListFragment> {

    /**
     * 查看我当前的目标任务
     */
    public void getMyCurrentTaskProgress() {
        // Skips a second showLoading when a dialog is already on screen, for example on a repeated
        // refresh.
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        NetApi.getScheduleService().getMyCurrentTaskProgress()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<MyCurrentTaskProgressListModel>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<MyCurrentTaskProgressListModel> entity) {
                        // Loading is hidden before the targets request starts, so that second call
                        // runs without a spinner.
                        getV().hideLoading();
                        MyCurrentTaskProgressListModel model = entity.data;
                        if (model != null) {
                            /* 如果有数据，再去拿targetList */
                            getMyCurrentTargets();
                            return;
                        }
                        getV().showEmpty();
                    }
                });
    }

    /**
     * 查找我的目标
     */
    public void getMyCurrentTargets() {
        NetApi.getScheduleService().getMyCurrentTargets()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TaskTargetsModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Errors from this second request go to resetShowError instead of
                        // showError, and the loading state is not touched here.
                        getV().resetShowError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<TaskTargetsModel>> entity) {
                        getV().resetList(entity.data);
                    }
                });
    }
}
