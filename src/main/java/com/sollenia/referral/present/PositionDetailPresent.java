/*
 * Holds the position handed in by the detail screen and serves it back without a network call.
 * getPositionDetail shows it, or shows a NoDataError when it is null, and getPositionModel exposes
 * the same object.
 */
package com.sollenia.referral.present;

import com.sollenia.referral.po.ReferralPositionModel;
import com.sollenia.referral.ui.PositionDetailActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.NetError;

public class PositionDetailPresent extends BasePresent<PositionDetailActivity> {
    private final String id;
    private ReferralPositionModel mPositionModel;

    public PositionDetailPresent(String id, ReferralPositionModel positionModel) {
        this.id = id;
        mPositionModel = positionModel;
    }

    public void getPositionDetail() {
        // A null model given at construction always leads to the error path, since nothing in this
        // class replaces it.
        if (mPositionModel != null) {
            getV().showPositionDetail(mPositionModel);
        } else {
            getV().showDetailError(new NetError("获取数据失败", NetError.NoDataError));
        }
    }

    public ReferralPositionModel getPositionModel() {
        return mPositionModel;
    }
}
