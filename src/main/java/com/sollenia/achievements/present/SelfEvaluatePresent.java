/*
 * Requests the details of one assessment task by id for SelfEvaluationInfoActivity and passes the
 * whole model to showSuccess, or the network error to showError. Unlike the same request in
 * SelfEvaluationPresent, no loading indicator is shown or hidden around it.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.selfevaluation.SelfEvaluationInfoActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class SelfEvaluatePresent extends BasePresent<SelfEvaluationInfoActivity>{

    /**
     * 获取考核任务详情
     * @param id
     */
    public void getExamineTaskDetails(String id){
        // The two trailing arguments are always empty strings, so only the id varies between
        // calls.
        NetApi.getAchievementsService()
                .getExamineTaskDetails(id,"","")
                .compose(XApi.<DataResponse<PerfEvaluateListModel>>getScheduler())
                .compose(XApi.<PerfEvaluateListModel>getApiTransformer())
                .compose(getV().<DataResponse<PerfEvaluateListModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> response) {       //考核任务详情
                        getV().showSuccess(response.data);
                    }
                });
    }
}
