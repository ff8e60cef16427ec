/*
 * Loads the details of one evaluation task for the leader evaluation activity.
 * getExamineTaskDetails requests the task by id with the two trailing query arguments empty. It
 * hands the response data to showSuccess when the call succeeds and the NetError to showError when
 * it fails. Unlike the goal and update presenters, it neither shows nor hides a loading indicator.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.selfevaluation.LeaderEvaluationInfoActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * Description：领导考评
 */
public class LeaderEvaluationPresent extends BasePresent<LeaderEvaluationInfoActivity> {


    /**
     * 考核任务详情
     *
     * @param evaluateTaskId 任务Id
     */
    public void getExamineTaskDetails(String evaluateTaskId) {
        NetApi.getAchievementsService().getExamineTaskDetails(evaluateTaskId, "", "")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> performanceGoalModelDataResponse) {
                        getV().showSuccess(performanceGoalModelDataResponse.data);
                    }
                });
    }
}
