package com.sollenia.user.present;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.po.GrowthTrajectoryModel;
import com.sollenia.user.po.IntegralRankModel;
import com.sollenia.user.po.StatisticsOfPersonModel;
import com.sollenia.user.po.TaskCountModel;
import com.sollenia.user.ui.profile.PersonCenterFragment;
import com.sollenia.user.vo.EmpInfoViewModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

/**
 * Presenter for the person-centre screen. One getPersonInfo call starts every section request in
 * parallel. The base-info request is the one the view needs most, and it is the only one that
 * touches the request guard.
 */
public class PersonCenterPresent extends BasePresent<PersonCenterFragment> {
    private final String employeeId;
    private final String accountId;
    private EmpInfoViewModel mUserViewModel;
    /**
     * Blocks overlapping getPersonInfo calls. It is set before any request starts and cleared only
     * in the base-info subscriber's onComplete.
     */
    private boolean isRequesting;

    public PersonCenterPresent(String accountId, String employeeId) {
        super();
        this.accountId = accountId;
        this.employeeId = employeeId;
    }


    /**
     * Starts the unread-count request (own profile only), the moment, attendance, history and two
     * integral requests, then the base-info request. It does nothing while an earlier call's
     * base-info request has not completed.
     */
    public void getPersonInfo() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The unread badge belongs to the logged-in user, so it is fetched only when the shown
        // employee is the current user.
        if (StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), employeeId)) {
            //获取未读消息个数
            queryUnreadRecord();
        }
        //获取我的动态, 我的考情数据, 我的成长轨迹
        getMomentPerson();
        getAttendanceOfPerson();
        getHistoryInfo();
        // 员工综合积分排名信息
        getEmpIntegralStaInfo();
        // 员工各类积分信息
        getEmpIntegralSta();
        NetApi.getPersonService().getPersonInfo(employeeId)
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getScheduler())
                .compose(getV().<DataResponse<EmpBaseInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpBaseInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // On failure the view always gets some user info. It keeps the last loaded
                        // model, or, if none was ever loaded, a model built from the logged-in
                        // user.
                        getV().showError(e);
                        //获取失败则给默认值
                        if (mUserViewModel == null){
                            EmpBaseInfoModel model = new EmpBaseInfoModel(BaseApplication
                                    .getInstance().getNowUser());
                            mUserViewModel = new EmpInfoViewModel(model);
                        }
                        getV().showUserInfo(mUserViewModel);
                    }

                    @Override
                    public void onNext(DataResponse<EmpBaseInfoModel> response) {
                        EmpBaseInfoModel data = response.data;
                        if (data != null) {
                            mUserViewModel = new EmpInfoViewModel(data);
                            getV().showUserInfo(mUserViewModel);
                        } else {
                            // A response with no data takes the same fallback path as a network
                            // failure, using error code 3.
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The guard is released here only, so later getPersonInfo calls run again
                        // after a completed base-info request.
                        isRequesting = false;
                    }
                });
    }

    /**
     * 员工综合积分排名信息
     */
    private void getEmpIntegralStaInfo() {
        // Unlike the base-info request, this passes an empty string, not employeeId.
        NetApi.getPersonService().getEmpIntegral("")
                .compose(XApi.<DataResponse<IntegralRankModel>>getApiTransformer())
                .compose(XApi.<DataResponse<IntegralRankModel>>getScheduler())
                .compose(getV().<DataResponse<IntegralRankModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<IntegralRankModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<IntegralRankModel> response) {
                        getV().showEmpIntegralStaInfo(response.data);
                    }
                });
    }

    /**
     * 员工各类积分信息
     */
    private void getEmpIntegralSta() {
        NetApi.getPersonService().getEmpIntegralSta("")
                .compose(XApi.<DataResponse<JsonObject>>getApiTransformer())
                .compose(XApi.<DataResponse<JsonObject>>getScheduler())
                .compose(getV().<DataResponse<JsonObject>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<JsonObject>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<JsonObject> response) {
                        getV().showIntegralStaInfo(response.data);
                    }
                });
    }

    /**
     * 获取历史信息
     */
    public void getHistoryInfo() {
        NetApi.getPersonService().getEmpHistoryInfo(employeeId, "growthTrack", "desc")
                .compose(XApi.<DataResponse<List<GrowthTrajectoryModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<GrowthTrajectoryModel>>>getScheduler())
                .compose(getV().<DataResponse<List<GrowthTrajectoryModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<GrowthTrajectoryModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<List<GrowthTrajectoryModel>> response) {
                        getV().showGrowthTrajectory(response.data);
                    }
                });
    }

    public String getAvatar() {
        if (mUserViewModel != null) {
            return mUserViewModel.getAvatar();
        }
        return null;
    }

    public String getEmpId() {
        return employeeId;
    }

    public String getIntro() {
        if (mUserViewModel != null) {
            return mUserViewModel.getIntro();
        }
        return null;
    }

    public String getName() {
        if (mUserViewModel != null) {
            return mUserViewModel.getName();
        }
        return null;
    }

    /**
     * 获取未读消息个数
     */
    public void queryUnreadRecord() {
        // This chain has no lifecycle binding, so a result can arrive after the view is detached.
        // onNext checks for that.
        NetApi.getPersonService().queryUnreadRecord()
                .compose(XApi.<DataResponse<List<Void>>>getScheduler())
                .compose(XApi.<DataResponse<List<Void>>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<List<Void>>>() {
                    // Failures are ignored, so the badge keeps whatever it showed before.
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<List<Void>> data) {
                        if (getV() == null) {
                            return;
                        }
                        // The unread count is the size of the returned list. Item contents are
                        // never read.
                        getV().showUnReadCount(ListUtils.getSize(data.data));
                    }
                });
    }

    /**
     * 我的动态
     */
    public void getMomentPerson() {
        NetApi.getPersonService().getStatisticsOfPerson(null, employeeId)
                .compose(XApi.<DataResponse<StatisticsOfPersonModel>>getScheduler())
                .compose(XApi.<DataResponse<StatisticsOfPersonModel>>getApiTransformer())
                .compose(getV().<DataResponse<StatisticsOfPersonModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<StatisticsOfPersonModel>>() {
                    @Override
                    public void onNext(DataResponse<StatisticsOfPersonModel> data) {
                        // A response without data leaves the moment section as it was.
                        if (data.data != null) {
                            getV().showMomentInfo(data.data);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * 我的考情
     */
    public void getAttendanceOfPerson() {
        // Asks for the current month, formatted as a four-digit year, a hyphen and a two-digit
        // month. employeeId is not passed.
        NetApi.getPersonService().getAttendanceOfPerson(DateTime.now().toString("yyyy-MM"))
                .compose(XApi.<DataResponse<StatisticsOfPersonModel>>getScheduler())
                .compose(XApi.<DataResponse<StatisticsOfPersonModel>>getApiTransformer())
                .compose(getV().<DataResponse<StatisticsOfPersonModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<StatisticsOfPersonModel>>() {
                    @Override
                    public void onNext(DataResponse<StatisticsOfPersonModel> data) {

                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    /**
     * Builds five placeholder entries, each with a zero count and two colours. A new list is made
     * on every call, so callers may change it.
     */
    public List<TaskCountModel> getDefaultList() {
        List<TaskCountModel> list = new ArrayList<>();
        list.add(new TaskCountModel(0, "通过考试", Color.parseColor("#EFF9FF"), Color.parseColor("#43A2DB")));
        list.add(new TaskCountModel(0, "已完成学习", Color.parseColor("#E9F8EC"), Color.parseColor("#24BD48")));
        list.add(new TaskCountModel(0, "参加会议", Color.parseColor("#FDF6D7"), Color.parseColor("#FF930B")));
        list.add(new TaskCountModel(0, "获得成果", Color.parseColor("#F5F3FF"), Color.parseColor("#9866CA")));
        list.add(new TaskCountModel(0, "参与活动", Color.parseColor("#F0F6FF"), Color.parseColor("#4A90E2")));
        return list;
    }
}
