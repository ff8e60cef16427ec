/*
 * Backs the weekly edit screen. It submits a new or changed weekly as a JSON body, and it marks
 * the entries of the week picker that already have a weekly. initOptionData copies the picker data
 * from NetApi into two parallel lists: years at each first-column position, and that year's weeks
 * at the same index. queryPagedWeekly, findOptionItem and getWeekOfYearTitle read those lists, so
 * initOptionData must run first. After a successful save, a WEEKLY_CREATE event is posted on the
 * bus before the activity is told.
 */
package com.sollenia.weekly.present;

import com.orhanobut.logger.Logger;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.net.WeeklyEvent;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.po.WeeklyInfoParamsInfo;
import com.sollenia.weekly.po.WeeklyTaskInfo;
import com.sollenia.weekly.ui.WeeklyCreateActivity;
import com.sollenia.weekly.view.bean.PickWeekBean;
import com.sollenia.weekly.view.bean.PickYearBean;

import java.util.ArrayList;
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
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.joda.time.DateTime;

public class WeeklyCreatePresent extends BasePresent<WeeklyCreateActivity> {
    /**
     * Year entries of the picker, one per first-column position.
     */
    private final ArrayList<PickYearBean> options1Items = new ArrayList<>();
    /**
     * Week lists, one per year position; queryPagedWeekly changes the enable flag and tips of
     * these PickWeekBeans in place.
     */
    private final ArrayList<ArrayList<PickWeekBean>> options2Items = new ArrayList<>();

    /**
             * 新增修改周报
             */
    public void addOrUpdateWeekly(String startDate, String endDate,
                                  List<String> planInfos, List<WeeklyTaskInfo> taskInfos,
                                  String summary, final String status) {
        WeeklyInfoParamsInfo params = new WeeklyInfoParamsInfo();
        params.setStartDate(startDate);
        params.setEndDate(endDate);
        params.setPlanInfos(planInfos);
        params.setTaskInfos(taskInfos);
        params.setSummary(summary);
        params.setStatus(status);
        // The params object is serialised to JSON and sent as the raw request body under a JSON
        // media type.
        String datas = Convert.toJson(params);
        Logger.d("datas-->" + datas);

        //创建MediaType
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        //新建一个RequestBody
        RequestBody body = RequestBody.create(mediaType, datas);
        NetApi.getService().addOrUpdateWeekly(body)
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The loading indicator is shown when the subscription starts and hidden
                        // in onComplete.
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
                    public void onNext(DataResponse<Void> data) {
                        WeeklyEvent weeklyEvent = new WeeklyEvent(WeeklyEvent.Event.WEEKLY_CREATE);
                        // The bus event goes out before the activity callback, so listeners
                        // registered on the bus hear of the save too.
                        BusProvider.getEventBus3().post(weeklyEvent);
                        // status is handed back exactly as the caller passed it in.
                        getV().createOrUpdateWeeklySuccess(status);
                    }
                });
    }

    /**
             * 根据时间（年、周）查询周报操作
             */
    public void queryPagedWeekly(final int optionsPosition1, final int optionsPosition2) {
        // The picker positions are mapped to a week first, and when no week is found nothing is
        // requested.
        PickWeekBean week = getWeekOfYearTitle(optionsPosition1,optionsPosition2);
        if (week == null) {
            return;
        }

        String accountId= BaseApplication.getInstance().getAccountId();
        // Asks for the signed-in account's weeklies of the picked year only, with no week start
        // and no paging.
        NetApi.getService().queryPagedWeekly(accountId, String.valueOf(week.getYear()), null, false, false, null, null, null)
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<PageModel<WeeklyInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<WeeklyInfoModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<WeeklyInfoModel>> data) {
                        List<WeeklyInfoModel> list = data.data.getList();
                        if (!ListUtils.isEmpty(list)) {
                            for (WeeklyInfoModel weeklyInfoModel : list) {
                                // Each returned weekly is matched to a picker week by year and by
                                // its start date reformatted to yyyy-MM-dd.
                                PickWeekBean week =findOptionItem(weeklyInfoModel.getYear(), new DateTime(weeklyInfoModel.getStartDate()).toString("yyyy-MM-dd"));
                                if (week != null) {
                                    // A week that already has a weekly is disabled in the picker
                                    // and labelled by status: 已提交 when it equals
                                    // NetApi.STATUS_COMMIT, and 更新中 for any other status.
                                    week.setEnable(false);
                                    if (NetApi.STATUS_COMMIT.equals(weeklyInfoModel.getStatus())) {
                                        week.setTips("已提交");
                                    } else {
                                        week.setTips("更新中");
                                    }
                                }
                            }
                            // The view is called back only for a non-empty list. An empty result
                            // gives no callback; a failure shows the error.
                            getV().queryWeeklySuccess(optionsPosition1, optionsPosition2);
                        }
                    }
                });
    }

    public void initOptionData() {
        // Both lists are cleared and refilled in place, so lists already returned by the getters
        // see the new data.
        options1Items.clear();
        options1Items.addAll(NetApi.getOptions1Items());

        options2Items.clear();
        options2Items.addAll(NetApi.getOptions2Items());
    }

    public ArrayList<PickYearBean> getOptions1Items() {
        return options1Items;
    }

    public ArrayList<ArrayList<PickWeekBean>> getOptions2Items() {
        return options2Items;
    }

    /**
     * Searches the week lists for a bean with the given year and start date, skipping null beans,
     * and returns null when none matches.
     */
    public PickWeekBean findOptionItem(int year, String startDate) {
        PickWeekBean pickWeekBean = null;
        for (ArrayList<PickWeekBean> pickWeekBeens : getOptions2Items()) {
            for (PickWeekBean pickWeekBean2 : pickWeekBeens) {
                if (pickWeekBean2 != null && pickWeekBean2.getYear() == year && StringUtils.isEquals(startDate, pickWeekBean2.getStartDate())) {
                    pickWeekBean = pickWeekBean2;
                    break;
                }
            }
        }
        return pickWeekBean;
    }


    /**
             * 获取指定的周
             */
    public PickWeekBean getWeekOfYearTitle(int optionsPosition1, int optionsPosition2) {
        // The position lookup is handed to NetApi together with this presenter's week lists.
        return NetApi.getWeekOfYearTitle(options2Items, optionsPosition1, optionsPosition2);
    }

}
