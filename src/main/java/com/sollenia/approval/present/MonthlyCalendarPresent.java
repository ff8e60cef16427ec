/*
 * Drives a monthly calendar screen: for a chosen day it clears the view's stored schedule marks,
 * requests exception schedules for that month and the months on either side, then requests that
 * day's attendance record. Each request passes through the shared scheduler and API transformers
 * and is bound to the view's lifecycle. Exception results reach the view one day at a time through
 * addSchedule, and the day record goes to appCellDay. The four requests are started without
 * waiting on each other, so their responses can reach the view in any order.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ExceptionListInfoModel;
import com.sollenia.approval.po.MonthlyCalendarModel;
import com.sollenia.approval.ui.MonthlyCalendarActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;

import org.joda.time.DateTime;

public class MonthlyCalendarPresent extends BasePresent<MonthlyCalendarActivity> {

    //查询某日考勤数据，并刷新前后三个月的异常排班
    public void attnAppCellDay(String day) {
        // day must be in yyyy-MM-dd form, because the year and month parsed from it choose the
        // neighbouring months below.
        DateTime dayDate = JodaTimeUtils.getDateTime(day,"yyyy-MM-dd");
        int year = dayDate.getYear();
        int month = dayDate.getMonthOfYear();
        // Marks are cleared before the three month queries start, so marks from a range viewed
        // earlier are not mixed with the new ones.
        getV().clearScheduleDao();
        // January and December are handled apart so that a neighbouring month rolls into the
        // adjacent year instead of becoming month 0 or 13; e.g. 2024-01-15 queries 2023-12, 2024-1
        // and 2024-2.
        if (month == 1) {
            exceptionList(JodaTimeUtils.formatYMdTime((year - 1) + "-12", "yyyy-MM"))
            ;
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + month, "yyyy-MM"));
            exceptionList(
                    JodaTimeUtils.formatYMdTime((year) + "-" + (month + 1), "yyyy-MM"));
        } else if (month == 12) {
            // For December the following month wraps into the next year; e.g. 2024-12-03 queries
            // 2024-11, 2024-12 and 2025-1.
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + (month - 1), "yyyy-MM"))
            ;
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + month, "yyyy-MM"));
            exceptionList(JodaTimeUtils.formatYMdTime((year + 1) + "-" + 1, "yyyy-MM"));
        } else {
            // Months 2 to 11 keep both neighbours in the same year, so month - 1 and month + 1 are
            // used directly; e.g. 2024-06 gives "2024-5", "2024-6" and "2024-7" before formatting.
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + (month - 1), "yyyy-MM"))
           ;
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + month, "yyyy-MM"));
            exceptionList(
                    JodaTimeUtils.formatYMdTime((year) + "-" + (month + 1), "yyyy-MM"));
        }
        NetApi.getAppService().appCellDay(day)
                .compose(XApi.<DataResponse<MonthlyCalendarModel>>getScheduler())
                .compose(XApi.<DataResponse<MonthlyCalendarModel>>getApiTransformer())
                .compose(getV().<DataResponse<MonthlyCalendarModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<MonthlyCalendarModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Only this day query reports failures to the view, while failed month
                        // queries in exceptionList are dropped.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<MonthlyCalendarModel> response) {
                        MonthlyCalendarModel data = response.data;
                        getV().appCellDay(data);
                    }
                });
    }

    //异常排班查询
    public void exceptionList(String monthday) {
        // "Y" is sent as the second argument with every month query made from this screen.
        NetApi.getAppService().exceptionList(monthday, "Y")
                .compose(XApi.<DataResponse<List<ExceptionListInfoModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<ExceptionListInfoModel>>>getApiTransformer())
                .compose(getV().<DataResponse<List<ExceptionListInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ExceptionListInfoModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<ExceptionListInfoModel>> response) {
                        List<ExceptionListInfoModel> data = response.data;
                        // An empty list adds no marks.
                        if (response.data.size() > 0) {
                            for (ExceptionListInfoModel model : data) {
                                // Null entries and entries whose day cannot be turned back into a
                                // date are skipped, so one bad record does not stop the rest from
                                // being marked.
                                if(model == null) continue;
                                // getDay() is treated as a millisecond timestamp; formatting it to
                                // yyyy-MM-dd and parsing it back reduces it to a calendar date.
                                DateTime date = JodaTimeUtils.getDateTime(JodaTimeUtils.formatMillsecondsTime(model.getDay(), "yyyy-MM-dd"), "yyyy-MM-dd");
                                if(date == null) continue;
                                // The month is passed zero-based; e.g. 2024-03-08 becomes
                                // addSchedule(2024, 2, 8).
                                getV().addSchedule(date.getYear(), date.getMonthOfYear()-1, date.getDayOfMonth());
                            }
                        }
                    }

                    // A failed month query is ignored, so that month simply shows no marks.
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
