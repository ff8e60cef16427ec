/*
 * Presenter for the headline-style circle feed. It pages a mixed list of notices, messages, events
 * and activities over OkGo with a per-page cache, and sends likes, unlikes, comments and deletions
 * through the Rx service from NetApi. Feed pages go through the paging base class (loadSuccess,
 * then isHasMore) and are handed to the fragment with resetList. On success, each action first
 * changes the CircleInfoModel held in memory and then tells the fragment which list position to
 * redraw. The user and company ids are read once, when the presenter is created.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleCompanyModel;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.ui.circle.CircleHeadLineNewFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.JsonCallback;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.view.commentView.NewMomentDiscuss;

public class CircleMainNewPresent extends PagePresent<CircleHeadLineNewFragment> {
    private CircleCompanyModel mMomentCompany;

    /**
     * Read once at construction and not reassigned anywhere below, so refresh always looks up the
     * contact of the user who was current when this presenter was built.
     */
    String userId = BaseApplication.getInstance().getNowUserId();
    String companyId = BaseApplication.getInstance().getNowUserCompanyId();

    /**
     * Also the base of the cache key: loadData appends the page number, so page 2 is stored under
     * this URL followed by "2".
     */
    private String mCircleListUrl = ProConfig.BASE_URL +"/v3/circle/app/list.json";
    @Override
    public void refresh() {
        // The current user's contact is shown before the base class refresh runs.
        final EmployeeEntity entity = IMContactManager.instance().findContact(userId);
        getV().showEmployeeInfoView(entity);
        super.refresh();

    }

    @Override
    public void loadData(final boolean isLoadMore, final int page, int pageSize) {

        // FIRST_CACHE_THEN_REQUEST makes OkGo deliver any stored copy through onCacheSuccess and
        // then fetch from the network, whose result arrives in onSuccess. A cacheTime of -1 keeps
        // stored entries from expiring. empId is sent empty, and eventType lists the four kinds of
        // item this feed shows.
        OkGo.<DataResponse<List<CircleInfoModel>>>get(mCircleListUrl)
                .tag(this)//
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey(mCircleListUrl+page)
                .params("pageNo", page + "")
                .params("pageSize", pageSize + "")
                .params("empId", "")
                .params("eventType", "notice,msg,event,activity")
                .cacheTime(-1L)
                .execute(new JsonCallback<DataResponse<List<CircleInfoModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<CircleInfoModel>>> response) {
                        // When getV() returns null the response is dropped and the paging state is
                        // not touched.
                        if (getV() != null) {
                            List<CircleInfoModel> data = response.body().data;
                            // loadSuccess receives this page's item count (0 for a null list) and
                            // the server's totalRow. isHasMore() is queried only after that call,
                            // and its value goes to resetList with the data.
                            int size = ListUtils.getSize(data);
                            loadSuccess(isLoadMore, size,  response.body().totalRow);
                            getV().resetList(isLoadMore, isHasMore(), data);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<CircleInfoModel>>> response) {
                        super.onError(response);
                        // Only a failure on the cached copy removes its entry; a failed network
                        // request leaves this page's cache in place.
                        if (response.isFromCache()) {
                            CacheManager.getInstance().remove(mCircleListUrl+page);//缓存数据出错，将缓存删除
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<CircleInfoModel>>> response) {
                        super.onCacheSuccess(response);
                       try {
                           // Cached pages are shown only on a first load or refresh. For load-more
                           // the cached copy is skipped, and only the network result in onSuccess
                           // reaches the list, so the first page can be set twice: once from
                           // cache, then from the network.
                           if (getV() != null && !isLoadMore) {
                               List<CircleInfoModel> data = response.body().data;
                               int size = ListUtils.getSize(data);
                               loadSuccess(isLoadMore, size, response.body().totalRow);
                               getV().resetList(isLoadMore, isHasMore(), data);
                           }
                       }catch (Exception e){
                           CacheManager.getInstance().remove(mCircleListUrl+page);//缓存数据无法解析，将缓存删除
                       }
                    }
                });
    }

    /**
     * 动态点赞
     *
     * @param model
     */
    public void momentLike(@NonNull final CircleInfoModel model, final int position) {
        // The type sent to the server is derived from the model. Null or empty gives "moment", and
        // activity, msg, event and notice pass through unchanged. Any other value, say "video",
        // also stays "moment". momentUnLike and circleMoment repeat the same mapping.
        String type = "moment";
        if (TextUtils.isEmpty(model.getType())) {
            type = "moment";
        } else {
            if (model.getType().equals("activity")) {
                type = "activity";
            } else if (model.getType().equals("msg")) {
                type = "msg";
            } else if (model.getType().equals("event")) {
                type = "event";
            } else if (model.getType().equals("notice")) {
                type = "notice";
            }
        }
        // Captured once so the like added on success carries the same account id that was sent to
        // the server.
        final String accountId = BaseApplication.getInstance().getAccountId();
        // Scheduler, API transformer and lifecycle binding are applied in this order in every
        // action method. The binding calls getV() immediately, so the fragment must be attached
        // when this method is called.
        NetApi.getCircleService().LikeMoment(model.getId(), accountId, type)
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
                        // The new like's id is the string the server returned. Its scene is
                        // "moment" even when the item is an event, notice, msg or activity.
                        NewLikes likes = new NewLikes(response.data, model.getId(), accountId,
                                BaseApplication.getInstance().getNowUser().getName(),"moment");
                        model.addLike(likes);
                        // true tells the fragment a like was added at this position; momentUnLike
                        // passes false.
                        getV().onLikeSuccess(position, true);
                    }
                });
    }

    /**
     * 取消点赞
     * @param moment
     * @param position
     */
    public void momentUnLike(@NonNull final CircleInfoModel moment, final int position) {
        String type = "moment";
        if (TextUtils.isEmpty(moment.getType())) {
            type = "moment";
        } else {
            if (moment.getType().equals("activity")) {
                type = "activity";
            } else if (moment.getType().equals("msg")) {
                type = "msg";
            } else if (moment.getType().equals("event")) {
                type = "event";
            } else if (moment.getType().equals("notice")) {
                type = "notice";
            }
        }
        // Only the item id and mapped type are sent, with no account id.
        NetApi.getCircleService().delMomentLike(moment.getId(),type)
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
                        // The local like is removed by item id and the current account id, which
                        // is read when the response arrives rather than before the request.
                        moment.delLike(moment.getId(), BaseApplication.getInstance().getAccountId());
                        getV().onLikeSuccess(position, false);
                    }
                });
    }

    /**
     * 删除动态
     * @param momentId
     */
    public void momentDelete(final String momentId) {
        // No model is changed here; the fragment only gets the deleted id back through
        // onDelSuccess.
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
                        getV().onDelSuccess(momentId);
                    }
                });
    }

    /**
     * 删除通知活动消息
     * @param momentId
     */
    public void eventDelete(final String momentId) {

        // Events, notices and similar items use a separate delete call, but success reports
        // through the same onDelSuccess as momentDelete. The returned model is not read.
        NetApi.getCircleService().delCompanyEvent(momentId)
                .compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<CircleInfoModel>>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (null != getV()) {
                            getV().showError(e);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        if (null != getV()) {
                            getV().onDelSuccess(momentId);
                        }
                    }
                });
    }

    /**
     * 评论或回复
     *
     * @param model
     * @param position
     * @param replayedDiscussId
     * @param replayedAccountId
     * @param replayedName
     * @param content
     */
    public void circleMoment(@NonNull final CircleInfoModel model, final int position, final String replayedDiscussId,
                             final String replayedAccountId, final String replayedName, final String content) {
        String type = "moment";
        if (TextUtils.isEmpty(model.getType())) {
            type = "moment";
        } else {
            if (model.getType().equals("activity")) {
                type = "activity";
            } else if (model.getType().equals("msg")) {
                type = "msg";
            } else if (model.getType().equals("event")) {
                type = "event";
            } else if (model.getType().equals("notice")) {
                type = "notice";
            }
        }
        // replayedDiscussId and replayedAccountId are sent as given, even when empty for a
        // top-level comment.
        NetApi.getCircleService().addMomentDiscuss(model.getId(), replayedDiscussId, replayedAccountId, content, type)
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
                        // The comment is built locally rather than reloaded. Its id is the string
                        // the server returned, the author fields come from the current session,
                        // and the time is the device clock.
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        discuss.setId(response.data);
                        discuss.setMomentId(model.getId());
                        discuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        discuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        discuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        discuss.setContent(content);
                        discuss.setScene("moment");
                        discuss.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when a replied-to account is given, so an
                        // empty replayedAccountId yields a top-level comment even if a discuss id
                        // was passed.
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            discuss.setReplayedAccountId(replayedAccountId);
                            discuss.setReplayedDiscussId(replayedDiscussId);
                            discuss.setReplayedName(replayedName);
                        }
                        model.addDiscuss(discuss);
                        getV().onCommentSuccess(position);
                    }
                });
    }

    /**
     * 删除评论
     *
     * @param model
     * @param commentId
     * @param position
     */
    public void deleteComment(@NonNull final CircleInfoModel model, final String commentId, final int position) {
        // Failures here show only the API error text as a toast, while the other actions pass the
        // whole NetError to showError.
        NetApi.getCircleService().deleteDiscuss(commentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (null != getV()) {
                            getV().showToast(e.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The comment is removed from the model by id before the fragment is asked
                        // to redraw that position.
                        model.delDiscuss(commentId);
                        getV().onDelCommentSuccess(position);
                    }
                });
    }
}
