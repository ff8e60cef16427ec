/*
 * Drives the daily journal detail screen for one journal id fixed at construction: it loads the
 * entry, toggles likes, posts comments and deletes comments through the schedule service. Each
 * request runs through the API transformer, the scheduler transformer and the view's lifecycle
 * binding before subscribing, and results go back to the ProgressDetailActivity view. The like,
 * unlike and comment handlers call getEmpDaily again on success, so the view is redrawn from a
 * fresh server copy rather than patched locally. Comment deletion instead reports the removed id
 * to the view without reloading.
 */
package com.sollenia.workbench.present;

import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.ui.weekly.ProgressDetailActivity;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class JournalDetailsNewPresent extends BasePresent<ProgressDetailActivity> {

    /**
     * Journal entry id sent by every request here except deleteComment, which takes the comment's
     * own id as an argument.
     */
    String id;

    public JournalDetailsNewPresent(String id) {
        this.id = id;
    }

    /**
     * Shows the loader, then fetches the entry. The loader is hidden on both paths, and
     * showContent is skipped when the response carries no data, so the view keeps whatever it
     * showed before.
     */
    public void getEmpDaily() {
        getV().showLoading();
        NetApi.getScheduleService().getEmpDaily(id)
                .compose(XApi.<DataResponse<ViewLogDetailsModel>>getApiTransformer())
                .compose(XApi.<DataResponse<ViewLogDetailsModel>>getScheduler())
                .compose(getV().<DataResponse<ViewLogDetailsModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ViewLogDetailsModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                        getV().hideLoading();
                    }

                    @Override
                    public void onNext(DataResponse<ViewLogDetailsModel> response) {
                        getV().hideLoading();
                        if (response.data != null) {
                            getV().showContent(response.data);
                        }
                    }

                });
    }

    /**
     * Sends a like with scene "day" for this entry. On success it shows a toast and reloads the
     * entry, so the like state comes from the server. A failure only shows the error, because no
     * loader was shown.
     */
    public void addLike() {
        NetApi.getScheduleService().addLike(id, "day")
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().showToast("点赞成功");
                        getEmpDaily();
                    }
                });
    }

    /**
     * Same flow as addLike, but removes the like; it ends in the same toast-and-reload on success.
     */
    public void delLike() {
        NetApi.getScheduleService().delLike(id, "day")
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().showToast("点赞已取消");
                        getEmpDaily();
                    }

                });

    }

    /**
     * Posts a comment with scene "day"; the two replayed ids name the comment and account being
     * answered and are passed through as given. On success the reload is started and
     * showBottomView is called right after, without waiting for the reload to finish.
     */
    public void addDiscuss(String content, String replayedDiscussId, String replayedAccountId) {
        NetApi.getScheduleService().addDiscuss(id,replayedDiscussId,replayedAccountId,content,"day")
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("评论成功");
                        getEmpDaily();
                        getV().showBottomView();
                    }

                });
    }

    /**
     * Deletes one comment by its own id. Only the failure path checks the view for null, and it
     * shows the API error message as a toast. Success hands the id back through
     * onDelCommentSuccess and does not reload the entry.
     */
    public void deleteComment(String delectId) {
        NetApi.getScheduleService().deleteDiscuss(delectId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (getV() != null) {
                            getV().showToast(e.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().onDelCommentSuccess(delectId);
                    }
                });
    }
}
