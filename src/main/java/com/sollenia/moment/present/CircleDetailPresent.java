/*
 * Sends like, unlike, delete, comment and delete-comment requests for moments shown by
 * CircleDetailActivity. Unlike the other two presenters, it never reloads; after the server
 * confirms, it applies the change to the passed CircleInfoModel and tells the view which position
 * to refresh. No id is stored, so every method takes its moment model or id as an argument. Each
 * request uses the same XApi transformer chain bound to the view's lifecycle, so the view must be
 * attached before a call.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.ui.circle.CircleDetailActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.view.commentView.NewMomentDiscuss;

public class CircleDetailPresent extends BasePresent<CircleDetailActivity> {
    /**
     * Likes the moment for the current account. On success it records a NewLikes entry in the
     * model and reports the caller's position, so only that item needs redrawing.
     */
    public void momentLike(@NonNull final CircleInfoModel model, final int position) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService().LikeMoment(model.getId(), accountId, "moment").compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {

                        // response.data is taken as the new like's id. The name comes from
                        // getNowUser(), so a current user must be set when the response arrives.
                        NewLikes likes = new NewLikes(response.data, model.getId(), accountId, BaseApplication.getInstance().getNowUser().getName(), "moment");
                        model.addLike(likes);
                        // true marks a new like; momentUnLike passes false for the same callback.
                        // position is passed through unchanged.
                        getV().onLikeSuccess(position, true);


                    }
                });
    }

    public void momentUnLike(@NonNull final CircleInfoModel moment, final int position) {
        NetApi.getCircleService().delMomentLike(moment.getId(), "moment").compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The local like is removed by matching the moment id and the account id
                        // read when the response arrives, which is the same account momentLike
                        // used.
                        moment.delLike(moment.getId(), BaseApplication.getInstance().getAccountId());
                        getV().onLikeSuccess(position, false);


                    }
                });
    }

    /**
     * Deletes a moment through deleteCircle and reports the caller's id, ignoring the response
     * body.
     */
    public void momentDelete(final String momentId) {

        NetApi.getCircleService().deleteCircle(momentId).compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getV().onDelSuccess(momentId);
                    }
                });
    }

    /**
     * Deletes through delCompanyEvent. Both callbacks check getV() for null before use.
     */
    public void eventDelete(final String momentId) {

        NetApi.getCircleService().delCompanyEvent(momentId).compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (getV()!=null)
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        if (getV()!=null)
                            getV().onDelSuccess(momentId);

                    }
                });
    }

    /**
     * Posts a comment or reply. On success it builds the matching NewMomentDiscuss locally, so the
     * view can show it at position without fetching the moment again.
     */
    public void circleMoment(@NonNull final CircleInfoModel model, final int position, final String replayedDiscussId, final String replayedAccountId, final String replayedName, final String content) {
        NetApi.getCircleService().addMomentDiscuss(model.getId(), replayedDiscussId, replayedAccountId, content, "moment").compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // Builds the comment on the client. Its id comes from the server's
                        // response, its author from the current application user, and its created
                        // time from the device clock in milliseconds.
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        discuss.setId(response.data);
                        discuss.setMomentId(model.getId());
                        discuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        discuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        discuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        discuss.setContent(content);
                        discuss.setScene("moment");
                        discuss.setCreatedTime(System.currentTimeMillis());
                        // The reply fields are set only when replayedAccountId is non-empty, and
                        // TextUtils.isEmpty treats null and "" alike. For example, a
                        // replayedDiscussId of "d1" with a replayedAccountId of "" gives a plain
                        // comment with none of the three fields set.
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            discuss.setReplayedAccountId(replayedAccountId);
                            discuss.setReplayedDiscussId(replayedDiscussId);
                            discuss.setReplayedName(replayedName);

                        }
                        // The model is changed before the view is told, so onCommentSuccess sees
                        // the new comment at position.
                        model.addDiscuss(discuss);
                        getV().onCommentSuccess(position);

                    }
                });
    }

    /**
     * Deletes a comment by id, removes it from the passed model, and reports layoutPosition for a
     * single-row update.
     */
    public void deleteComment(final @NonNull CircleInfoModel model, final String commentId, final int layoutPosition) {

        NetApi.getCircleService().deleteDiscuss(commentId).compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Failure shows only the API error message as a toast, and only while a
                        // view is attached.
                        if (getV()!=null)
                        getV().showToast(e.getApiErrorMessage());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        model.delDiscuss(commentId);
                        getV().onDelCommentSuccess(layoutPosition);

                    }
                });
    }
}
