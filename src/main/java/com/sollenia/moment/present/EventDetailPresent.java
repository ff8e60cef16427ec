/*
 * Presents one company event on a detail screen and lets the user like it, unlike it, comment,
 * delete comments and delete the event. Each method makes one request through the same chain:
 * scheduler, API transformer, and a binding to the activity's lifecycle. Except for loading and
 * deleting the event, a success does not reload anything; the method edits the passed
 * CircleInfoModel in place and tells the view which list position to redraw. Every like and
 * comment request passes the scene "event" to the shared circle service endpoints.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.ui.event.EventDetailActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.view.commentView.NewMomentDiscuss;

public class EventDetailPresent extends BasePresent<EventDetailActivity> {
    /**
     * Loads the event by id, and the view gets either onDetailSuccess or onDetailError.
     */
    public void getCompanyEventInfo(String eventId) {
        NetApi.getEventService().getCompanyEventInfo(eventId).compose(XApi.getScheduler())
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
                            // A successful response with no data is routed to onFailure as a
                            // NoDataError, so the view has a single error path.
                            onFailure(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }
                });
    }
    
    
    /**
     * 点赞
     */
    public void momentLike(@NonNull final CircleInfoModel item, final int position) {
        // The account id is read once, so the like stored locally carries the same id that was
        // sent.
        final String accountId = BaseApplication.getInstance().getAccountId();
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
                        
                        // The id returned by the server becomes the id of the local like, and the
                        // user's name comes from the current session.
                        NewLikes p = new NewLikes(data.data, item.getId(), accountId, BaseApplication.getInstance()
                                .getNowUser().getName(), "event");
                        item.addLike(p);
                        // The true flag tells the view that the item at this position is now
                        // liked.
                        getV().onLikeSuccess(position, true);
                        
                    }
                });
    }
    
    
    /**
     * 取消点赞
     */
    public void momentUnLike(@NonNull final CircleInfoModel item, final int position) {
        
        // Only the moment id and scene are sent; the server works out which account's like to
        // remove.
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
                        // The local like is removed by moment id and the current account, so the
                        // model matches the server without a reload.
                        item.delLike(item.getId(), BaseApplication.getInstance().getAccountId());
                        getV().onLikeSuccess(position, false);
                        
                    }
                });
    }
    
    
    /**
     * 删除圈子
     */
    public void momentDelete(final String id) {
        NetApi.getCircleService().deleteCircle(id).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        // The view receives the deleted id so it can remove or close that entry
                        // itself.
                        getV().onDelCircleSuccess(id);
                        
                    }
                });
    }
    
    
    /**
     * momentDiscuss
     */
    public void circleMoment(@NonNull final CircleInfoModel item, final int position, String replayedDiscussId, final String replayedAccountId, final String replayedName, final String content) {
        // For a top-level comment the reply arguments may be empty; they are passed through
        // unchanged.
        NetApi.getCircleService().addMomentDiscuss(item.getId(), replayedDiscussId, replayedAccountId, content, "event").compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<String> data) {
                        // A local copy of the stored comment is built so it shows at once. Its id
                        // is the server's, but its creation time comes from the device clock.
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        discuss.setId(data.data);
                        discuss.setMomentId(item.getId());
                        discuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        discuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        discuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        discuss.setContent(content);
                        discuss.setScene("event");
                        discuss.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when a replied-to account is given. For
                        // example, an empty replayedAccountId yields a plain comment, even if a
                        // discuss id was passed.
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            discuss.setReplayedAccountId(replayedAccountId);
                            discuss.setReplayedDiscussId(replayedDiscussId);
                            discuss.setReplayedName(replayedName);
                            
                        }
                        
                        // The comment is added to the model before the view is notified, so the
                        // redraw at position already includes it.
                        item.addDiscuss(discuss);
                        
                        getV().onCommentSuccess(position);
                        
                    }
                });
        
    }
    
    
    /**
     * 删除评论
     */
    public void deleteComment(@NonNull final CircleInfoModel item, final String commentId, final int layoutPosition) {
        
        NetApi.getCircleService().deleteDiscuss(commentId).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // This is the only callback here that checks the view for null before use,
                        // and it shows the API message as a toast rather than through showError.
                        if (getV() != null){
                            getV().showToast(e.getApiErrorMessage());
                        }
                        
                    }
                    
                    @Override
                    public void onNext(DataResponse<Boolean> data) {
                        // The comment is removed from the model by id, and then the row at
                        // layoutPosition is refreshed.
                        item.delDiscuss(commentId);
                        getV().onDelCommentSuccess(layoutPosition);
                        
                    }
                });
        
    }
    
    
}
