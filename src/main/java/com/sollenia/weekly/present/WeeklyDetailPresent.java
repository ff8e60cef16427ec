/*
 * Backs the weekly-report detail screen: it holds the selected employee, the week start being
 * viewed and the last loaded report, and drives the view through callbacks. The employee list is
 * resolved locally by account, and findEmployeeEntity gives the neighbours used to page between
 * people. queryEmpWeeklyDetails and the previous/next-week methods fetch one report per week and
 * take the stored week start from the response. Other requests check whether the current user
 * manages an organization, read and toggle the follow state for the selected employee, and post to
 * the fruit wall, which then reloads the report. The selected employee should be set before the
 * report and follow calls, since they read it.
 */
package com.sollenia.weekly.present;

import com.orhanobut.logger.Logger;
import com.sollenia.weekly.net.AttentionEvent;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.EmpOrgTreeModel;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.po.WeeklyInfoParamsInfo;
import com.sollenia.weekly.service.OrgEmployeeManager;
import com.sollenia.weekly.service.po.EmployeeInfoEntity;
import com.sollenia.weekly.service.po.OrgTreeModel;
import com.sollenia.weekly.ui.WeeklyDetailActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

/**
 * 周周刊详情
 */
public class WeeklyDetailPresent extends BasePresent<WeeklyDetailActivity> {
    /**
     * The employee whose report is shown. When null, the report query reports a no-data error and
     * the follow-state check does nothing.
     */
    private EmployeeInfoEntity mSelectEmployeeEntity;
    /**
     * Epoch millis of the week being viewed. Zero or less means the current week, and each
     * successful report load replaces it with the report's own start date.
     */
    private long queryStartDate;
    /**
     * Entities resolved by queryEmployeeList, in the order the lookup returns them;
     * findEmployeeEntity pages through this order.
     */
    private List<EmployeeInfoEntity> mEmployeeEntities;
    /**
     * Set only by getOrgTreeListByEmpId and false until that request succeeds.
     */
    private boolean isManager;
    /**
     * Last non-empty report loaded. An empty week does not clear it, so copyWeeklyInfoModel can
     * still copy the previously shown report.
     */
    private WeeklyInfoModel mWeeklyInfoModel;

    public void setQueryStartDate(long queryStartDate) {
        this.queryStartDate = queryStartDate;
    }

    public void setSelectEmployeeEntity(EmployeeInfoEntity selectEmployeeEntity) {
        mSelectEmployeeEntity = selectEmployeeEntity;
    }

    public void queryEmployeeList(List<String> empAccounts) {
        Logger.d("userIds: " + empAccounts);

        // The result replaces the list that findEmployeeEntity searches; the view gets both the
        // requested accounts and the resolved entities.
        mEmployeeEntities = OrgEmployeeManager.instance().findEmployeeInfosByAccount(empAccounts);
        Logger.d("entities: " + ListUtils.getSize(mEmployeeEntities));

        getV().onEmpListSuccess(empAccounts, mEmployeeEntities);
    }

    /**
     * Returns [previous, selected, next] around the selected employee in mEmployeeEntities, with
     * null for a missing side. With three entities and the second selected, the result is all
     * three; with one entity it is [null, e0, null]. If nothing is selected or the selection is
     * not in the list, index stays -1 and all three slots stay null.
     */
    public EmployeeInfoEntity[] findEmployeeEntity() {
        EmployeeInfoEntity[] temps = new EmployeeInfoEntity[]{null, null, null};
        if (!ListUtils.isEmpty(mEmployeeEntities)) {
            int index = -1;
            for (int i = 0; i < mEmployeeEntities.size(); i++) {
                // Matches by account id, and the first hit wins.
                if (mSelectEmployeeEntity != null && StringUtils.isEquals(mSelectEmployeeEntity.getAccountId(), mEmployeeEntities.get(i).getAccountId())) {
                    index = i;
                    break;
                }
            }

            int size = mEmployeeEntities.size();
            // The four branches cover the only, first, middle and last positions; index -1 matches
            // none of them.
            if (index == 0 && index == size - 1) {
                temps[1] = mEmployeeEntities.get(index);
            } else if (index == 0 && index < size - 1) {
                temps[1] = mEmployeeEntities.get(index);
                temps[2] = mEmployeeEntities.get(index + 1);
            } else if (index > 0 && index < size - 1) {
                temps[0] = mEmployeeEntities.get(index - 1);
                temps[1] = mEmployeeEntities.get(index);
                temps[2] = mEmployeeEntities.get(index + 1);
            } else if (index > 0 && index == size - 1) {
                temps[0] = mEmployeeEntities.get(index - 1);
                temps[1] = mEmployeeEntities.get(index);
            }
        }
        return temps;
    }

