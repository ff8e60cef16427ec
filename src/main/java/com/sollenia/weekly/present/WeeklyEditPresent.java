/*
 * Backs the edit screen for the logged-in user's weekly report. queryEmpWeeklyDetails loads the
 * report and keeps it, by id when one was given and otherwise by start date. addOrUpdateWeekly
 * needs that loaded report for its id and dates and does nothing until it exists. On save, the
 * edited tasks are merged with the removed old tasks, which are marked for deletion, the whole
 * report is sent as JSON, and a WEEKLY_EDIT event is posted. isEdit compares the edited values
 * with the loaded report to tell whether anything changed.
 */
package com.sollenia.weekly.present;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.net.WeeklyEvent;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.po.WeeklyInfoParamsInfo;
import com.sollenia.weekly.po.WeeklyTaskInfo;
import com.sollenia.weekly.ui.WeeklyEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.kit.Convert;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 周周刊编辑
 */
public class WeeklyEditPresent extends BasePresent<WeeklyEditActivity> {
    /**
     * Either value may be empty; a non-empty weeklyId takes precedence over startDate in the
     * query.
     */
    private String weeklyId;
    private String startDate;
    private WeeklyInfoModel mWeeklyInfoModel;

    public WeeklyEditPresent(String weeklyId, String startDate) {
        this.weeklyId = weeklyId;
        this.startDate = startDate;
    }

    /**
     * 获取员工周报
     */
    public void queryEmpWeeklyDetails() {
        final String opAccountId = BaseApplication.getInstance().getAccountId();
        // 有周报id时按id查询，否则按开始日期查询
        (!TextUtils.isEmpty(weeklyId)
                ? NetApi
                        .getService()
                        .queryPagedWeekly(opAccountId, null, null, false, true, null, null, weeklyId)
                : NetApi
                        .getService()
                        .queryPagedWeekly(opAccountId, null, startDate, false, true, null, null, null))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<WeeklyInfoModel>>>() {

                    @Override
                    public void onNext(DataResponse<PageModel<WeeklyInfoModel>> response) {
                        // Unlike on the detail screen, an empty page is reported as a no-data
                        // error, not as a success.
                        WeeklyInfoModel mWeeklyInfoModel = null;
                        if (!ListUtils.isEmpty(response.data.getList())) {
                            mWeeklyInfoModel = response.data.getList().get(0);
                        }

                        if (mWeeklyInfoModel != null) {
                            WeeklyEditPresent.this.mWeeklyInfoModel = mWeeklyInfoModel;

                            getV().showWeeklyDetailSuccess(mWeeklyInfoModel);
                        } else {
                            getV().showWeeklyDetailError(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showWeeklyDetailError(error);
                    }
                });
    }

    /**
     * 添加或者编辑周周刊
     */
    public void addOrUpdateWeekly(List<String> planInfos,
                                  List<WeeklyTaskInfo> taskInfos,
                                  String summary,
                                  final String status) {
        // Does nothing until queryEmpWeeklyDetails has stored a report.
        if (mWeeklyInfoModel == null) {
            return;
        }
        WeeklyInfoParamsInfo mWeeklyInfoParamsInfo = new WeeklyInfoParamsInfo();
        mWeeklyInfoParamsInfo.setId(mWeeklyInfoModel.getId());
        // The start and end dates come from the loaded report and are formatted as yyyy-MM-dd, so
        // the week is never taken from the caller.
        mWeeklyInfoParamsInfo.setStartDate(JodaTimeUtils.formatMillsecondsTime(mWeeklyInfoModel.getStartDate(), "yyyy-MM-dd"));
        mWeeklyInfoParamsInfo.setEndDate(JodaTimeUtils.formatMillsecondsTime(mWeeklyInfoModel.getEndDate(), "yyyy-MM-dd"));
        mWeeklyInfoParamsInfo.setPlanInfos(planInfos);
        // The task list sent also carries removed tasks flagged for deletion; see
        // transferTaskInfos.
        mWeeklyInfoParamsInfo.setTaskInfos(transferTaskInfos(taskInfos));
        mWeeklyInfoParamsInfo.setSummary(summary);
        mWeeklyInfoParamsInfo.setStatus(status);

        String datas = Convert.toJson(mWeeklyInfoParamsInfo);
        Logger.d("datas-->" + datas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi
                .getService()
                .addOrUpdateWeekly(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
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
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        WeeklyEvent mWeeklyEvent = new WeeklyEvent(WeeklyEvent.Event.WEEKLY_EDIT);
                        // The event carries the constructor's weeklyId, which is empty when the
                        // screen was opened by start date.
                        mWeeklyEvent.setWeeklyId(weeklyId);
                        BusProvider.getEventBus3().post(mWeeklyEvent);

                        getV().createOrUpdateWeeklySuccess(status);
                    }
                });
    }

