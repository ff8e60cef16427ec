/*
 * Loads ranking data when asked and hands it straight to the fragment. The request runs through
 * the shared scheduler, the API transformer and the fragment's lifecycle binding. A failed request
 * is ignored, so the view gets no callback and keeps whatever it showed before.
 */
package com.sollenia.daka.present;

import com.sollenia.daka.net.NetApi;
import com.sollenia.daka.po.DakaRankingModel;
import com.sollenia.daka.ui.DakaRankingFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class DakaRankingPresent extends BasePresent<DakaRankingFragment> {
    public void getRankingList() {
        NetApi.getService().getRankingList()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<DakaRankingModel>>() {
                    @Override
                    public void onNext(DataResponse<DakaRankingModel> response) {
                        getV().showInfo(response.data);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * Only delegates, because this presenter holds no timers or other resources to release.
     */
    @Override
    public void detachV() {
        super.detachV();
    }
}
