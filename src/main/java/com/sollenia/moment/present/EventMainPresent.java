/*
 * Drives the event main list for one account and type. It pages company events with the fixed
 * "join" value through the Rx event service and, on a refresh with an empty account id, also
 * fetches the banner list. It also sends like, unlike, delete, comment and comment-delete requests
 * through the circle service, binding each request to the attached EventMainFragment's lifecycle.
 * The like, unlike, comment and comment-delete successes first change the passed CircleInfoModel
 * and then tell the view which row to redraw, so the adapter reads the already-updated model.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.EventBannerInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.ui.event.EventMainFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.view.commentView.NewMomentDiscuss;

public class EventMainPresent extends PagePresent<EventMainFragment> {


    /**
     * Sent unchanged as the type filter of queryCompanyEventList; unlike EventHeadNewPresent, no
     * mapping to comma-joined values is applied.
     */
    private final String type;
    /**
     * Sent as the first list parameter; when it is empty, refresh also loads banners.
     */
    private final String accountId;


    public EventMainPresent(String accountId, String type) {
        this.accountId = accountId;
        this.type = type;
    }

    /**
     * Fetches the banner list and hands data to showBannerList as returned. onFailure is empty, so
     * a failed request shows nothing and leaves the banners as they were.
     */
    public void queryCompanyEventBannerList() {


        // In this class's list and banner chains the API transformer is composed before the
        // scheduler, the reverse of the circle-service calls below.
        NetApi.getEventService()
                .queryCompanyEventBannerList()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<EventBannerInfoModel>>>() {


                    @Override
                    public void onNext(DataResponse<List<EventBannerInfoModel>> listDataResponse) {

                        List<EventBannerInfoModel> list = listDataResponse.data;
                        getV().showBannerList(list);

                    }

                    @Override
                    public void onFailure(NetError error) {
                    }
                });

    }

    @Override
    public void refresh() {
        // TextUtils.isEmpty treats null and "" alike, so banners load only when no account id was
        // given. The banner request is started before super.refresh runs.
        if (TextUtils.isEmpty(accountId)) {
            queryCompanyEventBannerList();
        }
        super.refresh();
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Requests one page for accountId and type. On success it reports the count and totalRow to
     * loadSuccess before isHasMore is read for resetList; on failure it passes isLoadMore to
     * onError so the view knows which kind of load failed.
     */
    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        NetApi.getEventService()
                .queryCompanyEventList(accountId, type, "join", page, pageSize)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<CircleInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<CircleInfoModel>> listDataResponse) {


                        List<CircleInfoModel> list = listDataResponse.data;
                        int listSize = ListUtils.getSize(list);
                        loadSuccess(isLoadMore, listSize, listDataResponse.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), list);

                    }
                });


    }


    /**
     * Likes the item as the current user and, on success, adds a local NewLikes carrying the id
     * returned by the server.
     */
    public void momentLike(@NonNull final CircleInfoModel circleInfoModel, final int position) {
        // Read once before the request, so the request and the local like carry the same account
        // id.
        final String curUserId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService()
                .LikeMoment(circleInfoModel.getId(), curUserId, circleInfoModel.getType())
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        // The local like always has scene "event" and takes its name from
                        // getNowUser(), while the request used the item's own type.
                        NewLikes newLikes = new NewLikes(stringDataResponse.data, circleInfoModel.getId(),
                                curUserId, BaseApplication.getInstance().getNowUser().getName(), "event");
                        circleInfoModel.addLike(newLikes);
                        // true marks a new like; momentUnLike passes false for the same row.
                        getV().onLikeSuccess(position, true);
                    }
                });
    }


    /**
     * Deletes by id and reports only the id to the view. Both callbacks check for a view, but the
     * chain still calls getV() while it is being built.
     */
    public void eventDelete(String momentId) {
        NetApi.getCircleService()
                .delCompanyEvent(momentId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (getV() != null) {
                            getV().showError(error);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> voiceDetailInfo) {
                        if (getV() != null) {
                            getV().onDelSuccess(momentId);
                        }
                    }
                });


    }


    /**
     * Removes the current user's like. The server call takes only the item id and type, while the
     * local removal matches the item id and the account id read when the reply arrives.
     */
    public void momentUnLike(@NonNull final CircleInfoModel circleInfoModel, final int position) {
        NetApi.getCircleService()
                .delEventMomentLike(circleInfoModel.getId(), circleInfoModel.getType())
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> booleanDataResponse) {
                        String curUserId = BaseApplication.getInstance().getAccountId();
                        circleInfoModel.delLike(circleInfoModel.getId(), curUserId);
                        getV().onLikeSuccess(position, false);
                    }
                });
    }


    /**
     * Works like the comment method of EventHeadNewPresent, but sends the item's type as the scene
     * without filtering it.
     */
    public void circleMoment(@NonNull final CircleInfoModel circleInfoModel, final int layoutPosition, final String replyCommentId, final String replyPersonId, final String replyPersonName, final String content) {
        NetApi.getCircleService()
                .addMomentDiscuss(circleInfoModel.getId(), replyCommentId, replyPersonId, content, circleInfoModel.getType())
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> listDataResponse) {
                        NewMomentDiscuss newMomentDiscuss = new NewMomentDiscuss();
                        newMomentDiscuss.setId(listDataResponse.data);
                        newMomentDiscuss.setMomentId(circleInfoModel.getId());
                        newMomentDiscuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        newMomentDiscuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        newMomentDiscuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        newMomentDiscuss.setContent(content);
                        // The local copy always has scene "event", whatever type was sent to the
                        // server.
                        newMomentDiscuss.setScene("event");

                        newMomentDiscuss.setCreatedTime(System.currentTimeMillis());

                        // Reply target fields are set only when replyPersonId is non-empty; a
                        // plain comment leaves them unset.
                        if (!TextUtils.isEmpty(replyPersonId)) {
                            newMomentDiscuss.setReplayedAccountId(replyPersonId);
                            newMomentDiscuss.setReplayedDiscussId(replyCommentId);
                            newMomentDiscuss.setReplayedName(replyPersonName);
                        }

                        circleInfoModel.addDiscuss(newMomentDiscuss);
                        getV().onCommentSuccess(layoutPosition);

                    }
                });
    }


    /**
     * Deletes a comment on the server and, on success, removes it by id from the model before
     * redrawing layoutPosition. On failure it shows a toast with the API message, and only when a
     * view is attached.
     */
    public void deleteComment(@NonNull CircleInfoModel circleInfoModel, String commentId, final int layoutPosition) {
        NetApi.getCircleService()
                .deleteDiscuss(commentId)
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
                    public void onNext(DataResponse<Boolean> booleanDataResponse) {
                        circleInfoModel.delDiscuss(commentId);
                        getV().onDelCommentSuccess(layoutPosition);
                    }
                });
    }
}
