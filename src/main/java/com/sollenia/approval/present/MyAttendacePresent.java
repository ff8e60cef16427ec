/*
 * For a given month it queries exception schedules for that month and its two neighbours, plus the
 * employee's attendance detail for the month, and sends each result to the attendance activity. It
 * passes each exception list whole through exceptionInfo, clears nothing first and uses an empty
 * second query argument. All requests share the scheduler, the API transformer and the lifecycle
 * binding, and they run independently, so exceptionInfo may be called once per successful month
 * query in any order.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.AttendaceDetailInfoModel;
import com.sollenia.approval.po.ExceptionListInfoModel;
import com.sollenia.approval.ui.MyAttendaceActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;

import org.joda.time.DateTime;

public class MyAttendacePresent extends BasePresent<MyAttendaceActivity> {

    //根据员工查看一个月的考勤数据
    public void detailByEmpId(String month) {
        // month must be in yyyy-MM form for the parse and the neighbour arithmetic below.
        DateTime monthDate = JodaTimeUtils.getDateTime(month,"yyyy-MM");
        int year = monthDate.getYear();
        int monthOfYear = monthDate.getMonthOfYear();
        // January wraps the previous month back to December of the prior year; e.g. 2024-01
        // queries 2023-12, 2024-1 and 2024-2.
        if (monthOfYear == 1) {
            exceptionList(JodaTimeUtils.formatYMdTime((year - 1) + "-12", "yyyy-MM"))
            ;
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + monthOfYear, "yyyy-MM"));
            exceptionList(
                    JodaTimeUtils.formatYMdTime((year) + "-" + (monthOfYear + 1), "yyyy-MM"));
        } else if (monthOfYear == 12) {
            // December wraps the following month into the next year; e.g. 2024-12 queries 2024-11,
            // 2024-12 and 2025-1.
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + (monthOfYear - 1), "yyyy-MM"))
            ;
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + monthOfYear, "yyyy-MM"));
            exceptionList(JodaTimeUtils.formatYMdTime((year + 1) + "-" + 1, "yyyy-MM"));
        } else {
            // Months 2 to 11 keep their neighbours in the same year; e.g. 2024-06 gives 2024-5,
            // 2024-6 and 2024-7.
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + (monthOfYear - 1), "yyyy-MM"))
            ;
            exceptionList(JodaTimeUtils.formatYMdTime((year) + "-" + monthOfYear, "yyyy-MM"));
            exceptionList(
                    JodaTimeUtils.formatYMdTime((year) + "-" + (monthOfYear + 1), "yyyy-MM"));
        }

        // The detail query gets the caller's month string as given, not a reformatted one.
        NetApi.getAppService().detailByEmpId(month)
                .compose(XApi.<DataResponse<AttendaceDetailInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<AttendaceDetailInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<AttendaceDetailInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<AttendaceDetailInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<AttendaceDetailInfoModel> response) {
                        AttendaceDetailInfoModel data = response.data;
                        // Only the totals part of the detail model reaches the activity.
                        getV().detailSuccess(data.getTotalInfo());

                    }
                });
    }

    //异常排班查询
    public void exceptionList(String month) {
        // The second argument is an empty string here, where the calendar screen sends "Y".
        NetApi.getAppService().exceptionList(month, "")
                .compose(XApi.<DataResponse<List<ExceptionListInfoModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<ExceptionListInfoModel>>>getApiTransformer())
                .compose(getV().<DataResponse<List<ExceptionListInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ExceptionListInfoModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<ExceptionListInfoModel>> response) {
                        // The list is forwarded as received, and handling of an empty or absent
                        // list is left to the activity.
                        getV().exceptionInfo(response.data);
                    }

                    // Failures are ignored, so that month just contributes no exception info.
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
