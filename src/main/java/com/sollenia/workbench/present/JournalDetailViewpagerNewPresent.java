/*
 * Loads one daily log for a detail page and handles likes and comments on it. getEmpDailyDay
 * stores the log id, day and employee id in fields. Each successful like, unlike or comment then
 * reloads the log using the stored day and employee id, so getEmpDailyDay must run first for those
 * reloads to target the right log. Deleting a comment does not reload the log; the view is told
 * which comment id to remove.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.journal.JournalDetailViewpagerFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class JournalDetailViewpagerNewPresent extends BasePresent<JournalDetailViewpagerFragment> {

    /**
     * These three fields are set only by getEmpDailyDay and stay null until it has run; the
     * refresh calls after likes and comments read them.
     */
    String id;
    String empId;
    String day;

    /**
     * 查看日志
     */
    public void getEmpDailyDay(String id, String day, String empId) {
        this.id = id;
        this.day = day;
        this.empId = empId;

        // Avoids stacking a second loading dialog when a reload follows a like or comment while
        // one is still showing.
        if (!getV().isShowingLoading()) {/* 如果没有loading框，显示 */
            getV().showLoading();
        }

        NetApi.getScheduleService().getEmpDaily(id, day, empId)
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
                    public void onNext(DataResponse<ViewLogDetailsModel> entity) {
                        getV().hideLoading();
                        // When the response carries no data, loading is hidden and the content
                        // already on screen is left as it is.
                        if (entity.data != null) {
                            getV().showContent(entity.data);
                        }
                    }
                });
    }

    /**
     * 添加赞
     */
    public void addLike(final String id) {
        // "day" marks the liked target as a daily log; delLike uses the same marker.
        NetApi.getScheduleService().addLike(id, "day")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> entity) {
                        getV().showToast("点赞成功");
                        // Reloads with the id just liked plus the cached day and employee id, so
                        // the like count shown is refreshed from the server.
                        getEmpDailyDay(id, day, empId);
                    }
                });
    }

    /**
     * 取消赞
     */
    public void delLike(final String id) {
        NetApi.getScheduleService().delLike(id, "day")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> entity) {
                        getV().showToast("点赞已取消");
                        getEmpDailyDay(id, day, empId);
                    }
                });
    }

    /**
     * 添加评论
     */
    public void addDiscuss(final String empId, final String id, String parentId, String content) {
        // "day" marks the target as a daily log. The caller passes the comment text as empId and
        // the replied-to account as content, so each lands in the service's matching field.
        NetApi.getScheduleService().addDiscuss(id, parentId, content, empId, "day")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> entity) {
                        getV().showToast("评论成功");
                        // The empId parameter shadows the field, so the field is named explicitly
                        // to reload with the stored employee id rather than the value given for
                        // the comment.
                        getEmpDailyDay(id, day, JournalDetailViewpagerNewPresent.this.empId);
                        getV().showBottomView();
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteComment(final String delectId) {
        //删除参数为评论ID
        NetApi.getScheduleService().deleteDiscuss(delectId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {

                    @Override
                    public void onFailure(NetError error) {
                        if (getV() != null) {
                            getV().showToast(error.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> entity) {
                        // No reload follows a deletion; the view removes the comment matching
                        // delectId by itself.
                        getV().onDelCommentSuccess(delectId);
                    }
                });
    }
}
