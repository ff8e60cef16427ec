/*
 * Presenter behind TargetAuditPassListFragment: it loads a performance evaluation task's targets
 * together with their favourite status, reads and sets the "confidence" hint flag, and adds a task
 * to the user's favourites. Each request goes from NetApi through XApi's scheduler and API
 * transformer, and all except addReadInfo are then tied to the view's lifecycle before results
 * reach the fragment through getV(). The permCheck string given at construction is the only state,
 * and it is sent with every detail request. The detail and favourite calls show loading, and the
 * callback that ends each request hides it.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.TargetAuditPassListFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * 我的任务当前目标详情
 */

public class TargetAuditPassListPresent extends BasePresent<TargetAuditPassListFragment> {

    /**
     * Sent as the third argument of getExamineTaskDetails; the constructor replaces the empty
     * default.
     */
    String permCheck = "";

    public TargetAuditPassListPresent(String permCheck) {
        this.permCheck = permCheck;
    }

    //获取该员工是否浏览过
    public void getReadInfo() {
        // Asks whether the "confidence" hint has already been seen and hands the Boolean result
        // straight to showHintWin.
        NetApi.getAchievementsService().getReadInfo("confidence")
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .compose(getV().<Boolean>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Loading is hidden here even though this method never shows it, so a
                        // failure can also clear loading started by another request.
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().showHintWin(response.data);

                    }
                });
    }


    //获取绩效考核的详情（目标），同时查看收藏状态
    public void getExamineTaskDetails(String taskTargetId) {
        getV().showLoading();
        // The favourite check starts before the detail request and runs alongside it; neither
        // waits for the other, so favourite state and targets can arrive in either order.
        checkMyTargets(taskTargetId);
        // The empty second argument is the flag that TargetListPresent sets to "Y" for lower-level
        // examine tasks; this presenter always sends it empty.
        NetApi.getAchievementsService().getExamineTaskDetails(taskTargetId, "",permCheck)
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
                        // Loading is hidden on the first detail result, even if checkMyTargets is
                        // still pending.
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

    //绩效考核收藏
    public void addMyTargets(String taskId, String bizCode) {
        getV().showLoading();
        // "perf" tags the favourite as a performance evaluation item; on success the view's
        // updateUi runs and a toast confirms the favourite.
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
                        getV().hideLoading();
                        getV().updateUi();
                        getV().showToast("收藏成功！");
                    }
                });
    }


    //添加浏览目标数据
    public void addReadInfo() {
        // Marks the "confidence" hint as read. It is not bound to the lifecycle, so the update
        // screen opened right after does not cancel it. Success needs no UI change, and a failure
        // shows the error, if the screen is still there, without touching loading.
        NetApi.getAchievementsService().addReadInfo("confidence")
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (getV() != null) {
                            getV().showError(error);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {

                    }
                });
    }

    //查看收藏状态
    public void checkMyTargets(String taskId) {
        // Used by getExamineTaskDetails, but public, so the favourite status for taskId can also
        // be refreshed on its own.
        NetApi.getAchievementsService().checkMyTargets(taskId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .compose(getV().<Boolean>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // A failure here also hides the loading started by getExamineTaskDetails,
                        // even while the detail request is still running.
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // Only a result equal to Boolean.TRUE reaches showIsCollent; false or null
                        // leaves the view's favourite state as it was, so this call never clears a
                        // marked favourite.
                        if (response.data == Boolean.TRUE) {
                            getV().showIsCollent(response.data);
                        }

                    }
                });
    }

}