    /**
     * Builds the task list to send: every new task, followed by each old task whose id is absent
     * from the new list, flagged with isDelete. For example, old ids {1, 2} and new ids {1, 3}
     * give [1, 3, 2 (deleted)]. When there are no old tasks, the new list is returned as is,
     * whether null or empty. The flag is set on the old task objects themselves, so the loaded
     * model changes too.
     */
    private List<WeeklyTaskInfo> transferTaskInfos(List<WeeklyTaskInfo> newWeeklyTaskInfos) {
        List<WeeklyTaskInfo> resultWeeklyTaskInfos = new ArrayList<>();
        List<WeeklyTaskInfo> oldWeeklyTaskInfos = null;
        if (mWeeklyInfoModel != null) {
            oldWeeklyTaskInfos = mWeeklyInfoModel.getTaskInfos();
        }

        if (!ListUtils.isEmpty(oldWeeklyTaskInfos)) {
            List<WeeklyTaskInfo> deleteWeeklyTaskInfos = new ArrayList<>();
            for (WeeklyTaskInfo weeklyTaskInfo : oldWeeklyTaskInfos) {
                WeeklyTaskInfo info = isDeleteTask(weeklyTaskInfo, newWeeklyTaskInfos);
                if (info != null) {
                    deleteWeeklyTaskInfos.add(info);
                }
            }

            if (!ListUtils.isEmpty(newWeeklyTaskInfos)) {
                resultWeeklyTaskInfos.addAll(newWeeklyTaskInfos);
            }
            if (!ListUtils.isEmpty(deleteWeeklyTaskInfos)) {
                resultWeeklyTaskInfos.addAll(deleteWeeklyTaskInfos);
            }
            newWeeklyTaskInfos = resultWeeklyTaskInfos;
        }

        return newWeeklyTaskInfos;
    }

    private WeeklyTaskInfo isDeleteTask(WeeklyTaskInfo oldWeeklyTaskInfo, List<WeeklyTaskInfo> newWeeklyTaskInfos) {
        if (oldWeeklyTaskInfo == null) {
            return null;
        }
        // An empty new list means every old task was removed.
        if (ListUtils.isEmpty(newWeeklyTaskInfos)) {
            oldWeeklyTaskInfo.setIsDelete(true);
            return oldWeeklyTaskInfo;
        }

        boolean flag = false;
        for (WeeklyTaskInfo newWeeklyTaskInfo : newWeeklyTaskInfos) {
            // Ids match only when both are non-null, so an old task without an id is always
            // flagged as deleted. The loop keeps scanning after a match without changing the
            // outcome.
            if (oldWeeklyTaskInfo.getId() != null && newWeeklyTaskInfo.getId() != null &&
                    oldWeeklyTaskInfo.getId().equals(newWeeklyTaskInfo.getId())) {
                flag = true;
            }
        }

        if (!flag) {
            oldWeeklyTaskInfo.setIsDelete(true);
            return oldWeeklyTaskInfo;
        }
        return null;
    }

    /**
     * Returns true if the summary, the plan list or the tasks differ from the loaded report.
     * Returns false when none differ or when no report is loaded.
     */
    public boolean isEdit(ArrayList<String> newPlanInfos, List<WeeklyTaskInfo> newTaskInfos, String newSummary) {
        if (mWeeklyInfoModel != null) {
            String summary = mWeeklyInfoModel.getSummary();
            ArrayList<String> planInfos = mWeeklyInfoModel.getPlanInfos();
            List<WeeklyTaskInfo> taskInfos = mWeeklyInfoModel.getTaskInfos();

            // 排序
            if (!ListUtils.isEmpty(taskInfos)) {
                // Both task lists are sorted in place by WeeklyTaskInfo's natural order, so a
                // change of order alone does not count as an edit. This also reorders the caller's
                // list and the model's list.
                Collections.sort(taskInfos);
            }

            if (!ListUtils.isEmpty(newTaskInfos)) {
                Collections.sort(newTaskInfos);
            }

            // Tasks are compared by their JSON form, so a difference in any serialized field
            // counts as an edit.
            String oldtaskInfosJson = Convert.toJson(taskInfos, new TypeToken<List<WeeklyTaskInfo>>() {
            }.getType());
            String newtaskInfosJson = Convert.toJson(newTaskInfos, new TypeToken<List<WeeklyTaskInfo>>() {
            }.getType());

            if (!StringUtils.isEquals(summary, newSummary) ||
                    !ListUtils.isEquals(planInfos, newPlanInfos) ||
                    !StringUtils.isEquals(oldtaskInfosJson, newtaskInfosJson)) {
                return true;
            }

            return false;
        }

        return false;
    }
}
