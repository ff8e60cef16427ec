/*
 * Presenter for the discovery screen that loads a message count, a banner list, a new-employee
 * list and a paged home feed, and hands each result to the FindFragment view. The refresh entry
 * points send the three header requests in turn and then call the paging base class's refresh. The
 * three OkGo requests try the network first and fall back to a disk cache keyed by URL (with the
 * page number appended for the feed). They drop that cache entry when it fails to load or apply.
 * The delete and comment methods call the circle service through Rx chains bound to the view's
 * lifecycle, then tell the view which item or row changed.
 */
package com.sollenia.oa.persent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.DynamicCountModel;
import com.sollenia.oa.po.FindHomeModel;
import com.sollenia.oa.po.HomeBannerModel;
import com.sollenia.oa.ui.FindFragment;
import com.sollenia.user.po.EmpBaseInfoModel;

import java.util.ArrayList;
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

/**
 * @Desc 发现界面
 */
public class FindNewPresent extends PagePresent<FindFragment> {

    /**
     * Banner endpoint, also used as its cache key, so the cached copy is removed with the same
     * string.
     */
    private String mHomeBannerUrl = ProConfig.BASE_URL + "/v3/companyEvent/queryAppBannerList";
    private String mNewEmpUrl = ProConfig.BASE_URL + "/v3/companyEvent/queryNewEmpList";
    /**
     * Feed endpoint; the page number is appended to form each page's cache key, so page 2 is
     * cached under this URL followed by "2".
     */
    private String mHomeHomeUrl = ProConfig.BASE_URL + "/v3/work/task/queryAppHome";

    @Override
    public void refresh() {
        // The loading indicator is shown only if it is not already visible; only the callbacks in
        // loadData hide it again, not the header requests.
        if (!getV().isShowingLoading()){
            getV().showLoading();
        }
        queryMsgCount();
        getHomeBannerList();
        queryNewEmpList();
        // The base class's refresh runs after the three header requests have been issued; none of
        // them waits for another to finish.
        super.refresh();
    }

    /**
     * Sends the same requests as refresh but never shows the loading indicator.
     */
    public void refreshData(){
        queryMsgCount();
        getHomeBannerList();
        queryNewEmpList();
        super.refresh();
    }

