/*
 * Requests the QR code for one position and reports back to PictureShareActivity: the image URL on
 * success, or a fixed business error on failure. The request runs through XApi's scheduler and is
 * bound to the activity's lifecycle, so the subscription ends with that lifecycle.
 */
package com.sollenia.referral.present;

import android.support.annotation.NonNull;

import com.sollenia.referral.net.NetApi;
import com.sollenia.referral.po.ReferralPositionModel;
import com.sollenia.referral.ui.PictureShareActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class PictureSharePresent extends BasePresent<PictureShareActivity> {

    public void createJobQRCode(@NonNull ReferralPositionModel positionModel) {
        NetApi.getService()
                .createJobQRCode(positionModel.getId(), null)
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // The server's error is replaced by a generic message; the activity still
                        // builds the poster after showing it.
                        getV().createQRCodeError(new NetError("生成二维码失败", NetError.BusinessError));
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().createQRCode(response.data);
                    }
                });
    }


}
