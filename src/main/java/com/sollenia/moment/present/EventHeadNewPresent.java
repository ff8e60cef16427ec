/*
 * Loads paged company event lists for one account through OkGo with a cache-first policy, and
 * sends delete, comment and comment-delete requests through the Rx-based circle service, reporting
 * each result to the attached EventHeadNewFragment. The constructor turns the given type into a
 * comma-joined server filter and appends it to the request URL to form a cache-key prefix.
 * loadData adds the page number to that prefix, so each filter and page has its own cache entry. A
 * cached first page is shown at once and then replaced by the network response. Comment results
 * are applied to the passed CircleInfoModel before the view is told which row changed.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.ui.event.EventHeadNewFragment;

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

public class EventHeadNewPresent extends PagePresent<EventHeadNewFragment> {

    /**
     * Sent as the empId parameter on every list request and returned by getAccountId.
     */
    private final String accountId;
    /**
     * Endpoint of the list request; the URL itself never carries the type, which travels only as a
     * query parameter.
     */
    private String mCompanyEventUrl = ProConfig.BASE_URL + "/v3/companyEvent/queryCompanyEventList";
    /**
     * Cache-key prefix; it starts as the endpoint and the constructor appends the mapped type to
     * it.
     */
    private String mCompanyEventType = mCompanyEventUrl;
    /**
     * Server-side type filter sent as the type parameter.
     */
    String type;

    /**
     * Maps "activity" to "activity,event" and "notice" to "msg,notice"; type must not be null
     * because equals is called on it. For any other value this.type stays null, and string
     * concatenation then appends the text null to the cache-key prefix.
     */
    public EventHeadNewPresent(String accountId, String type) {
        this.accountId = accountId;
        if (type.equals("activity")) {
            this.type = "activity,event";
        } else if (type.equals("notice")) {
            this.type = "msg,notice";
        }
        // Example: for "notice" the prefix becomes the list URL followed by msg,notice, and page 3
        // is later cached under that prefix followed by 3.
        mCompanyEventType = mCompanyEventType + this.type;
    }


    /**
     * Only delegates to PagePresent.
     */
    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, final int page, int pageSize) {
        // FIRST_CACHE_THEN_REQUEST makes OkGo hand any stored copy to onCacheSuccess before the
        // network result reaches onSuccess. A cache time of -1 means OkGo never expires the entry,
        // so stale entries leave only through the removals below. tag(this) labels the request
        // with this presenter.
        OkGo.<DataResponse<List<CircleInfoModel>>>get(mCompanyEventUrl)
                .tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey(mCompanyEventType + page)
                .params("empId", accountId)
                .params("type", type)
                .params("returnType", "")
                .params("pageNo", page)
                .params("pageSize", pageSize)
                .cacheTime(-1)
                .execute(new JsonCallback<DataResponse<List<CircleInfoModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<CircleInfoModel>>> response) {
                        // The response can arrive after the fragment has detached; in that case
                        // the result is dropped.
                        if (getV() != null) {
                            List<CircleInfoModel> list = response.body().data;
                            int listSize = ListUtils.getSize(list);
                            // loadSuccess receives the returned row count and the server's
                            // totalRow before isHasMore is read for resetList, so the has-more
                            // flag is derived from these figures.
                            loadSuccess(isLoadMore, listSize, response.body().totalRow);
                            getV().resetList(isLoadMore, isHasMore(), list);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<CircleInfoModel>>> response) {
                        // After the inherited error handling, a failed result that came from the
                        // cache has its entry removed, so the next load of that page does not
                        // reuse it.
                        super.onError(response);
                        if (response.isFromCache()) {
                            CacheManager.getInstance().remove(mCompanyEventType + page);
                        }
                    }


                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<CircleInfoModel>>> response) {
                        super.onCacheSuccess(response);
                        try {
                            // Only a first-page load uses the cached copy. For a load-more the
                            // cache callback does nothing, so the page is not appended a second
                            // time when the network answer arrives.
                            if (getV() != null && !isLoadMore) {
                                List<CircleInfoModel> list = response.body().data;
                                int listSize = ListUtils.getSize(list);
                                loadSuccess(isLoadMore, listSize, response.body().totalRow);
                                getV().resetList(isLoadMore, isHasMore(), list);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the cached body, such as a null body,
                            // drops that page's cache entry and leaves the view untouched until
                            // onSuccess runs.
                            CacheManager.getInstance().remove(mCompanyEventType + page);
                        }


                    }
                });


    }


    /**
     * Deletes the event by id on the server. The model is not changed here; it is passed back
     * whole to onDelSuccess. getV() is called while the chain is being built, so a view must be
     * attached when this method runs.
     */
    public void eventDelete(String momentId, final CircleInfoModel moment) {
        NetApi.getCircleService()
                .delCompanyEvent(momentId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> dataResponse) {
                        getV().onDelSuccess(moment);

                    }
                });


    }

    public String getAccountId() {
        return accountId;
    }


    /**
     * Posts a comment or reply on the item. Once the server returns the new comment id, it builds
     * a matching local comment, adds it to the model and refreshes that row.
     */
    public void circleMoment(@NonNull final CircleInfoModel circleInfoModel, final int layoutPosition, String replyCommentId, String replyPersonId, final String replyPersonName, final String content) {
        // scene becomes the item's type only for event, notice, msg or activity; any other type
        // sends an empty scene. getType() must not return null.
        String scene = "";
        if (circleInfoModel.getType().equals("event")) {
            scene = circleInfoModel.getType();
        } else if (circleInfoModel.getType().equals("notice")) {
            scene = circleInfoModel.getType();

        } else if (circleInfoModel.getType().equals("msg")) {
            scene = circleInfoModel.getType();

        } else if (circleInfoModel.getType().equals("activity")) {
            scene = circleInfoModel.getType();
        }

        NetApi.getCircleService()
                .addMomentDiscuss(circleInfoModel.getId(), replyCommentId, replyPersonId, content, scene)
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
                        // The local copy takes its id from the server reply and its author fields
                        // from the current BaseApplication user. Its scene is always "moment"
                        // regardless of the scene that was sent, and its time comes from the
                        // device clock.
                        NewMomentDiscuss newMomentDiscuss = new NewMomentDiscuss();
                        newMomentDiscuss.setId(listDataResponse.data);
                        newMomentDiscuss.setMomentId(circleInfoModel.getId());
                        newMomentDiscuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        newMomentDiscuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        newMomentDiscuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        newMomentDiscuss.setContent(content);
                        newMomentDiscuss.setScene("moment");
                        newMomentDiscuss.setCreatedTime(System.currentTimeMillis());

                        // Reply fields are filled only when replyPersonId is non-empty, so a
                        // top-level comment carries none of them.
                        if (!TextUtils.isEmpty(replyPersonId)) {
                            newMomentDiscuss.setReplayedAccountId(replyPersonId);
                            newMomentDiscuss.setReplayedDiscussId(replyCommentId);
                            newMomentDiscuss.setReplayedName(replyPersonName);
                        }
                        circleInfoModel.addDiscuss(newMomentDiscuss);
                        // layoutPosition is the row captured when the call was made and is passed
                        // to the view unchanged.
                        getV().onCommentSuccess(layoutPosition);

                    }
                });
    }


    /**
     * Deletes a comment on the server and, on success, removes it by id from the model and redraws
     * that row. On failure it shows only the API error message as a toast, and only when a view is
     * attached.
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
