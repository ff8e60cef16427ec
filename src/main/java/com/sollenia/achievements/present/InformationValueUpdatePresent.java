/*
 * Shows one evaluation task's targets for editing and sends the edited target actions back.
 * getExamineTaskDetails requests the task by id, with the two trailing query arguments left empty,
 * and hands the returned data to the activity's showTaskTargets. submitFrom sends a targets string
 * that the caller has already built. Each call raises the loading indicator first and hides it on
 * both success and failure; a failure reaches the activity as a NetError through showError.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.InformationValueUpdateActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * Description：信息价值更新
 */
public class InformationValueUpdatePresent extends BasePresent<InformationValueUpdateActivity> {

    /**
     * 考核任务详情
     *
     * @param evaluateTaskId 任务Id
     */
    public void getExamineTaskDetails(String evaluateTaskId) {
        getV().showLoading();
        NetApi.getAchievementsService().getExamineTaskDetails(evaluateTaskId, "", "")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> performanceGoalModelDataResponse) {
                        getV().hideLoading();
                        getV().showTaskTargets(performanceGoalModelDataResponse.data);
                    }
                });
    }

    /**
     * 更新目标结果
     *
     * @param targetsArray
     */
    public void submitFrom(String targetsArray) {
        getV().showLoading();
        // targetsArray goes to the service unchanged, so the caller is responsible for its format.
        // Here the API transformer is composed before the scheduler, the reverse of the order in
        // the details request.
        NetApi.getAchievementsService()
                .updateTargetsActions(targetsArray)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        getV().hideLoading();
                        getV().showToast("更新成功！");
                        // The activity is asked to finish before the UPDATE_INFO event is posted
                        // on the shared bus, and that event lets other subscribers of
                        // TargetDetailEvent learn that the information changed.
                        getV().finish();
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.UPDATE_INFO));
                    }
                });
    }

}
