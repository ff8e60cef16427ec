/*
 * Drives the discovery home screen: refresh starts three separate header requests (the unread
 * dynamic count, the banner list and the newest colleagues), then the paged feed that loadData
 * fetches, and each request hands its result to the FindNewFragment view through its own callback.
 * The banner, colleague and feed requests use OkGo in a network-first mode that falls back to the
 * cache on failure, with entries that never expire, keyed by URL (plus the page number for the
 * feed). Cache entries that fail to parse are deleted. The delete and comment actions call the
 * circle service through Rx chains bound to the view's lifecycle and, on success, tell the view
 * which item or row to redraw.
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
import com.sollenia.oa.ui.FindNewFragment;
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
 * The three URL fields also serve as OkGo cache keys, so each remove call in the error paths must
 * use the same string the request cached under.
 */
public class FindPresent extends PagePresent<FindNewFragment> {
    //首页banner
    private String mHomeBannerUrl = ProConfig.BASE_URL + "/v3/companyEvent/queryAppBannerList";
    //新同事
    private String mNewEmpUrl = ProConfig.BASE_URL + "/v3/companyEvent/queryNewEmpList";
    //query->cache
    private String mHomeHomeUrl =  ProConfig.BASE_URL + "/v3/work/task/queryAppHome";


    public FindPresent() {
    }

    /**
     * The three header requests run independently, so their results can reach the view in any
     * order relative to each other and to the feed.
     */
    @Override
    public void refresh() {
        //1、动态消息
        queryMsgCount();
        //2、banners
        getHomeBannerList();
        //3、新同事
        queryNewEmpList();

        super.refresh(); //loadData -> list
    }

    /**
     * Repeats refresh's sequence as a public method that is not an override; a new header request
     * has to be added to both to keep them alike.
     */
    public void refreshData() {
        queryMsgCount();
        getHomeBannerList();
        queryNewEmpList();
        super.refresh(); //loadData -> list
    }

