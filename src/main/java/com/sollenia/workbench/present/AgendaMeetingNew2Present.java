/*
 * Loads one day's agenda for a user by chaining four requests, each started from the previous
 * one's success: the task list, the schedule for the date, the week board, then that day's plan.
 * After the last step the view receives all four results together. The shared field queryDate
 * holds the date of the latest loadData call, and the last two steps compare their captured date
 * with it to drop responses that belong to an older query. A failure at any step ends the chain
 * with an error on the view. getEmpDailyByDay is a separate request whose result feeds the view's
 * board builder.
 */
package com.sollenia.workbench.present;

import android.text.TextUtils;

import com.sollenia.workbench.model.DealtWithModel;
import com.sollenia.workbench.model.MettingModel;
import com.sollenia.workbench.model.ScheduleSimpleModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.AgendaMeetingNewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

public class AgendaMeetingNew2Present extends BasePresent<AgendaMeetingNewFragment> {
    private String mUserId;
    private String mCompanyId;
    /**
     * Set once in the constructor and never changed, so an empty date passed to loadData always
     * resolves to the day the presenter was created, not the current day.
     */
    private DateTime mSelectTime;

    /**
     * Date of the most recent loadData call, in the form the caller passed or as yyyy-MM-dd; later
     * stages read it and compare against it to detect stale responses.
     */
    private String queryDate;

    public AgendaMeetingNew2Present(String userId, String companyId) {
        mSelectTime = DateTime.now();
        mUserId = userId;
        mCompanyId = companyId;
    }

    /**
     * A null or empty d falls back to mSelectTime formatted as yyyy-MM-dd; any other value is sent
     * as given without checking its format. The loading indicator is shown only if it is not
     * already showing, so a repeated call does not call showLoading twice.
     */
    public void loadData(String d) {
        if (TextUtils.isEmpty(d)) {
            queryDate = mSelectTime.toString("yyyy-MM-dd");
        } else {
            queryDate = d;
        }

        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
        listScheduleTask();
    }

    /**
     * First stage of the chain, sent with an empty argument; its list is handed to the next stage,
     * and a failure hides loading and ends the chain.
     */
    public void listScheduleTask() {
        NetApi.getScheduleService().getListScheduleTask("").compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<DealtWithModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<DealtWithModel>> listDataResponse) {
                        ArrayList<DealtWithModel> list = (ArrayList<DealtWithModel>) listDataResponse.data;
                        excGetScheduleList(list);
                    }
                });
    }

    /**
     * Builds the four request parameters; "other" is "1" when the viewed user is not the logged-in
     * user and "0" otherwise. The date is copied into a final local so the later stages carry the
     * date this request was made for even if queryDate changes meanwhile.
     */
    public void excGetScheduleList(ArrayList<DealtWithModel> listDataResponse) {
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", mUserId);
        params.put("companyId", mCompanyId);
        final String date = queryDate;
        params.put("queryDate", date);
        if (isOther()) {
            params.put("other", "1");
        } else {
            params.put("other", "0");
        }
        NetApi.getScheduleService().getScheduleByDateNew(params).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<ScheduleSimpleModel>>>() {

                    @Override
                    protected void onFailure(NetError e) {
                        // On failure the chain stops here: loading is hidden and the error is
                        // shown.
                        getV().hideLoading();
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<ScheduleSimpleModel>> response) {
                        // Loading is hidden here, so failures in the two later stages only show
                        // the error. When data is null, a null schedule list travels on to the
                        // view.
                        getV().hideLoading();
                        List<ScheduleSimpleModel> scheduleModelList = null;
                        if (response.data != null) {
                            scheduleModelList = response.data.getList();
                        }
                        getWeekBoard(date, scheduleModelList, listDataResponse);
                    }
                });
    }

    /**
     * The parameter queryDate hides the field of the same name, which is why the check below names
     * the outer instance explicitly.
     */
    public void getWeekBoard(final String queryDate, final List<ScheduleSimpleModel> scheduleModelList, final ArrayList<DealtWithModel> listDataResponse) {
        NetApi.getScheduleService().getWeekBoard("", queryDate, "").compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<WorkPlanModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<WorkPlanModel>> workBoardListModelDataResponse) {
                        // Drops the board if another load has started meanwhile: after loading
                        // date A and then date B before A's board arrives, A's response has
                        // queryDate A while the field holds B, so the chain for A stops here.
                        if (!TextUtils.equals(queryDate, AgendaMeetingNew2Present.this.queryDate)) {
                            return;
                        }
                        getEmpToDayPlan(scheduleModelList, listDataResponse, workBoardListModelDataResponse.data);
                    }
                });
    }

    public void getEmpToDayPlan(final List<ScheduleSimpleModel> scheduleModelList, final ArrayList<DealtWithModel> listDataResponse, final List<WorkPlanModel> objectDataResponse) {
        // Nothing in this method shadows queryDate, so inside the callback below queryDate is the
        // field and date is the value captured when the request was sent.
        final String date = queryDate;
        NetApi.getScheduleService().getEmpToDayPlan("", date).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }


                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> workDayModelDataResponse) {
                        if (!TextUtils.equals(date, queryDate)) {
                            return;
                        }
                        // Final stage: the schedule items are stamped with the query date before
                        // all four results are passed to the view in one call.
                        getV().showDealtWithAndData(setCalendar(date, scheduleModelList), listDataResponse, objectDataResponse, workDayModelDataResponse.data);

                    }
                });
    }


    /**
     * Runs outside the agenda chain and does no stale check; startDay and endDay are not sent but
     * handed back to the view unchanged with the returned detail list.
     */
    public void getEmpDailyByDay(String days, final String startDay, final String endDay) {
        NetApi.getScheduleService().getEmpDailyByDay("", days, "week", "view").compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }


                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> workDayModelDataResponse) {
                        getV().creatKanBan(workDayModelDataResponse.data.getDetailList(), startDay, endDay);
                    }
                });

    }

    /**
     * Parses day as yyyy-MM-dd and sets that date's calendar on every item, changing the list in
     * place and returning the same reference. If the date does not parse or the list is empty or
     * null, the list is returned untouched.
     */
    private List<ScheduleSimpleModel> setCalendar(String day, List<ScheduleSimpleModel> list) {
        DateTime startTime = JodaTimeUtils.getDateTime(day, "yyyy-MM-dd");
        if (startTime != null && !ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCalendar(startTime.toGregorianCalendar());
            }
        }
        return list;
    }

    /**
     * True when the presenter's user id does not match the logged-in user's id, as judged by
     * StringUtils.isEquals; used for the "other" request parameter.
     */
    public boolean isOther() {
        return !StringUtils.isEquals(mUserId, BaseApplication.getInstance().getNowUserId());
    }

    private ArrayList<MettingModel> getDatas() {
        ArrayList<MettingModel> listdatas = new ArrayList<MettingModel>();
        for (int i = 0; i < 1; i++) {
            MettingModel mettModel = new MettingModel();
            mettModel.setHeader("2018-10-13");
            mettModel.setContent("项目进度评审");
            mettModel.setTime("10:00-11:00");
            listdatas.add(mettModel);
        }
        return listdatas;
    }



}
