/*
 * Fetches one task progress's examination details for the appraisal interview fragment and passes
 * either the model or the network error to that fragment.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.selfevaluation.AppraisalInterviewFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class AppraisalInterviewPresent extends BasePresent<AppraisalInterviewFragment> {

    public void getExamineTaskDetails(String taskProgressId) {
        // Sends checkRead and permCheck as empty strings. The stream is moved onto XApi's
        // schedulers, passed through its API transformer, and bound to the fragment's lifecycle so
        // that it ends with the view.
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
                    public void onNext(DataResponse<PerfEvaluateListModel> perfEvaluateListModelDataListResponse) {
                        // Only the data payload of the response is handed to the view.
                        getV().showSuccess(perfEvaluateListModelDataListResponse.data);
                    }
                });

    }
}
