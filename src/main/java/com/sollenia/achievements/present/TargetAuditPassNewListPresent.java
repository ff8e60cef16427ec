/*
 * Presenter behind TargetAuditPassNewListFragment: it offers the same requests as
 * TargetAuditPassListPresent except the favourite check, namely reading and marking the
 * "confidence" hint, loading a task's targets, and favouriting a task. It holds no state, so
 * detail requests send empty strings for both the flag and the permission check. Every request
 * runs through XApi's scheduler and API transformer and is bound to the view's lifecycle before
 * results reach the fragment through getV(). Loading is shown only when the view is not already
 * showing it.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.TargetAuditPassNewListFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * 我的任务当前目标详情
 */

public class TargetAuditPassNewListPresent extends BasePresent<TargetAuditPassNewListFragment> {


    /**
     * 获取该员工是否浏览过
     */

    public void getReadInfo() {
        NetApi.getAchievementsService().getReadInfo("confidence")
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .compose(getV().<Boolean>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().showHintWin(response.data);

                    }
                });
    }

    /**
     * 添加浏览目标数据
     */

    public void addReadInfo() {
        // This call is bound to the lifecycle, so leaving the view before it completes drops the
        // result; success has no UI effect, and a failure only shows the error.
        NetApi.getAchievementsService().addReadInfo("confidence")
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .compose(getV().<Boolean>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {

                    }
                });
    }

    /**
     * 获取绩效考核的详情（目标）
     */
    public void getExamineTaskDetails(String taskId) {
        // Checking isShowingLoading first keeps a second request from showing loading again while
        // an earlier request's loading is still on screen.
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        // Both extra arguments are empty: no "Y" flag and no permission check, whatever context
        // the caller is in.
        NetApi.getAchievementsService().getExamineTaskDetails(taskId, "", "")
                .compose(XApi.<DataResponse<PerfEvaluateListModel>>getScheduler())
                .compose(XApi.<PerfEvaluateListModel>getApiTransformer())
                .compose(getV().<PerfEvaluateListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> response) {
                        getV().hideLoading();
                        getV().showTaskTargets(response.data);
                        String contributorsId = "";
                        if (response.data.getPerfEvaluateTaskTargetsModel() != null) {
                            for (int i = 0; i < response.data.getPerfEvaluateTaskTargetsModel().size(); i++)
                                contributorsId = contributorsId + response.data.getPerfEvaluateTaskTargetsModel().get(i).getId() + ",";
                        }

                    }
                });
    }

    /**
     * 绩效考核收藏
     */
    public void addMyTargets(String taskId, String bizCode) {
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        // "perf" tags the favourite as a performance evaluation item, as in the older presenter.
        NetApi.getAchievementsService().addMyTargets(taskId, bizCode, "perf")
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .compose(XApi.<Object>getApiTransformer())
                .compose(getV().<Object>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Object> response) {
                        // On success the view is checked for null before loading is hidden and
                        // updateUi runs; no toast is shown here.
                        if (getV() != null) {
                            getV().hideLoading();
                            getV().updateUi();
                        }
                    }
                });
    }
}