    public EmployeeInfoEntity getSelectEmployeeEntity() {
        return mSelectEmployeeEntity;
    }

    public boolean isManager() {
        return isManager;
    }

    /**
     * Decides whether the logged-in user manages an organization. The managed org trees and the
     * user's own org tree are gathered, and the user counts as a manager if the user id equals the
     * manager id of any of them. The view is then notified through canEnterResultWall. A failed
     * request leaves isManager unchanged and does not notify the view.
     */
    public void getOrgTreeListByEmpId() {
        final String userId = BaseApplication.getInstance().getNowUserId();
        NetApi.getService()
                .getOrgTreeListByEmpId(userId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpOrgTreeModel>>() {

                    @Override
                    public void onNext(DataResponse<EmpOrgTreeModel> response) {
                        List<OrgTreeModel> mOrgTreeModels = new ArrayList<>();

                        EmpOrgTreeModel model = response.data;
                        if (model != null) {
                            if (!ListUtils.isEmpty(model.getManageOrgTreeList())) {
                                // 管理的组织
                                mOrgTreeModels.addAll(model.getManageOrgTreeList());
                            }
                            if (model.getUnderOrgTree() != null) {
                                // 所属组织
                                mOrgTreeModels.add(model.getUnderOrgTree());
                            }
                        }

                        // Reset before the scan so that a repeated call reflects only the latest
                        // response.
                        isManager = false;
                        if (!ListUtils.isEmpty(mOrgTreeModels)) {
                            for (OrgTreeModel orgTreeModel : mOrgTreeModels) {
                                if (StringUtils.isEquals(userId, orgTreeModel.getManagerId())) {// 判断是否是管理者
                                    isManager = true;
                                    break;
                                }
                            }
                        }

                        getV().canEnterResultWall();
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * 获取员工周报
     */
    public void queryEmpWeeklyDetails() {
        // Starts two independent requests, for the follow state and for the report of the stored
        // week; their callbacks can arrive in either order.
        checkEmpWeeklyAttentionStatus();
        queryEmpWeeklyDetailsByTime(mSelectEmployeeEntity, queryStartDate);
    }

    /**
     * 获取员工上周周报
     */
    public void queryEmpWeeklyDetailsPevWeek() {
        // With no week set, this starts from the Monday of the current week (Joda's minimum day of
        // week, keeping the current time of day), so the first step back lands on the previous
        // week.
        if (queryStartDate <= 0) {
            queryStartDate = DateTime.now().dayOfWeek().withMinimumValue().getMillis();// 获取当前时间所在周的第一天时间
        }
        DateTime dateTime = new DateTime(queryStartDate);
        // The stored week moves before the request is sent. If the request succeeds, the report's
        // start date replaces it; if it fails, the moved value stays, so repeated presses keep
        // stepping.
        queryStartDate = dateTime.minusDays(7).getMillis();
        queryEmpWeeklyDetailsByTime(mSelectEmployeeEntity, queryStartDate);
    }

    /**
     * 获取员工下周周报
     */
    public void queryEmpWeeklyDetailsNextWeek() {
        if (queryStartDate <= 0) {
            queryStartDate = DateTime.now().dayOfWeek().withMinimumValue().getMillis();// 获取当前时间所在周的第一天时间
        }
        DateTime dateTime = new DateTime(queryStartDate);
        // Same stepping as the previous-week method, but seven days forward.
        queryStartDate = dateTime.plusDays(7).getMillis();
        queryEmpWeeklyDetailsByTime(mSelectEmployeeEntity, queryStartDate);
    }

    /**
     * Loads the single report of one employee for the week of query, which is sent as a yyyy-MM-dd
     * date in the default time zone. The view receives the query time used for this request, not
     * the start date the server returns.
     */
    private void queryEmpWeeklyDetailsByTime(final EmployeeInfoEntity employeeInfoEntity, long query) {
        if (query <= 0) {
            query = DateTime.now().dayOfWeek().withMinimumValue().getMillis();// 获取当前时间所在周的第一天时间
        }

        // Reported through the same view callback as a failed request, with the resolved query
        // time.
        if (employeeInfoEntity == null) {
            getV().showWeeklyDetailError(query, new NetError("获取数据失败", NetError.NoDataError));
            return;
        }

        final long queryTime = query;
        NetApi
                .getService()
                .queryPagedWeekly(employeeInfoEntity.getAccountId(), null, new DateTime(queryTime).toString("yyyy-MM-dd"), false, true, null, null, null)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<WeeklyInfoModel>>>() {

                    @Override
                    public void onNext(DataResponse<PageModel<WeeklyInfoModel>> response) {
                        WeeklyInfoModel mWeeklyInfoModel = null;
                        // Only the first item of the page is used. An empty page passes null to
                        // the view as a success.
                        if (!ListUtils.isEmpty(response.data.getList())) {
                            mWeeklyInfoModel = response.data.getList().get(0);
                        }

                        if (mWeeklyInfoModel != null) {
                            WeeklyDetailPresent.this.mWeeklyInfoModel = mWeeklyInfoModel;
                            // Aligns the stored week start with the server's report start, so the
                            // next previous or next step is computed from it.
                            WeeklyDetailPresent.this.queryStartDate = mWeeklyInfoModel.getStartDate();
                        }
                        getV().showWeeklyDetailSuccess(employeeInfoEntity, queryTime, mWeeklyInfoModel);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showWeeklyDetailError(queryTime, error);
                    }
                });
    }

    /**
     * 提交数据到水果墙
     */
    public void postToFruitWall(String params) {
        // On success, the report for the stored week is reloaded through queryEmpWeeklyDetails,
        // which also refreshes the follow state.
        NetApi
                .getService()
                .postToFruitWall(params)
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
                        // 获取周报
                        queryEmpWeeklyDetails();
                    }
                });
    }