    /**
     * 获取动态未查看的数量
     */
    public void queryMsgCount(){
        // getV() is read at composition time without a null check, so the view must be attached
        // when this is called.
        NetApi.getAppService().queryAppMsgCount()
                .compose(XApi.<DataResponse<DynamicCountModel>>getScheduler())
                .compose(XApi.<DynamicCountModel>getApiTransformer())
                .compose(getV().<DataResponse<DynamicCountModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<DynamicCountModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Callbacks re-check getV() because the response can arrive after the view
                        // is gone.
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
     * 获取banner 列表
     */
    public void getHomeBannerList() {
        // Only when the network request fails is a copy cached by an earlier success delivered,
        // through onCacheSuccess. cacheTime -1 makes the entry never expire, so an old banner list
        // can show whenever the network is down.
        OkGo.<DataResponse<List<HomeBannerModel>>>get(mHomeBannerUrl)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(mHomeBannerUrl)
                .cacheTime(-1L)
                .execute(new JsonCallback<DataResponse<List<HomeBannerModel>>>() {

                    @Override
                    public void onSuccess(Response<DataResponse<List<HomeBannerModel>>> response) {
                        if (getV() != null) {
                            List<HomeBannerModel> banners = response.body().data;
                            getV().updateBanner(banners);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<HomeBannerModel>>> response) {
                        super.onError(response);
                        // Removing the entry stops the same unreadable cache from failing again on
                        // the next offline load; errors from the network itself leave the cache
                        // untouched.
                        if (response.isFromCache()) {
                            //解析缓存出错
                            CacheManager.getInstance().remove(mHomeBannerUrl);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<HomeBannerModel>>> response) {
                        super.onCacheSuccess(response);
                        // Any exception while reading the cached body or updating the view also
                        // discards the cache entry.
                        try {
                            if (getV() != null) {
                                List<HomeBannerModel> banners = response.body().data;
                                getV().updateBanner(banners);
                            }
                        } catch (Exception e) {
                            CacheManager.getInstance().remove(mHomeBannerUrl);
                        }
                    }
                });
    }


    /**
     * 获取最新同事数据
     */
    public void queryNewEmpList() {
        // Same cache scheme as the banners, keyed by the colleague URL instead.
        OkGo.<DataResponse<List<EmpBaseInfoModel>>>get(mNewEmpUrl)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(mNewEmpUrl)
                .cacheTime(-1L)
                .execute(new JsonCallback<DataResponse<List<EmpBaseInfoModel>>>() {

                    @Override
                    public void onSuccess(Response<DataResponse<List<EmpBaseInfoModel>>> response) {

                        List<EmpBaseInfoModel> data = response.body().data;
                        if (getV() != null) {
                            getV().updateNewEmpListView(data);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<EmpBaseInfoModel>>> response) {
                        super.onError(response);
                        if (response.isFromCache()) {
                            //解析缓存出错
                            CacheManager.getInstance().remove(mNewEmpUrl);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<EmpBaseInfoModel>>> response) {
                        super.onCacheSuccess(response);
                        try {
                            List<EmpBaseInfoModel> data = response.body().data;
                            if (getV() != null) {
                                getV().updateNewEmpListView(data);
                            }
                        } catch (Exception e) {
                            CacheManager.getInstance().remove(mNewEmpUrl);
                        }
                    }
                });
    }


    /**
     * page and pageSize are sent as the pageNo and pageSize query parameters, and each page is
     * cached on its own. For example, page 2 is stored under the feed URL with "2" appended.
     */
    @Override
    public void loadData(final boolean isLoadMore, final int page, final int pageSize) {
        OkGo.<DataResponse<List<FindHomeModel>>>get(mHomeHomeUrl)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(mHomeHomeUrl +page) //page ->不同的页面 数据不能相同 做下区分
                .params("pageNo", page)
                .params("pageSize", pageSize)
                .cacheTime(-1L)
                .execute(new JsonCallback<DataResponse<List<FindHomeModel>>>() {

                    @Override
                    public void onSuccess(Response<DataResponse<List<FindHomeModel>>> response) {

                        List<FindHomeModel> data = response.body().data;
                        // ListUtils.getSize gives this page's item count, and it goes to
                        // loadSuccess together with the server's totalRow. loadSuccess is called
                        // before isHasMore is read for resetList.
                        int listSize = ListUtils.getSize(data);
                        loadSuccess(isLoadMore, listSize, response.body().totalRow);
                        if (getV() != null) {
                            // hideLoading is also called in onError and onCacheSuccess, so the
                            // loading indicator is cleared whichever callback ends the request.
                            getV().hideLoading();
                            getV().resetList(isLoadMore, isHasMore(), data);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<FindHomeModel>>> response) {
                        super.onError(response);
                        if (getV() != null) {
                            getV().hideLoading();
                        }
                        if (response.isFromCache()) {
                            // The key is rebuilt from the same captured page value, so only this
                            // page's entry is removed.
                            CacheManager.getInstance().remove(mHomeHomeUrl +page);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<FindHomeModel>>> response) {
                        super.onCacheSuccess(response);
                        if (getV() != null) {
                            getV().hideLoading();
                        }
                        // A cached page is applied only when not loading more, so a failed
                        // load-more leaves the shown list as it is and only hides the loading
                        // view; a cached first page still goes through loadSuccess like a network
                        // result.
                        try {
                            //loadmore 作废
                            if(!isLoadMore){
                                List<FindHomeModel> data = response.body().data;
                                int listSize = ListUtils.getSize(data);
                                loadSuccess(isLoadMore, listSize, response.body().totalRow);
                                if (getV() != null) {
                                    getV().resetList(isLoadMore, isHasMore(), data);
                                }
                            }
                        } catch (Exception e) {
                            CacheManager.getInstance().remove(mHomeHomeUrl +page);
                        }

                    }
                });
    }

    //==========================================================//

    public void momentDelete(String momentID,final FindHomeModel model) {
        // On success the view removes the passed model, so model must be the list item that
        // momentID belongs to; the Boolean in the response is not inspected.
        com.sollenia.moment.net.NetApi.getCircleService().deleteCircle(momentID)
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
                            //刷新当前界面
                            getV().onDelSuccess(model);
                        }
                    }
                });
    }

    /**
     * Same flow as momentDelete but for a company event; the returned CircleInfoModel is ignored
     * and only model is handed to the view.
     */
    public void eventDelete(String scheduleID,final FindHomeModel model) {
        com.sollenia.moment.net.NetApi.getCircleService().delCompanyEvent(scheduleID)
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
                            //刷新当前界面
                            getV().onDelSuccess(model);
                        }
                    }
                });
    }

