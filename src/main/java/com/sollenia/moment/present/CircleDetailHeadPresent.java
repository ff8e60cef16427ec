/*
 * Loads one moment by the id given at construction and sends like, unlike, delete, comment and
 * delete-comment requests, reporting to the attached CircleDetailHeadActivity. appMomentDetail
 * hands response.data to getDetailSuccess. Like, unlike and comment do not edit the model locally;
 * they show a toast and call appMomentDetail again, so the view is refreshed from the server.
 * momentDelete and eventDelete call different endpoints (deleteCircle and delCompanyEvent) but
 * both report onDelSuccess with the caller's id. deleteComment updates the passed model itself and
 * reports the row position. Every request is bound to the view's lifecycle, so the view must be
 * attached first.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.ui.circle.CircleDetailHeadActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class CircleDetailHeadPresent extends BasePresent<CircleDetailHeadActivity> {
    /**
     * Moment id, read only by appMomentDetail. The other methods take their ids from arguments or
     * from the passed model.
     */
    String id;

    public CircleDetailHeadPresent(String id) {
        this.id = id;
    }

    /**
     * Fetches the moment. response.data is passed on without a null check, so getDetailSuccess
     * must cope with a null model.
     */
    public void appMomentDetail() {
        NetApi.getCircleService().appMomentDetail(id).compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        getV().getDetailSuccess(response.data);
                    }
                });
    }

    /**
     * Likes the moment with scene "moment". The passed model is not changed; the new like comes
     * back through the detail reload.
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

                        getV().showToast("点赞成功");
                        // Refreshes from the server, so each successful like costs two requests:
                        // the like and the detail fetch.
                        appMomentDetail();

                    }
                });
    }

    /**
     * Sends only the moment id and the scene. On success the view shows a toast and is reloaded;
     * no local delLike is done here.
     */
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

                        getV().showToast("点赞已取消");
                        appMomentDetail();
                    }
                });
    }

    /**
     * Deletes a moment through deleteCircle. onDelSuccess gets the id passed in, not anything read
     * from the response.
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
     * Deletes through delCompanyEvent, the same call ActivityNoticeDetailPresent.momentDelete
     * uses. The callbacks check getV() for null, but building the chain still needs an attached
     * view.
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
     * Adds a comment, or a reply when the replayed ids are given, on the passed model's id with
     * scene "moment". The new comment is not added locally; it arrives with appMomentDetail.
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
                        getV().showToast("评论成功");
                        appMomentDetail();

                    }
                });
    }

    /**
     * Deletes a comment, removes it from the passed model, and reports layoutPosition so the view
     * can update that one row without a reload.
     */
    public void deleteComment(final @NonNull CircleInfoModel model, final String commentId, final int layoutPosition) {

        NetApi.getCircleService().deleteDiscuss(commentId).compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Only the API message is shown, as a toast, and only while a view is
                        // attached.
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
