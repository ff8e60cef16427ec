/*
 * Backs the schedule edit screen with three requests to the schedule service, each reporting its
 * result through getV(): loading one schedule by the id given at construction, submitting an
 * edited ScheduleBean, and deleting that schedule. The id is fixed for the presenter's life and is
 * set on every ScheduleBean it hands out. A successful load caches a bean in mScheduleBean, which
 * getScheduleBean later returns; if no load has succeeded, getScheduleBean creates one on first
 * use.
 */
package com.sollenia.calendar.present;

import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.model.ScheduleModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.ScheduleEditActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ScheduleEditPresent extends BasePresent<ScheduleEditActivity> {

    /**
     * Set once in the constructor and used by every request and every bean produced here.
     */
    private final String scheduleId;
    /**
     * Null until a load succeeds or getScheduleBean is first called, and replaced by a new bean on
     * each successful load.
     */
    private ScheduleBean mScheduleBean;

    public ScheduleEditPresent(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void getScheduleById() {
        NetApi
                .getScheduleService()
                .getScheduleById(scheduleId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<ScheduleModel>>() {
                    @Override
                    protected void onFailure(NetError error) {
                        getV().onDetailError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ScheduleModel> dataResponse) {
                        // A response with null data counts as a failure, so the view gets
                        // onDetailError with NoDataError instead of onDetailSuccess.
                        ScheduleModel data = dataResponse.data;
                        if (data != null) {
                            // The bean is cached before the view is notified, so getScheduleBean
                            // called from inside onDetailSuccess already returns it.
                            mScheduleBean = createScheduleBean(data);
                            getV().onDetailSuccess(data);
                        } else {
                            getV().onDetailError(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }
                });
    }

    /**
     * Sends the given bean through the service's createSchedule call; showLoading runs in onStart
     * and hideLoading in onComplete, and only the response's arrival matters, since its body is
     * not read before updateSuccess.
     */
    public void updateSchedule(ScheduleBean scheduleBean) {
        NetApi
                .getScheduleService()
                .createSchedule(scheduleBean)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().updateSuccess();
                    }
                });
    }

    /**
     * Deletes by the constructor's id; the view gets deleteSuccess on a response and showError on
     * failure.
     */
    public void deleteSchedule() {
        NetApi
                .getScheduleService()
                .deleteSchedule(getScheduleId())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        getV().deleteSuccess();
                    }
                });
    }

    public String getScheduleId() {
        return scheduleId;
    }

    /**
     * Builds the bean that is cached after a load and gives it the presenter's schedule id.
     */
    private ScheduleBean createScheduleBean(ScheduleModel model) {
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setId(getScheduleId());
        return scheduleBean;
    }

    public ScheduleBean getScheduleBean() {
        // Creates the bean lazily when no load has cached one, then sets the id on every call so
        // the returned bean always carries this presenter's schedule id.
        if (mScheduleBean == null) {
            mScheduleBean = new ScheduleBean();
        }
        mScheduleBean.setId(getScheduleId());
        return mScheduleBean;
    }
}
