/*
 * Presenter for the main screen. Each public method sends one network request through the shared
 * chain of API transformer and scheduler, and most also bind it to the view's lifecycle. The
 * parsed data then goes to a MainActivity callback. Most failures go to showError, while the
 * schedule-task and month-tag requests do nothing on failure. listScheduleTask and queryMsgCount
 * run in sequence: the pending-task list fetched first is carried into the message-count request,
 * and only its size reaches the view. excGetMonthTag builds a three-month date window and marks
 * calendar days that have scheduled items or a rest-day name.
 */
package com.sollenia.oa.persent;

import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.ConfigInfoModel;
import com.sollenia.oa.po.DynamicCountModel;
import com.sollenia.oa.po.UpdateInfoModel;
import com.sollenia.oa.ui.MainActivity;
import com.sollenia.workbench.model.DateTagModel;
import com.sollenia.workbench.model.DealtWithModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.EmpBaseDataModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

/**
 * 描述:获取首页个人信息及配置项信息
 */
public class MainInfoPesent extends BasePresent<MainActivity> {
    public void getEmpBaseData() {
        // Only the horoscope list inside the employee base data is handed to the view; the other
        // fields of the response are not passed on.
        NetApi.getAppService().getEmpBaseData()
                .compose(XApi.<DataResponse<EmpBaseDataModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpBaseDataModel>>getScheduler())
                .compose(getV().<DataResponse<EmpBaseDataModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpBaseDataModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<EmpBaseDataModel> empBaseDataModelDataResponse) {
                        List<EmpBaseDataModel.EmpHoroscopeModel> data = empBaseDataModelDataResponse.data.getEmpHoroscope();
                        getV().empBaseData(data);
                    }
                });
    }

    /**
     * 检查首页
     */
    public void checkHomeClick() {
        // Asks for several config keys in one call as a single comma-separated string, and the
        // combined ConfigInfoModel goes whole to checkHome.
        NetApi.getAppService().checkClick("homeConfig,todayPlan,backlog,meeting,newEmp")
                .compose(XApi.<DataResponse<ConfigInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<ConfigInfoModel>>getScheduler())
                .compose(getV().<DataResponse<ConfigInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ConfigInfoModel>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ConfigInfoModel> dataResponse) {
                        getV().checkHome(dataResponse.data);
                    }
                });
    }

    public void checkUpdateInfo() {
        // Requests update info under the platform key "android"; the returned model is passed
        // unchanged to checkUpdate.
        NetApi.getAppService().getUpdateInfo("android")
                .compose(XApi.<DataResponse<UpdateInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<UpdateInfoModel>>getScheduler())
                .compose(getV().<DataResponse<UpdateInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<UpdateInfoModel>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<UpdateInfoModel> dataResponse) {
                        UpdateInfoModel updateInfoModel = dataResponse.data;
                        getV().checkUpdate(updateInfoModel);
                    }
                });
    }

    public void listScheduleTask() {
        // Fetches pending schedule tasks with an empty argument and, on success, chains into
        // queryMsgCount, so the task list and the message counts reach the view in one setCount
        // call.
        com.sollenia.workbench.net.NetApi.getScheduleService().getListScheduleTask("")
                .compose(XApi.<DataResponse<List<DealtWithModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<DealtWithModel>>>getApiTransformer())
                .compose(getV().<DataResponse<List<DealtWithModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<DealtWithModel>>>() {

                    @Override
                    public void onNext(DataResponse<List<DealtWithModel>> dealtWithModelDataResponse) {
                        ArrayList<DealtWithModel> data = (ArrayList<DealtWithModel>) dealtWithModelDataResponse.data;
                        queryMsgCount(data);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    public void queryMsgCount(final ArrayList<DealtWithModel> data) {
        // The task list from listScheduleTask is captured by the callback below, and only its size
        // is used once the message counts arrive.
        NetApi.getAppService().queryAppMsgCount()
                .compose(XApi.<DataResponse<DynamicCountModel>>getScheduler())
                .compose(XApi.<DataResponse<DynamicCountModel>>getApiTransformer())
                .compose(getV().<DataResponse<DynamicCountModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<DynamicCountModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // getV() is checked before use because the response can arrive after the
                        // view has detached.
                        if (getV() != null) {
                            getV().showError(error);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<DynamicCountModel> dataResponse) {
                        if (getV() != null) {
                            DynamicCountModel dynamicCountModel = dataResponse.data;
                            getV().setCount(data.size(), 2, dynamicCountModel, 0);
                        }
                    }
                });
    }

    public void excGetMonthTag() {
        final DateTime nowDate = DateTime.now();

        Calendar calendar = nowDate.toGregorianCalendar();

        // Both window ends are cloned from the same calendar, so shifting one does not move the
        // other.
        Calendar startDate = (Calendar) calendar.clone();
        startDate.add(Calendar.MONTH, -1);
        // Steps back one month, then pins to day 1 at 00:00:00; for example, any day in March
        // gives February 1. Stepping back from the 31st first clamps to the shorter month's last
        // day, which this reset then overrides.
        startDate.set(Calendar.DATE, startDate.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);

        Calendar endDate = (Calendar) calendar.clone();
        endDate.add(Calendar.MONTH, 1);
        // Steps forward one month and pins to its last day at 23:59:59; a day in March gives April
        // 30, so the window spans the previous, current and next month.
        endDate.set(Calendar.DATE, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        // Only the yyyy-MM-dd date part is sent, so the time-of-day fields set above do not reach
        // the request.
        final String startTime = new DateTime(startDate.getTimeInMillis()).toString("yyyy-MM-dd");
        final String endTime = new DateTime(endDate.getTimeInMillis()).toString("yyyy-MM-dd");

        final String type;

        if (isOther()) {
            type = "2";
        } else {
            type = "1";
        }
        // Request parameters are the window bounds, the type flag ("2" when isOther() is true, "1"
        // otherwise), and the current user's company id and user id.
        Map<String, String> params = new HashMap<>();
        params.put("start", startTime);
        params.put("end", endTime);
        params.put("type", type);
        params.put("companyId", BaseApplication.getInstance().getNowUserCompanyId());
        params.put("otherId", BaseApplication.getInstance().getNowUserId());

        // This request is not bound to the view lifecycle, so the callback can run after the view
        // is gone; onNext therefore checks getV() before each addSchedule.
        com.sollenia.workbench.net.NetApi
                .getScheduleService()
                .getTagNew(params)
                .compose(XApi.<DataResponse<List<DateTagModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<DateTagModel>>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<List<DateTagModel>>>() {
                    @Override
                    protected void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<List<DateTagModel>> dateTagModelListDataResponse) {
                        HashMap<String, String> dateTags = new HashMap<>();
                        List<DateTagModel> responseDateTagModelList = dateTagModelListDataResponse.data;
                        // A null or empty list returns at once and marks no days.
                        if (responseDateTagModelList == null || responseDateTagModelList.isEmpty()) {
                            return;
                        }
                        for (DateTagModel responseDateTagModel : responseDateTagModelList) {
                            if (responseDateTagModel == null) {
                                continue;
                            }
                            // Entries whose day string does not parse as yyyy-MM-dd come back null
                            // and are skipped.
                            DateTime day = JodaTimeUtils.getDateTime(responseDateTagModel.getDay(), "yyyy-MM-dd");

                            if (day == null) {
                                continue;
                            }
                            String dayName = responseDateTagModel.getRestfulDay();
                            if (StringUtils.isBlank(dayName)) {
                                dayName = "";
                            }

                            // isHas needs number to be an integer string above zero: "3" gives
                            // true, while "0" or "abc" give false. A day is marked if it has items
                            // or a non-blank rest-day name.
                            boolean isHas = StringUtils.isInteger(responseDateTagModel.getNumber()) && Integer.parseInt(responseDateTagModel.getNumber()) > 0;
                            if (isHas || !StringUtils.isBlank(dayName)) {
                                if (getV() != null) {
                                    // Joda months run 1 to 12, so subtracting one gives the
                                    // zero-based month that Calendar uses; for example, April 30
                                    // is passed as month 3, day 30.
                                    getV().addSchedule(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth(), isHas, dayName);
                                }
                            }
                        }
                    }
                });
    }

    public boolean isOther() {
        return !StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), BaseApplication.getInstance().getNowUserId());
    }
}
