/*
 * Loads one company event by the id given at construction and sends like, unlike, delete, comment
 * and delete-comment requests for it, reporting each result to the attached
 * ActivityNoticeDetailActivity. Every request uses the same chain: the two XApi transformers, then
 * a binding to the view's lifecycle, then an ApiSubcriber whose onFailure and onNext call back
 * into the view. Because the chain calls getV() while it is built, a view must be attached before
 * any method runs. After a like, unlike, comment or comment deletion succeeds, getCompanyEventInfo
 * runs again, so the view gets a fresh server copy through onDetailSuccess.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.ui.event.ActivityNoticeDetailActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ActivityNoticeDetailPresent extends BasePresent<ActivityNoticeDetailActivity> {
    /**
     * Event id. getCompanyEventInfo fetches it and circleMoment posts comments against it. The
     * like, unlike and delete-comment calls take their id from the model passed in instead.
     */
    String id;
    String type;

    /**
     * The presenter only stores the two strings here; no request is made until a method is called.
     */
    public ActivityNoticeDetailPresent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Fetches the event held in id. The transformers are composed before bindToLifecycle, so the
     * subscription follows the activity's lifecycle. Results arrive in onNext and errors in
     * onFailure.
     */
    public void getCompanyEventInfo() {
        NetApi.getEventService().getCompanyEventInfo(id).compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Also reached from onNext below when the payload is null, so both kinds
                        // of failure reach the view through showError.
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        // Only a non-null payload reaches onDetailSuccess, so the view never
                        // receives a null model from this call.
                        if (response.data!=null){
                            getV().onDetailSuccess(response.data);
                        }else {
                            // A response without data is routed to onFailure with code 3. That
                            // onFailure shows the error on the view.
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }
                });
    }

    /**
     * Likes the event for the current account with scene "event". accountId is read once before
     * the request, so the same value is sent and later stored in the local like record.
     */
    public void momentLike(@NonNull final CircleInfoModel model) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService().LikeMoment(model.getId(), accountId, "event").compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {

                        // The response data becomes the like's id. It is paired with the event id,
                        // the account and the current user's name, so the passed model shows the
                        // like before the reload below returns.
                        NewLikes likes = new NewLikes(response.data, model.getId(), accountId, BaseApplication.getInstance().getNowUser().getName(), "event");
                        model.addLike(likes);
                        getV().showToast("点赞成功");
                        // Reloads the whole event. addLike above only changes the passed model;
                        // onDetailSuccess delivers the server's version.
                        getCompanyEventInfo();


                    }
                });
    }

    /**
     * Removes the current account's like on the event. The request carries only the event id and
     * the scene "event", not the account.
     */
    public void momentUnLike(@NonNull final CircleInfoModel moment) {
        NetApi.getCircleService().delEventMomentLike(moment.getId(), "event").compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The local removal is keyed by event id and the account id read when the
                        // response arrives.
                        moment.delLike(moment.getId(), BaseApplication.getInstance().getAccountId());
                        getV().showToast("点赞已取消");
                        getCompanyEventInfo();


                    }
                });
    }

    /**
     * Deletes an event by id. The response body is ignored, and the view is told the id the caller
     * passed.
     */
    public void momentDelete(final String momentId) {

        NetApi.getCircleService().delCompanyEvent(momentId).compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        getV().onDelSuccess(momentId);

                    }
                });
    }

    /**
     * Posts a comment on the event held in id. replayedDiscussId and replayedAccountId are sent
     * exactly as given, so passing them turns the comment into a reply.
     */
    public void circleMoment(final String replayedDiscussId, final String replayedAccountId, final String replayedName, final String content) {
        NetApi.getCircleService().addMomentDiscuss(id, replayedDiscussId, replayedAccountId, content, "event").compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // No local comment is built here. The new comment reaches the view through
                        // the reload on the next line.
                        getV().commentSuccess();
                        getCompanyEventInfo();


                    }
                });
    }


    /**
     * Deletes one comment by its id. On success the comment is dropped from the passed model, and
     * then the event is reloaded.
     */
    public void deleteComment(final @NonNull CircleInfoModel model, final String commentId, final int position) {

        NetApi.getCircleService().deleteDiscuss(commentId).compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Unlike the other callbacks, this one shows only the API message as a
                        // toast, and it checks for a detached view first.
                        if (getV()!=null)
                        getV().showToast(e.getApiErrorMessage());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        model.delDiscuss(commentId);
                        getCompanyEventInfo();

                    }
                });
    }


}
