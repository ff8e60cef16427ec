/*
 * Loads one task's details for the leaders' completion evaluation fragment. The lookup key is a
 * task progress id, passed in the task-id slot of the same service call the other presenters use.
 * On success the fragment gets both the whole model and its task-targets part; on failure it gets
 * the NetError.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.selfevaluation.LeadersCompletionEvaluationFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * Description：绩效评定列表详情
 */
public class LeadersCompletionEvaluationPresent extends BasePresent<LeadersCompletionEvaluationFragment> {


    /**
     * 考核任务详情
     *
     * @param taskProgressId 任务进度Id
     */
    public void getExamineTaskDetails(String taskProgressId) {
        NetApi.getAchievementsService().getExamineTaskDetails(taskProgressId, "", "")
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
                        // The targets part is read from the same response, so the fragment gets
                        // the model and its targets from one request in a single call.
                        getV().showSuccess(performanceGoalModelDataResponse.data,performanceGoalModelDataResponse.data.getPerfEvaluateTaskTargetsModel());
                    }
                });
    }
}
