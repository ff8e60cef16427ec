/*
 * Presenter for the circle feed screen: it loads pages of circle posts of the types notice, msg,
 * event and activity, and handles liking, unliking, deleting, commenting and deleting comments on
 * them. Every action builds a request from NetApi.getCircleService() and composes the library's
 * scheduler and API transformer with the view's lifecycle binding. On success it changes the
 * passed CircleInfoModel in place and then tells CircleListActivity which list position or id to
 * refresh. The user and company ids are read once, when the presenter is created.
 */
package com.sollenia.oa.persent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleCompanyModel;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.oa.ui.CircleListActivity;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.view.commentView.NewMomentDiscuss;

public class CirclerListPresent extends PagePresent<CircleListActivity>{
    private CircleCompanyModel mMomentCompany;
    /**
     * Captured when the presenter is constructed, so a later change of the current user is not
     * seen by refresh().
     */
    String userId = BaseApplication.getInstance().getNowUserId();
    String companyId = BaseApplication.getInstance().getNowUserCompanyId();
    /**
     * Shows the current user's contact record in the header first, then hands paging back to
     * PagePresent.
     */
    @Override
    public void refresh() {

        EmployeeEntity employeeEntity = IMContactManager.instance().findContact(userId);
        getV().showEmployeeInfoView(employeeEntity);
        super.refresh();
    }



