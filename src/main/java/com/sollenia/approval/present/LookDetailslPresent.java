/*
 * Fetches detail rows for a leave range. The constructor captures every query parameter once, and
 * checkDetail sends them unchanged, giving the view either the returned list or the error.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.model.LookDetailModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.leave.LookDetailsActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class LookDetailslPresent extends BasePresent<LookDetailsActivity> {

    String uintType;
    String startTimeSlot;
    String endTimeSlot;
    String hourPerDay;
    String  countType ;
    String leaveType ;
    String id ;

    /**
     * The constructor takes id first, but checkDetail sends uintType first and id second, so the
     * two orders differ.
     */
    public LookDetailslPresent(String id,String uintType, String startTimeSlot, String endTimeSlot, String hourPerDay, String countType, String leaveType) {
        this.id = id;
        this.uintType = uintType;
        this.startTimeSlot = startTimeSlot;
        this.endTimeSlot = endTimeSlot;
        this.hourPerDay = hourPerDay;
        this.countType = countType;
        this.leaveType = leaveType;
    }

    /**
     * No loading indicator is shown, and repeated calls resend the same stored parameters.
     */
    public void checkDetail() {
        NetApi.getAppService().checkDetail(uintType,id,startTimeSlot,endTimeSlot,hourPerDay,countType,leaveType)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<LookDetailModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<LookDetailModel>> data) {
                        getV().checkDetailSuccess(data.data);
                    }

                });
    }

}
