/*
 * Backs a weekly report activity for one report id fixed at construction. It loads the report, its
 * reference info and its update history, and handles likes, comments and comment deletion. Liking,
 * unliking and commenting each reload the report through getEmpDaily on success, while deleting a
 * comment passes only the deleted id back to the view. Loading is shown by getEmpDaily and hidden
 * by either its result or the update-history result. Every request is bound to the activity's
 * lifecycle.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.model.WeeklyDetailsTaskModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.TaWeeklyReportActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class WeeklyDetailsNewPresent extends BasePresent<TaWeeklyReportActivity> {

    /**
     * Report id that getEmpDaily, getWeekUpdateHistory and the like and comment calls send;
     * getEmpDaily also passes it to getWeekRefInfo.
     */
    String id;

    public WeeklyDetailsNewPresent(String id) {
        this.id = id;
    }

    public void getEmpDaily() {
        // showLoading is called unconditionally, so each reload after a like or comment shows the
        // indicator again even if one is already visible.
        getV().showLoading();
        // Fired alongside the report request without waiting for it; its result does not affect
        // the loading indicator.
        getWeekRefInfo(id);
        NetApi.getScheduleService()
                .getEmpDaily(id)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> data) {
                        getV().hideLoading();
                        // A null payload leaves the displayed content unchanged, though loading
                        // has already been hidden.
                        if (data.data != null) {
                            getV().showContent(data.data);
                        }
                    }
                });
    }

    /**
     * The parameter shadows the field: getEmpDaily passes the field value, but any other caller's
     * id is used as given.
     */
    public void getWeekRefInfo(String id) {
        NetApi.getScheduleService()
                .getWeekRefInfo(id)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CreateWeeklyModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CreateWeeklyModel> data) {
                        getV().showWeekRefInfo(data.data);
                    }
                });
    }

    /**
     * Hides loading on both outcomes without showing it first, so it can end an indicator started
     * by getEmpDaily.
     */
    public void getWeekUpdateHistory() {
        NetApi.getScheduleService()
                .getWeekUpdateHistory(id)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<WeeklyDetailsTaskModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(DataResponse<List<WeeklyDetailsTaskModel>> data) {
                        getV().showData(data.data);
                        getV().hideLoading();
                    }
                });
    }

    //点赞
    public void addLike() {
        NetApi.getScheduleService()
                .addLike(id, "week")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        getV().showToast("点赞成功");
                        // Refetches the whole report so the view shows the state after the like.
                        getEmpDaily();
                    }
                });
    }

    //取消点赞
    public void delLike() {
        NetApi.getScheduleService()
                .delLike(id, "week")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        getV().showToast("点赞已取消");
                        getEmpDaily();
                    }
                });
    }

    //删除评论
    public void deleteComment(final String delectId) {
        NetApi.getScheduleService()
                .deleteDiscuss(delectId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Unlike the other failures, this one shows the API error message as a
                        // toast, and nothing is shown when no view is attached.
                        if (getV() != null) {
                            getV().showToast(error.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        // The report is not refetched; the view only receives the deleted
                        // comment's id.
                        getV().onDelCommentSuccess(delectId);
                    }
                });
    }

    //评论
    public void addDiscuss(String content, String replyUserId, String replyId) {
        NetApi.getScheduleService()
                .addDiscuss(id, replyUserId, replyId, content, "week")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        getV().showToast("评论成功");
                        // getEmpDaily is started before showBottomView, which runs without waiting
                        // for the reload to finish.
                        getEmpDaily();
                        getV().showBottomView();
                    }
                });
    }
}
