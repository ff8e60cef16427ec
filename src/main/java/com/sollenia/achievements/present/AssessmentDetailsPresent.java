/*
 * Loads a task progress's examination details for the assessment details screen. It shows a
 * loading indicator around the request and sends either the targets or the error to the activity.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.AssessmentDetailsActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class AssessmentDetailsPresent extends BasePresent<AssessmentDetailsActivity> {
    /**
     * Set once by the constructor and sent unchanged with every details request.
     */
    String permCheck = "";

    public AssessmentDetailsPresent(String permCheck) {
        this.permCheck = permCheck;
    }

    public void getExamineTaskDetails(String taskProgressId,String checkRead) {
        // Skips showLoading when an indicator is already visible, so a repeated call does not
        // stack a second one.
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        NetApi.getAchievementsService().getExamineTaskDetails(taskProgressId, checkRead, permCheck)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // The loader is hidden on both the failure path and the success path
                        // before the view is updated.
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> perfEvaluateListModelDataListResponse) {
                        getV().hideLoading();
                        getV().showTaskTargets(perfEvaluateListModelDataListResponse.data);
                    }
                });

    }
}