    /**
     * 查询消息条数
     */
    public void queryMsgCount() {
        // The chain applies the shared scheduler and API transformer, then binds to the fragment's
        // lifecycle so the subscription ends with the view.
        NetApi.getAppService().queryAppMsgCount().compose(XApi.<DataResponse<DynamicCountModel>>getScheduler()).compose(XApi.<DynamicCountModel>getApiTransformer()).compose(getV().<DataResponse<DynamicCountModel>>bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<DynamicCountModel>>() {
            @Override
            public void onFailure(NetError e) {
                // The view may already be detached when the response arrives, so every view call
                // is guarded.
                if (getV() != null) {
                    getV().showError(e);
                }
            }

            @Override
            public void onNext(DataResponse<DynamicCountModel> response) {
                if (getV() != null) {
                    DynamicCountModel data = response.data;
                    getV().onMsgCount(data);
                }
            }
        });
    }
    /**
     * 查询banner信息
     */
    public void getHomeBannerList() {
        // tag(this) groups the request under this presenter for OkGo's tag-based cancelling; the
        // network is tried first and the cache is read only if it fails; -1 makes the cached entry
        // never expire.
        OkGo.<DataResponse<List<HomeBannerModel>>>get(mHomeBannerUrl)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(mHomeBannerUrl)
                .cacheTime(-1)
                .execute(new JsonCallback<DataResponse<List<HomeBannerModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<HomeBannerModel>>> response) {
                        if (getV() != null) {
                            getV().updateBanner(response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<HomeBannerModel>>> response) {
                        // An error coming from the cache means the stored entry could not be read,
                        // so it is removed to stop it from being read again on later failures.
                        super.onError(response);
                        if (response.isFromCache()) {
                            CacheManager.getInstance().remove(mHomeBannerUrl);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<HomeBannerModel>>> response) {
                        super.onCacheSuccess(response);
                        // A cached body can be null or hold data the view cannot take; any
                        // exception while applying it discards the entry instead of crashing.
                        try {
                            if (getV() != null) {
                                getV().updateBanner(response.body().data);
                            }
                        } catch (Exception e) {
                            CacheManager.getInstance().remove(mHomeBannerUrl);
                        }
                    }
                });
    }
    /**
     * 查询新员工列表
     */
    public void queryNewEmpList() {
        OkGo.<DataResponse<List<EmpBaseInfoModel>>>get(mNewEmpUrl)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(mNewEmpUrl)
                .cacheTime(-1)
                .execute(new JsonCallback<DataResponse<List<EmpBaseInfoModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<EmpBaseInfoModel>>> response) {
                        // The body is read before the view check, so the list is taken from the
                        // response even if the view has gone.
                        List<EmpBaseInfoModel> resultArr = response.body().data;
                        if (getV() != null) {
                            getV().updateNewEmpListView(resultArr);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<EmpBaseInfoModel>>> response) {
                        super.onError(response);
                        if (response.isFromCache()) {
                            // Only a failing cache read clears the entry; a plain network error
                            // leaves the last good list in place.
                            CacheManager.getInstance().remove(mNewEmpUrl);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<EmpBaseInfoModel>>> response) {
                        super.onCacheSuccess(response);
                        try {
                            // Same guard as the banner: a cached list that throws while being
                            // applied is removed from the cache.
                            List<EmpBaseInfoModel> resultArr = response.body().data;
                            if (getV() != null){
                                getV().updateNewEmpListView(resultArr);
                            }
                        } catch (Exception e) {
                            CacheManager.getInstance().remove(mNewEmpUrl);
                        }
                    }
                });
    }
    /**
     * 查询首页列表
     */
    @Override
    public void loadData(final boolean isLoadMore, final int page, final int pageSize) {
        // pageNo and pageSize are sent as query parameters, and each page gets its own cache entry
        // so pages do not overwrite one another.
        OkGo.<DataResponse<List<FindHomeModel>>>get(mHomeHomeUrl)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(mHomeHomeUrl + page)
                .params("pageNo", page)
                .params("pageSize", pageSize)
                .cacheTime(-1)
                .execute(new JsonCallback<DataResponse<List<FindHomeModel>>>() {
                    @Override
                    public void onSuccess(Response<DataResponse<List<FindHomeModel>>> response) {
                        List<FindHomeModel> resultArr = response.body().data;
                        int size = ListUtils.getSize(resultArr);
                        // loadSuccess gets the item count and the server's totalRow before
                        // isHasMore() is read on the view call below, so the view gets the
                        // has-more flag for this page.
                        loadSuccess(isLoadMore, size, response.body().totalRow);
                        if (getV() != null) {
                            getV().hideLoading();
                            getV().updateHistoryListView(isLoadMore, isHasMore(), resultArr);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<FindHomeModel>>> response) {
                        // The indicator is hidden on any error so it does not stay up when both
                        // the network and the cache fail.
                        super.onError(response);
                        if (getV() != null) {
                            getV().hideLoading();
                        }
                        if (response.isFromCache()) {
                            // The key must match the one used for the request, including the page
                            // number, or the wrong entry would be removed.
                            CacheManager.getInstance().remove(mHomeHomeUrl + page);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<FindHomeModel>>> response) {
                        super.onCacheSuccess(response);
                        if (getV() != null) {
                            getV().hideLoading();
                        }
                        try {
                            // A cached page is applied only when the first page is being loaded;
                            // on load-more, cached data is ignored and just the indicator is
                            // hidden.
                            if (!isLoadMore) {
                                List<FindHomeModel> resultArr = response.body().data;
                                int size = ListUtils.getSize(resultArr);
                                loadSuccess(isLoadMore, size, response.body().totalRow);
                                if (getV() != null) {
                                    getV().updateHistoryListView(isLoadMore, isHasMore(), resultArr);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while applying the cached first page drops that page's
                            // cache entry.
                            CacheManager.getInstance().remove(mHomeHomeUrl + page);
                        }
                    }
                });
    }

    /**
     * Deletes a moment on the server and, on success, passes the same model back so the view can
     * remove that item from the feed.
     */
    public void momentDelete(String momentId, FindHomeModel model) {
        com.sollenia.moment.net.NetApi.getCircleService().deleteCircle(momentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (getV() != null) {
                            getV().showError(e);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        if (getV() != null) {
                            getV().onDelSuccess(model);
                        }
                    }
                });
    }

    /**
     * Same pattern for company events; the returned event data is not used, only success is
     * reported.
     */
    public void eventDelete(String eventId, FindHomeModel model) {
        com.sollenia.moment.net.NetApi.getCircleService().delCompanyEvent(eventId)
                .compose(XApi.<DataResponse<CircleInfoModel>>getScheduler())
                .compose(XApi.<CircleInfoModel>getApiTransformer())
                .compose(getV().<DataResponse<CircleInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CircleInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (getV() != null) {
                            getV().showError(e);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<CircleInfoModel> response) {
                        if (getV() != null) {
                            getV().onDelSuccess(model);
                        }
                    }
                });
    }

    public void deleteAchieve(String achieveId, FindHomeModel model) {
        // Achievement deletion goes through modifyAchievement with false as the second argument,
        // and success is reported to the view as a deletion.
        com.sollenia.moment.net.NetApi.getCircleService().modifyAchievement(achieveId, false)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (getV() != null) {
                            getV().showError(e);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        if (getV() != null) {
                            getV().onDelSuccess(model);
                        }
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteComment(@NonNull final FindHomeModel model, final String commentId, final int layoutPosition) {
        // Deletes one comment by id; failures are shown as a toast with the server's error message
        // instead of the general error display.
        com.sollenia.moment.net.NetApi.getCircleService().deleteDiscuss(commentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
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
                        // The comment is removed from the model first, so the row redrawn at
                        // layoutPosition already lacks it.
                        model.delDiscuss(commentId);
                        getV().onDelCommentSuccess(layoutPosition);
                    }
                });
    }
    /**
     * 添加评论
     *
     * @param content          评论内容
     * @param replayedDiscussId 被回复的评论ID
     * @param replayedAccountId 被回复人的账号ID
     * @param layoutPosition    当前评论的位置
     */
    public void addDiscuss(final FindHomeModel model, final String content, final String replayedDiscussId, final String replayedAccountId,
                           final String replayedName, final int layoutPosition) {
        // Maps the item type to the comment scene: "achievement" becomes "achieve", and the other
        // listed types keep their own name, so "week" sends "week". Any type not listed leaves the
        // scene empty.
        String scene = "";
        if (model.getType().equals("achievement")) {
            scene = "achieve";
        }else if (model.getType().equals("event")) {
            scene = model.getType();
        }else if (model.getType().equals("notice")){
            scene = model.getType();
        }else if (model.getType().equals("day")){
            scene = "day";
        }else if (model.getType().equals("week")){
            scene = "week";
        }else if (model.getType().equals("moment")){
            scene = "moment";
        }else if (model.getType().equals("msg")){
            scene = model.getType();
        }else if (model.getType().equals("activity")){
            scene = model.getType();
        }
        // An effectively final copy is needed because the anonymous subscriber below reads the
        // scene.
        final String finalScene = scene;
        com.sollenia.moment.net.NetApi.getCircleService()
                .addMomentDiscuss(model.getId(), replayedDiscussId, replayedAccountId, content, scene)
                .compose(XApi.<String>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("评论成功");
                        List<NewMomentDiscuss> discussList = new ArrayList<>();
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        // Builds the new comment locally from the id the server returned, the
                        // current user's company, account and name, and the device time, so the
                        // row can show it without reloading the feed.
                        discuss.setId(response.data);
                        discuss.setMomentId(model.getId());
                        discuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        discuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        discuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        discuss.setContent(content);
                        discuss.setScene(finalScene);
                        discuss.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when a replied account id is present; a
                        // top-level comment leaves them unset.
                        if (!TextUtils.isEmpty(replayedAccountId)){
                            discuss.setReplayedAccountId(replayedAccountId);
                            discuss.setReplayedDiscussId(replayedDiscussId);
                            discuss.setReplayedName(replayedName);
                        }
                        // The comment is added to the model before the view is told, so the row
                        // redrawn at layoutPosition includes it.
                        model.addDiscuss(discuss);
                        getV().onCommentSuccess(layoutPosition);
                    }

                });
    }
}
