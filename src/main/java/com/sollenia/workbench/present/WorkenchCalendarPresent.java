/*
 * Drives a schedule calendar for one user, who is either the signed-in user or another account.
 * The constructor fixes the user id (falling back to the current user), the company id and a
 * selected date (falling back to now). That date anchors every request: the week and day schedule
 * lists, month tags spanning the previous through the next month, the daily-report status and the
 * pending-task count. `isOther` compares the chosen user with the signed-in user and decides the
 * "other" and "type" flags sent to the server. Month tags are pushed to the view day by day, after
 * it clears its stored schedule marks.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.workbench.model.DateTagModel;
import com.sollenia.workbench.model.DealtWithModel;
import com.sollenia.workbench.model.ScheduleListModel;
import com.sollenia.workbench.model.ScheduleSimpleModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.WorkenchCalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

public class WorkenchCalendarPresent extends BasePresent<WorkenchCalendarFragment> {
    /**
     * When the argument is empty this falls back to the signed-in user's id, so `isOther` is then
     * false.
     */
    private String mUserId;
    private String mUserName;
    private String mCompanyId;
    /**
     * Anchor date for the week range, the single-day query and the three-month tag range; it is
     * replaced through `setSelectTime`.
     */
    private DateTime mSelectTime;

    public WorkenchCalendarPresent(String userId, String userName, long selectTime) {
        // The default is now; a `selectTime` of zero or below keeps it, and only a positive
        // millisecond value replaces it.
        mSelectTime = DateTime.now();

        mUserId = userId;
        if (TextUtils.isEmpty(mUserId)) {
            //日程账号id没有就是自己的id
            mUserId = BaseApplication.getInstance().getNowUserId();
        }

        mUserName = userName;
        mCompanyId = BaseApplication.getInstance().getNowUserCompanyId();
        if (selectTime > 0) {
            mSelectTime = new DateTime(selectTime);
        }

        // Logs the raw `userId` argument, not the resolved `mUserId`, so an empty argument shows
        // as empty here.
        Logger.d("userId:%s,time:%s", userId, mSelectTime);
        Logger.d("userId:%s,companyId:%s", userId, mCompanyId);
    }

    /**
     * 获取人员日程周列表
     */
    public void excGetScheduleListWeek() {
        // In Joda's ISO chronology, day-of-week runs from 1 (Monday) to 7 (Sunday). A Wednesday
        // selection therefore queries that week's Monday through Sunday, with the time of day
        // keeping its value.
        String startTime = mSelectTime.dayOfWeek().withMinimumValue().toString("yyyy-MM-dd");
        String endTime = mSelectTime.dayOfWeek().withMaximumValue().toString("yyyy-MM-dd");

        Map<String, String> options = new HashMap<>();
        options.put("userId", mUserId);
        options.put("companyId", mCompanyId);
        options.put("queryStartDate", startTime);
        options.put("queryEndDate", endTime);
        // "1" marks a query for another account and "0" a query for the signed-in user.
        if (isOther()) {
            options.put("other", "1");
        } else {
            options.put("other", "0");
        }
        NetApi.getScheduleService().getScheduleList(options)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, ScheduleListModel>>>() {
                    @Override
                    public void onNext(DataResponse<Map<String, ScheduleListModel>> scheduleList) {
                        // Flattens the per-day map into one list in date-key order, with each item
                        // stamped with its day.
                        List<ScheduleSimpleModel> list = findAllList(scheduleList.data);
                    }

                    @Override
                    protected void onFailure(NetError e) {
                    }
                });
    }

    /**
     * 获取人员日程日列表
     */
    public void excGetScheduleList() {
        String date = mSelectTime.toString("yyyy-MM-dd");

        Map<String, String> options = new HashMap<>();
        options.put("userId", mUserId);
        options.put("companyId", mCompanyId);
        options.put("queryDate", date);
        if (isOther()) {
            options.put("other", "1");
        } else {
            options.put("other", "0");
        }

        NetApi.getScheduleService().getScheduleByDateNew(options)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<ScheduleSimpleModel>>>() {
                    @Override
                    public void onNext(DataResponse<PageModel<ScheduleSimpleModel>> scheduleList) {
                        // Null data yields a null list rather than an exception.
                        List<ScheduleSimpleModel> lists = scheduleList.data == null ? null : scheduleList.data.getList();
                    }

                    @Override
                    protected void onFailure(NetError e) {
                    }
                });
    }

    /**
     * 日程排序合并
     */
    private List<ScheduleSimpleModel> findAllList(Map<String, ScheduleListModel> map) {
        // A null or empty map returns this empty list, never null. Each day's items are appended
        // in ascending key order.
        List<ScheduleSimpleModel> lists = new ArrayList<>();
        TreeMap<String, ScheduleListModel> scheduleListMap = this.sortMapByKey(map);
        if (scheduleListMap == null || scheduleListMap.isEmpty()) return lists;
        for (Map.Entry<String, ScheduleListModel> entry : scheduleListMap.entrySet()) {
            ScheduleListModel model = entry.getValue();
            List<ScheduleSimpleModel> temp = setCalendar(entry.getKey(), model.getList());
            if (!ListUtils.isEmpty(temp)) lists.addAll(temp);
        }

        return lists;
    }

    /**
     * 日程排序方法
     */
    private TreeMap<String, ScheduleListModel> sortMapByKey(Map<String, ScheduleListModel> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // Plain string order works because keys are zero-padded "yyyy-MM-dd": month "09" sorts
        // before "10" since '0' < '1', which matches calendar order.
        TreeMap<String, ScheduleListModel> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        treeMap.putAll(map);
        return treeMap;
    }

    /**
     * 将天放到日期中去
     */
    private List<ScheduleSimpleModel> setCalendar(String time, List<ScheduleSimpleModel> list) {
        // An unparseable key or an empty list returns the list untouched. Otherwise every item is
        // changed in place to carry that day as a GregorianCalendar.
        DateTime day = JodaTimeUtils.getDateTime(time, "yyyy-MM-dd");
        if (day == null || ListUtils.isEmpty(list)) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCalendar(day.toGregorianCalendar());
        }
        return list;
    }

    /**
     * 获取月日期状态
     */
    public void excGetMonthTag() {
        Calendar cal = mSelectTime.toGregorianCalendar();
        // Each bound is taken from its own clone, so adjusting the start does not shift the base
        // that the end is computed from.
        Calendar startCal = (Calendar) cal.clone();
        startCal.add(Calendar.MONTH, -1);
        // `add` may first clamp the day (from the 31st into a 30-day month, for example), but the
        // day is then set to 1, so the clamping has no effect. A January selection rolls back to
        // December of the previous year.
        startCal.set(Calendar.DAY_OF_MONTH, startCal.getActualMinimum(Calendar.DAY_OF_MONTH));
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);

        Calendar endCal = (Calendar) cal.clone();
        endCal.add(Calendar.MONTH, 1);
        // The last day is computed after the month shift, so a 30-day next month ends on the 30th.
        // The time fields set below are dropped by the "yyyy-MM-dd" formatting and never reach the
        // request.
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);

        // "2" asks for another account's tags and "1" for the signed-in user's.
        String type = isOther() ? "2" : "1";
        Map<String, String> options = new HashMap<>();
        options.put("start", new DateTime(startCal.getTimeInMillis()).toString("yyyy-MM-dd"));
        options.put("end", new DateTime(endCal.getTimeInMillis()).toString("yyyy-MM-dd"));
        options.put("type", type);
        options.put("companyId", mCompanyId);
        options.put("otherId", mUserId);

        NetApi.getScheduleService().getTagNew(options)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<List<DateTagModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<DateTagModel>> dataList) {
                        List<DateTagModel> dateTagList = dataList.data;
                        Map<Integer, Map<Integer, Map<Integer, DateTagModel>>> allModel = new HashMap<>();
                        // An empty or null result returns before the view's store is cleared, so
                        // the marks already shown stay in place.
                        if (dateTagList == null || dateTagList.isEmpty()) {
                            return;
                        }
                        if (getV() != null) {
                            getV().clearScheduleDao();
                        }
                        for (DateTagModel model : dateTagList) {
                            if (model == null) {
                                continue;
                            }
                            DateTime time = JodaTimeUtils.getDateTime(model.getDay(), "yyyy-MM-dd");
                            if (time == null) {
                                continue;
                            }
                            // A blank rest-day label is normalised to "", so later checks and the
                            // view never receive null.
                            String falgText = model.getRestfulDay();
                            if (StringUtils.isBlank(falgText)) {
                                falgText = "";
                            }
                            // True only for an integer string above zero: "3" counts, while "0",
                            // "" or "abc" do not.
                            boolean hasSchedule = StringUtils.isInteger(model.getNumber()) && Integer.parseInt(model.getNumber()) > 0;
                            // Days with no schedule and no rest-day label are not sent to the
                            // view.
                            if (!hasSchedule && StringUtils.isBlank(falgText)) {
                                continue;
                            }
                            if (getV() != null) {
                                // Joda months run from 1 to 12, so subtracting 1 passes a 0-based
                                // month, the convention java.util.Calendar uses.
                                getV().addSchedule(time.getYear(), time.getMonthOfYear() - 1, time.getDayOfMonth(), hasSchedule, falgText);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(NetError e) {
                    }
                });
    }

    /**
     * 根据时间查询是否写日报了
     */
    public void queryEmpDailyUnRead(String time) {
        // The pending-task request is started first and runs independently; its result does not
        // affect this report-status request.
        listScheduleTask();
        NetApi.getScheduleService().getEmpDailyByDay("", time, "day", "view")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {
            @Override
            public void onFailure(NetError error) {
                getV().showError(error);
            }

            @Override
            public void onNext(DataResponse<ViewLogDetailsModel> unReadInfoDataResponse) {
                // Only an exact "Y" flag selects state 0; a null, empty or any other value selects
                // state 1.
                if (!TextUtils.isEmpty(unReadInfoDataResponse.data.getIsUpdate()) && unReadInfoDataResponse.data.getIsUpdate().equals("Y")) {
                    getV().showSubInfo(0);
                } else {
                    getV().showSubInfo(1);
                }
            }
        });
    }

    //我的待办
    public void listScheduleTask() {
        NetApi.getScheduleService().getListScheduleTask("")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<DealtWithModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Loading is hidden before the error is shown, so a failed task fetch does
                        // not leave the indicator spinning.
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<DealtWithModel>> mScheduleDealWith) {
                        // Only the number of pending items reaches the view, not the items
                        // themselves.
                        int size = ((ArrayList<DealtWithModel>) mScheduleDealWith.data).size();
                        getV().showDealtWithInfo(size);
                    }
                });
    }

    /**
     * 获取当前选中日期
     */
    public DateTime getSelectTime() {
        return mSelectTime;
    }
    /**
     * 设置当前选中日期
     */
    public void setSelectTime(DateTime time) {
        mSelectTime = time;
    }
    /**
     * 是否其它账户
     */
    public boolean isOther() {
        // Compares the chosen user with the signed-in user, and drives the "other" and "type"
        // request flags in the query methods above.
        return !StringUtils.isEquals(mUserId, BaseApplication.getInstance().getNowUserId());
    }

    public String getUserId() {
        return mUserId;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getUserName() {
        return mUserName;
    }
}