    /**
     * 获取该员工周报的关注状态
     */
    public void checkEmpWeeklyAttentionStatus() {
        // Returns silently, unlike the report query, so the view keeps its current follow state.
        if (mSelectEmployeeEntity == null) {
            return;
        }

        // Asks whether the logged-in account follows the selected employee's reports. Failures are
        // ignored.
        final String accountId = BaseApplication.getInstance().getAccountId();
        NetApi
                .getService()
                .checkEmpWeeklyAttentionStatus(accountId, mSelectEmployeeEntity.getAccountId())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().onFollowEmpWeeklySuccess(response.data);
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * 关注或取消关注该员工周报
     */
    public void followEmpWeeklyOrNo(final boolean flag) {
        // Follows the selected employee when flag is true and unfollows when it is false; without
        // a selection the view gets a no-data error instead.
        if (mSelectEmployeeEntity == null) {
            getV().showError(new NetError("获取数据失败", NetError.NoDataError));
            return;
        }

        NetApi
                .getService()
                .followEmpWeeklyOrNo(mSelectEmployeeEntity.getAccountId(), flag)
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
                        // Posted on the event bus so other subscribers learn that the follow list
                        // changed. The view is updated from the requested flag, not from a value
                        // returned by the server.
                        BusProvider.getEventBus3().post(new AttentionEvent());

                        getV().onFollowEmpWeeklySuccess(flag);

                        getV().showToast(flag ? "已关注成功" : "已取消关注");
                    }
                });
    }

    /**
     * Copies the plan, task and summary of the last loaded report into a new params object; with
     * no report loaded, the object is returned empty.
     */
    public WeeklyInfoParamsInfo copyWeeklyInfoModel() {
        WeeklyInfoParamsInfo weeklyInfoParamsInfo = new WeeklyInfoParamsInfo();
        if (mWeeklyInfoModel != null) {
            // 计划信息
            weeklyInfoParamsInfo.setPlanInfos(mWeeklyInfoModel.getPlanInfos());
            // 任务信息
            weeklyInfoParamsInfo.setTaskInfos(mWeeklyInfoModel.getTaskInfos());
            // 总结信息
            weeklyInfoParamsInfo.setSummary(mWeeklyInfoModel.getSummary());

        }

        return weeklyInfoParamsInfo;
    }

    /**
     * True only when an employee is selected and its account id equals the logged-in account id.
     */
    public boolean isSelectMySelf() {
        return mSelectEmployeeEntity != null && StringUtils.isEquals(mSelectEmployeeEntity.getAccountId(), BaseApplication.getInstance().getAccountId());
    }
}
