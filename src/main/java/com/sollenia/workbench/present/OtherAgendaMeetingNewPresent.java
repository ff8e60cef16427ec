/*
 * Builds the day view of a user's agenda by chaining three requests: pending tasks for the user,
 * then the schedule for the query date, then the week board for that date. Each step starts the
 * next from its onNext handler and carries earlier results forward as arguments, so the view gets
 * all three in one showDealtWithAndData call at the end. loadData must run first because it sets
 * queryDate, which the later steps and setCalendar read. The loader is shown at the start and
 * hidden once the schedule step ends, on success or failure.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.workbench.model.DealtWithModel;
import com.sollenia.workbench.model.MettingModel;
import com.sollenia.workbench.model.ScheduleSimpleModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.OtherDealWithFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.model.WorkPlanModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

public class OtherAgendaMeetingNewPresent extends BasePresent<OtherDealWithFragment> {

    /**
     * Set to the construction time and used only as the fallback date when loadData gets an empty
     * date.
     */
    private DateTime mSelectTime;
    private String mUserId;
    /**
     * Date string shared by the chained requests; each loadData call replaces it.
     */
    private String queryDate;
    private String mCompanyId;

    public OtherAgendaMeetingNewPresent(String mUserId, String mCompanyId) {
        this.mUserId = mUserId;
        this.mCompanyId = mCompanyId;
        mSelectTime = DateTime.now();
    }


    public void loadData(String date) {
        // A null or empty date falls back to mSelectTime formatted as yyyy-MM-dd. Any other string
        // is used as given, and if setCalendar later cannot parse it, the schedules are returned
        // without a calendar.
        if (TextUtils.isEmpty(date)) {
            queryDate = mSelectTime.toString("yyyy-MM-dd");
        } else {
            queryDate = date;
        }
        // Skips showLoading when a loader is already visible, so a reload during loading does not
        // show it a second time.
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        listScheduleTask();
    }

    /**
     * First step: fetches the user's pending tasks and hands them to excGetScheduleList. A failure
     * here hides the loader, shows the error and ends the chain.
     */
    public void listScheduleTask() {
        NetApi.getScheduleService().getListScheduleTask(mUserId)
                .compose(XApi.<DataResponse<List<DealtWithModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<DealtWithModel>>>getApiTransformer())
                .compose(getV().<DataResponse<List<DealtWithModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<DealtWithModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<DealtWithModel>> response) {
                        // A null list casts to null and is carried forward unchanged.
                        ArrayList<DealtWithModel> models = (ArrayList<DealtWithModel>) response.data;
                        excGetScheduleList(models);
                    }

                });
    }

    /**
     * Second step: queries the schedule by user, company and queryDate. The other flag is "1" when
     * mUserId differs from the logged-in user and "0" otherwise.
     */
    public void excGetScheduleList(final ArrayList<DealtWithModel> models) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mUserId);
        map.put("companyId", mCompanyId);
        map.put("queryDate", queryDate);
        if (isOther()) {
            map.put("other", "1");
        } else {
            map.put("other", "0");
        }

        NetApi.getScheduleService().getScheduleByDateNew(map)
                .compose(XApi.<DataResponse<PageModel<ScheduleSimpleModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<PageModel<ScheduleSimpleModel>>>getScheduler())
                .compose(getV().<DataResponse<PageModel<ScheduleSimpleModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<ScheduleSimpleModel>>>() {

                    @Override
                    protected void onFailure(NetError e) {
                        // A failure here hides the loader and shows the error. The week board is
                        // not requested, so the view gets no data.
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<ScheduleSimpleModel>> response) {
                        // The loader is hidden here, before the week board request, so the last
                        // step runs without one.
                        getV().hideLoading();
                        // A response without data yields a null list, which setCalendar returns as
                        // it is.
                        List<ScheduleSimpleModel> list = null;
                        if (response.data != null) {
                            list = response.data.getList();
                        }
                        getWeekBoard(queryDate, list, models);
                    }

                });
    }

    /**
     * Last step; the first argument sent is an empty string. The queryDate parameter goes into the
     * request, while setCalendar reads the field of the same name. Both hold the same value unless
     * loadData ran again in between.
     */
    public void getWeekBoard(final String queryDate, final List<ScheduleSimpleModel> scheduleModelList, final ArrayList<DealtWithModel> models) {
        NetApi.getScheduleService().getWeekBoard("", queryDate, mUserId)
                .compose(XApi.<DataResponse<List<WorkPlanModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<WorkPlanModel>>>getScheduler())
                .compose(getV().<DataResponse<List<WorkPlanModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<WorkPlanModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // A week board failure shows the error and drops the schedule and task
                        // results gathered in the earlier steps.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<WorkPlanModel>> response) {
                        // The view receives the schedules stamped with the query date, the pending
                        // tasks from the first step and the week board plans.
                        getV().showDealtWithAndData(setCalendar(OtherAgendaMeetingNewPresent.this.queryDate, scheduleModelList), models, response.data);
                    }
                });
    }

    /**
     * 给 ScheduleSimpleModel 加一个 Calendar
     *
     * @param date
     * @param scheduleModelList
     */
    private List<ScheduleSimpleModel> setCalendar(String date, List<ScheduleSimpleModel> scheduleModelList) {
        DateTime dateTime = JodaTimeUtils.getDateTime(date, "yyyy-MM-dd");
        // A date that cannot be turned into a DateTime, or an empty or null list, returns the
        // input unchanged.
        if (dateTime == null || ListUtils.isEmpty(scheduleModelList)) {
            return scheduleModelList;
        }
        // Every schedule gets a calendar for the same query date. The list is changed in place and
        // then returned.
        for (int i = 0; i < scheduleModelList.size(); i++) {
            ScheduleSimpleModel schedule = scheduleModelList.get(i);
            schedule.setCalendar(dateTime.toGregorianCalendar());
        }
        return scheduleModelList;
    }


    /**
     * True when the agenda belongs to someone other than the logged-in user. StringUtils.isEquals
     * decides how null ids compare.
     */
    public boolean isOther() {
        return !StringUtils.isEquals(mUserId, BaseApplication.getInstance().getNowUserId());
    }

    private ArrayList<MettingModel> getDatas() {
        ArrayList<MettingModel> MettingModels = new ArrayList<>();
        for(int i=0;i<1;i++){
            MettingModel model = new MettingModel();
            model.setHeader("2018-10-13");
            model.setContent("项目进度评审");
            model.setTime("10:00-11:00");

            MettingModels.add(model);
        }
        return  MettingModels;
    }
}
