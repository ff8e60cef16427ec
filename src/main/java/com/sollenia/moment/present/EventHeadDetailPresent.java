/*
 * Presents a single event header screen for an event id and detail type fixed at construction.
 * Likes, unlikes and new comments each show a toast on success and then call getCompanyEventInfo,
 * so the view is redrawn from fresh server data through onDetailSuccess; the model is never edited
 * locally. Deleting a comment or the event makes no reload and only hands the id back to the view.
 * Each request uses the scheduler, API transformer and lifecycle binding, so callbacks stop once
 * the activity is destroyed.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.ui.event.EventHeadDetailActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class EventHeadDetailPresent extends BasePresent<EventHeadDetailActivity> {
    
    /**
     * The event id is used by getCompanyEventInfo and addDiscuss. detailType is the scene sent
     * with new comments, while likes always send "event".
     */
    String id;
    String detailType;
    
    public EventHeadDetailPresent(String id, String detailType) {
        this.id = id;
        this.detailType = detailType;
    }
    
    public void getCompanyEventInfo() {
        // Both the first load and every refresh after an action go through this method.
        NetApi.getEventService().getCompanyEventInfo(id).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().onDetailError(e);
                    }
                    
                    
                    @Override
                    public void onNext(DataResponse<CircleInfoModel> data) {
                        if (data.data != null) {
                            getV().onDetailSuccess(data.data);
                        } else {
                            // Empty data becomes a NoDataError through onFailure, so the view only
                            // needs onDetailError.
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }
                });
    }
    
    
    /**
     * 点赞
     */
    public void momentLike(@NonNull final CircleInfoModel item) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        // The like targets item.getId(), not the stored id field.
        NetApi.getCircleService().LikeMoment(item.getId(), accountId, "event").compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<String> data) {
                        getV().showToast("点赞成功");
                        
                        // Reloading fetches the new like count and state, so each like costs two
                        // requests.
                        getCompanyEventInfo();
                        
                        
                    }
                });
    }
    
    
    /**
     * 取消点赞
     */
    public void momentUnLike(@NonNull final CircleInfoModel item) {
        
        NetApi.getCircleService().delEventMomentLike(item.getId(), "event").compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        getV().showToast("点赞已取消");
                        // As with liking, the screen's state comes from a fresh load rather than a
                        // local change.
                        getCompanyEventInfo();
                        
                    }
                });
    }
    
    
    /**
     * 评论
     */
    public void addDiscuss(String text, String replayedDiscussId, final String replayedAccountId) {
        // The comment goes to the stored event id, with detailType as its scene. The reply
        // arguments are forwarded as given.
        NetApi.getCircleService().addMomentDiscuss(id, replayedDiscussId, replayedAccountId, text, detailType).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<String> data) {
                        getV().showToast("评论成功");
                        // The view is told the comment succeeded, for example to clear its input,
                        // before the reload brings in the new comment.
                        getV().commontSuccess();
                        getCompanyEventInfo();
                    }
                    
                });
        
    }
    
    
    /**
     * 删除评论
     */
    public void deleteComment(final String commentId) {
        
        NetApi.getCircleService().deleteDiscuss(commentId).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // The view is checked for null before showing the API error message as a
                        // toast.
                        if (getV() != null) {
                            getV().showToast(e.getApiErrorMessage());
                        }
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        // No reload is made; the view removes the comment by its id.
                        getV().onDelCommentSuccess(commentId);
                        
                    }
                });
        
    }
    
    
    /**
     * The id parameter hides the id field, so the id deleted and reported to the view is the one
     * passed in. This calls delCompanyEvent rather than the circle delete endpoint.
     */
    public void momentDelete(final String id) {
        NetApi.getCircleService().delCompanyEvent(id).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<CircleInfoModel> data) {
                        getV().onDelSuccess(id);
                        
                    }
                });
    }
    
    
}