    @Override
    public void loadData(final boolean isLoadMore, final int start, int limit) {

        // Offset and page size go as strings, so start 20 and limit 10 are sent as "20" and "10";
        // the empty argument and the comma-separated type list limit the feed to those four kinds
        // of post.
        NetApi.getCircleService().listCircle
            (start + "", limit + "","","notice,msg,event,activity")
            .compose(XApi.<DataResponse<List<CircleInfoModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<CircleInfoModel>>>getScheduler())
            .compose(getV().<DataResponse<List<CircleInfoModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<CircleInfoModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<CircleInfoModel>> listDataResponse) {
                    // loadSuccess gets this page's item count and the server's totalRow before
                    // resetList reads isHasMore(), and the same isLoadMore flag decides whether
                    // the list is appended to or replaced.
                    List<CircleInfoModel> momentList = listDataResponse.data;
                    int size = ListUtils.getSize(momentList);
                    loadSuccess(isLoadMore, size, listDataResponse.totalRow);

                    getV().resetList(isLoadMore, isHasMore(), momentList);
                }
            });

    }
    /**
     * The scene sent to the server comes from the post type: an empty type gives "moment", and the
     * four known types map to themselves. Here a type outside those five cases leaves the scene as
     * "", because the default is "".
     */
    public void momentLike(@NonNull final CircleInfoModel moment, final int position) {
        String scene  = "";
        if(TextUtils.isEmpty(moment.getType()))
            scene = "moment";
        else if(moment.getType().equals("activity")){
            scene = "activity";
        }else if(moment.getType().equals("msg")){
            scene = "msg";
        }else if(moment.getType().equals("event")){
            scene = "event";
        }else if(moment.getType().equals("notice")){
            scene = "notice";
        }
            // The account id is final so that the success callback records the like under the same
            // account that sent the request.
            final String accountId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService().LikeMoment(moment.getId(), accountId,scene)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // The server's response data becomes the like's id, and the local like is
                        // always tagged "moment", whatever scene was sent.
                        NewLikes newMomentPraise = new NewLikes(response.data,moment.getId(), accountId, BaseApplication.getInstance().getNowUser().getName(), "moment");
                        moment.addLike(newMomentPraise);
                        getV().onLikeSuccess(position,true);
                    }
                });
    }
    public void momentUnLike(@NonNull final CircleInfoModel moment, final int position) {
        // Same type-to-scene mapping as momentLike, but an unknown type falls back to "moment"
        // instead of "".
        String scene  = "moment";
        if(TextUtils.isEmpty(moment.getType()))
            scene = "moment";
        else if(moment.getType().equals("activity")){
            scene = "activity";
        }else if(moment.getType().equals("msg")){
            scene = "msg";
        }else if(moment.getType().equals("event")){
            scene = "event";
        }else if(moment.getType().equals("notice")){
            scene = "notice";
        }

        // This request carries only the post id and scene; the server works out which account's
        // like to remove.
        NetApi.getCircleService().delMomentLike(moment.getId(),scene)
            .compose(XApi.<DataResponse<Boolean>>getScheduler())
            .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
            .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().showError(e);
                }

                @Override
                public void onNext(DataResponse<Boolean> response) {
                    // The like is removed locally only after the server confirms, keyed by post id
                    // and the current account id, and onLikeSuccess with false then redraws that
                    // row as unliked.
                    moment.delLike(moment.getId(), BaseApplication.getInstance().getAccountId());
                    getV().onLikeSuccess(position,false);
                }
            });
    }
    /**
     * Deletes a general circle post; the view removes the item by id, not by position, on success.
     */
    public void momentDelete(final String momentId) {

        //要调用动态删除接口
        NetApi.getCircleService().deleteCircle(momentId)
            .compose(XApi.<DataResponse<Boolean>>getScheduler())
            .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
            .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().showError(e);
                }

                @Override
                public void onNext(DataResponse<Boolean> response) {
                    //从列表完成删除
                    getV().onDelSuccess(momentId);
                }
            });

    }
    /**
     * Uses the company-event endpoint instead of deleteCircle, but the view callback is the same
     * onDelSuccess.
     */
    public void eventDelete(final String momentId) {

        //要调用动态删除接口
        NetApi.getCircleService().delCompanyEvent(momentId)
                .compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Both callbacks here check that the view is still attached before using
                        // it.
                        if (getV()!=null) {

                            getV().showError(e);

                        }
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        //从列表完成删除
                        if (getV()!=null) {
                            getV().onDelSuccess(momentId);
                        }
                    }
                });

    }
    /**
     * Posts a comment, or a reply when the reply fields are given. On success it builds the
     * comment locally from the returned id and the current user, so the feed can be updated
     * without reloading.
     */
    public void circleMoment(@NonNull final CircleInfoModel mCircle, final int position,
                                  final String replyDiscussId, final String replyAccountId, final String replyName, final String content) {

        String scene  = "moment";
        if(TextUtils.isEmpty(mCircle.getType()))
            scene = "moment";
        else if(mCircle.getType().equals("activity")){
            scene = "activity";
        }else if(mCircle.getType().equals("msg")){
            scene = "msg";
        }else if(mCircle.getType().equals("event")){
            scene = "event";
        }else if(mCircle.getType().equals("notice")){
            scene = "notice";
        }
        // The scene chosen above is sent with the request, while replyName is used only in the
        // local copy.
        NetApi.getCircleService().addMomentDiscuss(mCircle.getId(), replyDiscussId,
                replyAccountId, content,scene)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {

                        // The local comment takes the client clock as its creation time and is
                        // tagged "moment" whatever scene was sent.
                        NewMomentDiscuss newMomentDiscuss = new NewMomentDiscuss();
                        String discussId = response.data;
                        newMomentDiscuss.setId(discussId);
                        newMomentDiscuss.setMomentId(mCircle.getId());
                        newMomentDiscuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        newMomentDiscuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        newMomentDiscuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        newMomentDiscuss.setContent(content);
                        newMomentDiscuss.setScene("moment");
                        newMomentDiscuss.setCreatedTime(System.currentTimeMillis());
                        // The reply target is set only when replyAccountId is non-empty, so a null
                        // or "" account makes this a top-level comment even if replyDiscussId is
                        // given.
                        if (!TextUtils.isEmpty(replyAccountId)) {
                            newMomentDiscuss.setReplayedAccountId(replyAccountId);
                            newMomentDiscuss.setReplayedDiscussId(replyDiscussId);
                            newMomentDiscuss.setReplayedName(replyName);
                        }
                        mCircle.addDiscuss(newMomentDiscuss);
                        getV(). onCommentSuccess(position);
                    }
                });
    }

    /**
     * Deletes a comment by id, then removes it from the passed post and refreshes that row.
     */
    public void deleteComment(@NonNull final CircleInfoModel mCircle,final String commentId, final int position) {
        NetApi.getCircleService().deleteDiscuss(commentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Failure is shown as a toast of the API error message, not through
                        // showError, and only while the view is attached.
                        if(getV()!=null){
                            getV().showToast(e.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The comment is removed from the in-memory model before the view redraws
                        // the row at this position.
                        mCircle.delDiscuss(commentId);
                        getV().onDelCommentSuccess(position);

                    }
                });
    }

}
