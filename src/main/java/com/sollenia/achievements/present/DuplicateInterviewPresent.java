/*
 * Loads the examination details of one assessment task progress for the interview fragment, then
 * passes the returned model to showSuccess or the error to showError.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.DuplicateInterviewFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class DuplicateInterviewPresent extends BasePresent<DuplicateInterviewFragment> {

    public void getExamineTaskDetails(String assessTaskProgressId) {
        NetApi.getAchievementsService()
                .getExamineTaskDetails(assessTaskProgressId,"","")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> data) {
                        getV().showSuccess(data.data);
                    }
                });


    }
}
