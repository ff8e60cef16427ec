/*
 * Loads the three data sets of the learning mall fragment: a banner list, a college list and a
 * recommended course list. queryList starts the banner request and then at once starts the other
 * two, so all three run side by side and each result reaches the view through its own show method
 * in whatever order replies arrive. All three bind to the view's lifecycle and report failures
 * through the same showError, so one bad connection can produce up to three error calls.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearningBannerInfoModel;
import com.sollenia.train.po.LearningCollegeListModel;
import com.sollenia.train.po.LearningCurriculumListModel;
import com.sollenia.train.ui.LearningMallFragment;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * 学习商城
 */

public class LearningMallPresent extends BasePresent<LearningMallFragment> {

    /**
     * 功能描述：查询相关数据
     */
    public void queryList(){
        // The arguments "app", 1 and 10 are fixed; no paging state is kept here.
        NetApi.getTrainService().queryList("app",1,10)
                .compose(XApi.<DataResponse<List<LearningBannerInfoModel>>>getScheduler())
                .compose(XApi.<List<LearningBannerInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<LearningBannerInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<LearningBannerInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<LearningBannerInfoModel>> response) {
                        // response.data is handed over as is, whether empty or not.
                        getV().showSuccessData(response.data);
                    }
                });
        // Called right after subscribing rather than from onNext, so these requests neither wait
        // for the banner reply nor depend on its success.
        queryCollegeList();
        recommendQueryList();
    }

    /**
     * 功能描述：查询分类相关数据
     */
    public void queryCollegeList(){
        // Also callable on its own to reload just the college list.
        NetApi.getTrainService().queryCollegeList()
                .compose(XApi.<DataResponse<List<LearningCollegeListModel>>>getScheduler())
                .compose(XApi.<List<LearningCollegeListModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<LearningCollegeListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<LearningCollegeListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<LearningCollegeListModel>> response) {
                        getV().showSuccessCollegeData(response.data);
                    }
                });
    }

    /**
     * 功能描述：查询推荐相关数据
     */
    public void recommendQueryList(){
        // Takes no arguments; the whole recommended list comes in one reply.
        NetApi.getTrainService().recommendQueryList()
                .compose(XApi.<DataResponse<List<LearningCurriculumListModel>>>getScheduler())
                .compose(XApi.<List<LearningCurriculumListModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<LearningCurriculumListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<LearningCurriculumListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<LearningCurriculumListModel>> response) {
                        getV().showSuccessRecommendData(response.data);
                    }
                });
    }
}