    /**
     * An achievement is removed by calling modifyAchievement with false rather than a delete
     * endpoint; the view then drops model the same way as the other deletes.
     */
    public void deleteAchieve(final String achieveId, final  FindHomeModel model) {
        com.sollenia.moment.net.NetApi.getCircleService().modifyAchievement(achieveId,false)
                .compose(XApi. <DataResponse<String>>getScheduler())
                .compose(XApi. <String> getApiTransformer())
                .compose(getV(). <DataResponse<String> > bindToLifecycle())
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
     * @param model
     * @param momentDiscussId
     * @param layoutPosition
     */
    public void deleteComment(@NonNull final FindHomeModel model, final  String momentDiscussId, final int layoutPosition){
        com.sollenia.moment.net.NetApi.getCircleService().deleteDiscuss(momentDiscussId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {

                    @Override
                    public void onFailure(NetError e) {
                        if (getV() != null) {
                            // Failures here show only the API error text as a toast instead of
                            // going through showError.
                            getV().showToast(e.getApiErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        //内存中删除数据
                        model.delDiscuss(momentDiscussId);
                        // The discussion is removed from the in-memory model before the view is
                        // told, so the row redrawn at layoutPosition already lacks it without a
                        // re-fetch.
                        getV().onDelCommentSuccess(layoutPosition);
                    }
                });
    }


    /**
     *添加评论
     * @param data
     * @param content
     * @param replayedDiscussId
     * @param replayedAccountId
     * @param replayedName
     * @param layoutPosition
     */
    public void addDiscuss(final FindHomeModel data , final String content, final String replayedDiscussId, final String replayedAccountId, final String replayedName, final int layoutPosition){
        // scene tells the server what kind of item is being commented on: "achievement" is sent as
        // "achieve", each other listed type is sent unchanged (for example "week" stays "week"),
        // and an unlisted type keeps the initial value.
        String scene ="";
        //评论的type
        if(data.getType().equals("achievement")){
            //成就
            scene = "achieve";
        }else if(data.getType().equals("event")){
            //日程
            scene = data.getType();
        }else if (data.getType().equals("notice")){
            //通知
            scene = data.getType();
        }else if(data.getType().equals("day")){
            //日报
            scene = data.getType();
        }else if(data.getType().equals("week")){
            //周报
            scene = data.getType();
        }else if(data.getType().equals("moment")){
            //动态
            scene = data.getType();
        }else if(data.getType().equals("msg")){
            //短信
            scene = data.getType();
        }else if(data.getType().equals("activity")){
            //活动
            scene = data.getType();
        }
        // Copied to a final local so the anonymous subscriber can store the same scene on the
        // locally built comment.
        final String finalScene = scene;

        // The comment targets data.getId(); replayedDiscussId and replayedAccountId name the
        // comment and author being answered when this is a reply.
        com.sollenia.moment.net.NetApi.getCircleService().addMomentDiscuss(data.getId(),replayedDiscussId, replayedAccountId, content, scene)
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
                        List<String> userIds = new ArrayList<>();
                        // The server returns only the new comment id in response.data, so the rest
                        // of the comment is built locally from the current user and the inputs. It
                        // is then appended to data, which lets the row at layoutPosition redraw
                        // without a reload.
                        NewMomentDiscuss comment = new NewMomentDiscuss();
                        comment.setId(response.data);
                        comment.setMomentId(data.getId());//moment的id
                        comment.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        comment.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        comment.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        comment.setContent(content);
                        comment.setScene(finalScene);
                        // The creation time comes from the device clock, so it can differ from the
                        // time the server records.
                        comment.setCreatedTime(System.currentTimeMillis());

                        // Reply fields are filled only when a reply target account is given;
                        // otherwise the comment stays a top-level one.
                        if(!TextUtils.isEmpty(replayedAccountId)){
                            comment.setReplayedAccountId(replayedAccountId);
                            comment.setReplayedDiscussId(replayedDiscussId);
                            comment.setReplayedName(replayedName);
                        }

                        data.addDiscuss(comment);
                        getV().onCommentSuccess(layoutPosition);

                    }
                });

    }



}
