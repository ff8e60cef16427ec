/*
 * Loads, updates and deletes a single schedule for ScheduleDetailActivity, keyed by the schedule
 * id it was constructed with. getScheduleById hands the loaded ScheduleModel straight to the view
 * without keeping it, and stores only a ScheduleBean carrying the id. The read-only flag stays as
 * given to the constructor. Update and delete show loading from start to completion and route
 * errors to showError.
 */
package com.sollenia.calendar.present;

import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.model.ScheduleModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.ScheduleDetailActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ScheduleDetailPresent extends BasePresent<ScheduleDetailActivity> {
    private final String scheduleId; //日程id
    /**
     * Fixed at construction; loading details does not change it.
     */
    private boolean onlyRead; //是否只读（无权限操作）。
    /**
     * Holds only the schedule id; it is set by a successful load or lazily by getScheduleBean.
     */
    private ScheduleBean mScheduleBean;

    public ScheduleDetailPresent(String scheduleId, boolean onlyRead) {
        this.scheduleId = scheduleId;
        this.onlyRead = onlyRead;
    }


    /**
     * 获取日程详情
     */
    public void getScheduleById() {
        // Null data in a response is reported as a NoDataError through onDetailError, the same
        // callback used for network failures.
        NetApi.getScheduleService().getScheduleById(scheduleId)
                .compose(XApi.<DataResponse<ScheduleModel>>getApiTransformer())
                .compose(XApi.<DataResponse<ScheduleModel>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<ScheduleModel>>() {
                    @Override
                    protected void onFailure(NetError error) {
                        getV().onDetailError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ScheduleModel> scheduleModelDataResponse) {
                        ScheduleModel scheduleModel = scheduleModelDataResponse.data;
                        if (scheduleModel != null) {
                            // The model itself is not kept; only a bean carrying the id is
                            // retained.
                            mScheduleBean = createScheduleBean(scheduleModel);
                            getV().onDetailSuccess(scheduleModel);
                        } else {
                            getV().onDetailError(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }




    /**
     * 更新日程
     */
    public void updateSchedule(ScheduleBean scheduleBean) {
        // Saving goes through the createSchedule endpoint with the caller's bean as it is; this
        // method adds no fields.
        NetApi.getScheduleService().createSchedule(scheduleBean)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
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
                    public void onNext(DataResponse<String> stringDataResponse) {
                        getV().updateSuccess();
                    }
                });
    }



    /**
     * 删除日程
     */
    public void deleteSchedule() {
        // Deletes by the constructor id, so it works whether or not details have loaded.
        NetApi.getScheduleService().deleteSchedule(getScheduleId())
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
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
                    public void onNext(DataResponse<Void> stringDataResponse) {
                        getV().deleteSuccess();
                    }
                });
    }




    /**
     * Copies only the schedule id; the model's other fields are not read.
     */
    private ScheduleBean createScheduleBean(ScheduleModel scheduleModel) {
        ScheduleBean scheduleCreateBean = new ScheduleBean();
        scheduleCreateBean.setId(getScheduleId());

        return scheduleCreateBean;
    }


    public ScheduleBean getScheduleBean() {
        // Without a prior load a blank bean is created; the id is set on every call.
        if (mScheduleBean == null) {
            mScheduleBean = new ScheduleBean();
        }
        mScheduleBean.setId(getScheduleId());
        return mScheduleBean;
    }

    public String getScheduleId() {
        return scheduleId;
    }


    public boolean isOnlyRead() {
        return onlyRead;
    }
}
