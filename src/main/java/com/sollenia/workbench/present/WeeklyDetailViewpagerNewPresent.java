/*
 * Backs a weekly-report page inside a view pager. It loads the report and its reference info for
 * an id passed on each call, and handles likes, comments and comment deletion. Liking, unliking
 * and commenting each reload the whole report through getEmpDaily on success, while deleting a
 * comment only tells the view which comment id to remove. Every request is bound to the fragment's
 * lifecycle, and most failures go to showError.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.WeeklyDetailNewViewpagerFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class WeeklyDetailViewpagerNewPresent extends BasePresent<WeeklyDetailNewViewpagerFragment> {

    /**
     * Starts getWeekRefInfo and getEmpDaily side by side without waiting. Only the getEmpDaily
     * result clears the loading indicator, so a slow or failed reference request leaves the
     * loading state untouched.
     */
    public void getEmpDaily(String id) {
        // Skips showLoading when an indicator is already visible, for example when a reload after
        // a like starts while an earlier load is still running.
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }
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
                        // A null payload leaves the current content in place; loading has already
                        // been hidden above.
                        if (data.data != null) {
                            getV().showContent(data.data);
                        }
                    }
                });
    }

    public void getWeekRefInfo(String logId) {
        NetApi.getScheduleService()
                .getWeekRefInfo(logId)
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

    //点赞
    public void addLike(final String id) {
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
                        // Reloads the report for the same id so the view's content is fetched
                        // again after the change.
                        getEmpDaily(id);
                    }
                });
    }

    //取消点赞
    public void delLike(final String id) {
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
                        getEmpDaily(id);
                    }
                });
    }

    //评论
    public void addDiscuss(String content, final String id, final String replyUserId, final String replyId) {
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
                        getEmpDaily(id);
                        // showBottomView runs right after the reload is started, not after the
                        // reload finishes.
                        getV().showBottomView();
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
                        // Failures here show the API error message as a toast instead of going
                        // through showError, and nothing is shown when no view is attached.
                        if (getV() != null) {
                            getV().showToast(error.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        // No reload follows: the view only receives the deleted comment's id, and
                        // the report is not fetched again.
                        getV().onDelCommentSuccess(delectId);
                    }
                });
    }

}
