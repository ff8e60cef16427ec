/*
 * Creates a new schedule for the signed-in user. createSchedule fills in the user and company ids
 * from the application and sends the bean. On success it announces the new schedule on the event
 * bus and then tells ScheduleCreateActivity.
 */
package com.sollenia.calendar.present;

import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.ScheduleCreateActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.event.CalendarEvent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ScheduleCreatePresent extends BasePresent<ScheduleCreateActivity> {

    /**
     * 创建日程
     */
    public void createSchedule(ScheduleBean scheduleBean) {

        // Any user and company ids set by the caller are overwritten with those of the current
        // user.
        scheduleBean.setUserId(BaseApplication.getInstance().getNowUserId());
        scheduleBean.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());

        NetApi.getScheduleService().createSchedule(scheduleBean)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Loading shows in onStart and hides in onComplete; on failure only
                        // showError runs.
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
                        // A SCHEDULE_CREATE CalendarEvent goes out on the bus first, and only then
                        // does the view's onTaskSuccess run.
                        CalendarEvent event = new CalendarEvent(CalendarEvent.Event.SCHEDULE_CREATE);
                        BusProvider.getEventBus3().post(event);

                        getV().onTaskSuccess();
                    }
                });
    }
}
