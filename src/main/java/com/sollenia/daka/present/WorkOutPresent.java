/*
 * Sends the reason for an abnormal attendance record and tells the activity when the service
 * accepts it. The request runs through the shared scheduler, the API transformer and the
 * activity's lifecycle binding. On failure the activity is not called, so it gets no signal at
 * all.
 */
package com.sollenia.daka.present;

import com.sollenia.daka.net.NetApi;
import com.sollenia.daka.ui.WorkOutActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class WorkOutPresent extends BasePresent<WorkOutActivity> {
    public void addAbnoramlReason(String abnormalId, String reason) {
        NetApi.getService().addAbnoramlReason(abnormalId, reason)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    public void onNext(DataResponse<Void> voidDataResponse) {
                        // The view is told only of success. The Void payload carries no data to
                        // pass on.
                        getV().addSuccess();
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    @Override
    public void detachV() {
        super.detachV();
    }
}
