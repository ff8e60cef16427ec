/*
 * Fetches one task progress's examination details for the completion evaluation fragment and
 * forwards either the model or the network error to it.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.selfevaluation.CompletionEvaluationFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class CompletionEvaluationPresent extends BasePresent<CompletionEvaluationFragment> {

    public void getExamineTaskDetails(String taskProgressId) {
        // Makes the same request as the appraisal interview presenter. checkRead and permCheck are
        // sent empty, XApi's scheduler and API transformers are applied, and the stream is bound
        // to the fragment's lifecycle.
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
                        // The view receives only the response's data, not the wrapper.
                        getV().showSuccess(perfEvaluateListModelDataListResponse.data);
                    }
                });

    }
}
