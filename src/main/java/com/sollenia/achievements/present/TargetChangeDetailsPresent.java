/*
 * Presenter behind TargetChangeDetailActivity: it shows a task's current targets together with its
 * change requests, and approves or recalls a change. Loading the screen is a two-step chain:
 * getExamineTaskDetails shows the targets and starts loadTargetsChange with the same id only on
 * success, so loading stays visible until the second request finishes or either one fails. On
 * success, approve and recall each close the activity and post a SUBMIT_AUDIT TargetDetailEvent on
 * the EventBus for any subscribers. Every request runs through XApi's scheduler and API
 * transformer and is bound to the view's lifecycle.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.TargetChangeInfoListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.TargetChangeDetailActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class TargetChangeDetailsPresent extends BasePresent<TargetChangeDetailActivity> {

    /**
     * 根据绩效考核id获取目标变更的当前目标
     */
    public void getExamineTaskDetails(String id) {
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        // The empty flag and permission check mean this screen asks only for the plain task
        // details.
        NetApi.getAchievementsService().getExamineTaskDetails(id, "", "")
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
                        // Loading is left on at this point; loadTargetsChange hides it when the
                        // change list arrives or the request fails.
                        getV().showTaskTargets(response.data);
                        loadTargetsChange(id);
                    }
                });
    }

    //根据关联任务id获取相对应的变更信息
    public void loadTargetsChange(String taskId) {
        // Receives the same id that getExamineTaskDetails loaded, and always sends an empty second
        // argument.
        NetApi.getAchievementsService().loadTargetsChange(taskId, "")
                .compose(XApi.<DataResponse<List<TargetChangeInfoListModel>>>getScheduler())
                .compose(XApi.<List<TargetChangeInfoListModel>>getApiTransformer())
                .compose(getV().<List<TargetChangeInfoListModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TargetChangeInfoListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<TargetChangeInfoListModel>> response) {
                        getV().hideLoading();
                        getV().showTargetChangeInfo(response.data);

                    }
                });

    }

    /**
     * 目标变更审核\审批
     */
    public void updateEvaluateTaskProgress(String taskId, String taskStatus, String operate) {
        getV().showLoading();
        // taskStatus and operate are passed unchanged to examTaskProgress; whatever they request,
        // success shows the "审核通过" toast.
        NetApi.getAchievementsService().examTaskProgress(taskId, taskStatus, operate)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<String>bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            @Override
            public void onFailure(NetError error) {
                getV().hideLoading();
                getV().showError(error);
            }

            @Override
            public void onNext(DataResponse<String> response) {
                getV().hideLoading();
                getV().showToast("审核通过");
                // finish() only schedules the activity to close, so the event on the next line is
                // still posted.
                getV().finish();
                BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_AUDIT));
            }
        });
    }

    /**
     * 目标变更撤回
     */
    public void recallTaskProgress(String taskId) {
        getV().showLoading();
        // Recall takes only the task id; on success it closes the screen and posts the same
        // SUBMIT_AUDIT event as an approval, so subscribers cannot tell the two apart.
        NetApi.getAchievementsService().recallTaskProgress(taskId)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<String>bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            @Override
            public void onFailure(NetError error) {
                getV().hideLoading();
                getV().showError(error);
            }

            @Override
            public void onNext(DataResponse<String> response) {
                getV().hideLoading();
                getV().showToast("目标变更已撤回");
                getV().finish();
                BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_AUDIT));
            }
        });
    }
}
