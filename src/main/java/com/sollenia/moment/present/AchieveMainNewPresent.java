/*
 * Presenter for the achievement home fragment, which loads a ranking and a paged achievement list
 * with OkGo in cache-first-then-request mode and sends deletions and comments through NetApi.
 * refresh loads the ranking for the current rankType and then starts paging. The selected month
 * and rank type are fields, so setSelectDateTime or a rankType argument changes what the next
 * ranking request asks for. A cached reply and the network reply can both reach the view, and a
 * cache entry is removed when reading it fails. Comment changes edit the AchieveInfoModel in place
 * and give the view the row position to redraw.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.ui.achievement.AchieveHeadNewFragment;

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

import org.joda.time.DateTime;

public class AchieveMainNewPresent extends PagePresent<AchieveHeadNewFragment> {
    /**
     * This URL is the base of the ranking cache key, which also includes rankType and the month's
     * start date, so the cached ranking shown first matches the requested type and month.
     */
    private String mAchieveUrl = ProConfig.BASE_URL + "/v3/achievement/app/achievementRanks.json";
    /**
     * The list cache key is this URL plus the start value only, so each page start has its own
     * entry and pageSize is not part of it.
     */
    private String mAchieveListUrl = ProConfig.BASE_URL + "/v3/achievement/app/achievementList.json";
    /**
     * Starts as "self" and is replaced by each achievementRanks(type) call, so a later refresh
     * reuses the last type asked for.
     */
    private String rankType = "self";
    /**
     * Set when the presenter is created and changed only through setSelectDateTime.
     */
    private DateTime mSelectDateTime = DateTime.now();

    @Override
    public void refresh() {
        achievementRanks();
        super.refresh();
    }

    public void achievementRanks() {
        achievementRanks(rankType);
    }

    public void achievementRanks(final String rankType) {
        // The field is written before the request, so the no-argument overload and refresh reuse
        // this type.
        this.rankType = rankType;
        final DateTime dateTime = getSelectDateTime();
        String startTime = dateTime.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd");
        String endTime = dateTime.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd");
        final String rankCacheKey = mAchieveUrl + rankType + startTime;
        // Tagging with the presenter groups these requests under it in OkGo; the cache never
        // expires, so an old ranking can be shown before the network reply replaces it.
        OkGo.<DataResponse<List<AchieveRankModel>>>get(mAchieveUrl)
                .tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey(rankCacheKey)
                .params("rankType", rankType)
                .params("startTime", startTime)
                .params("endTime", endTime)
                // -1: cache never expires
                .cacheTime(-1L)
                .execute(new JsonCallback<DataResponse<List<AchieveRankModel>>>() {

                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<DataResponse<List<AchieveRankModel>>> response) {

                                 // The reply can arrive after the view has detached, and then
                                 // nothing is done.
                                 if (getV() == null) {
                                     return;
                                 }
                                 // The new list is replaced at once by the response body's list.
                                 List<AchieveRankModel> data = new ArrayList<>();
                                 data = response.body().data;
                                 //排名截取前21条
                                 if (!ListUtils.isEmpty(data) && data.size() > 21) {
                                     // A ranking of 30 entries becomes a view of entries 0 to 20,
                                     // while the full list of 30 is still passed as the last
                                     // argument.
                                     data = data.subList(0, 21);
                                 }
                                 // Passes the month the request was sent for, not mSelectDateTime
                                 // as it is when the reply arrives.
                                 getV().updateRankView(rankType, dateTime, data, response.body().data);
                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<DataResponse<List<AchieveRankModel>>> response) {
                                 super.onError(response);
                                 // Only a failure from reading the cache removes the entry, so a
                                 // broken cached body is not offered again.
                                 if (response.isFromCache()) {
                                     CacheManager.getInstance().remove(rankCacheKey);
                                 }
                             }

                             @Override
                             public void onCacheSuccess(com.lzy.okgo.model.Response<DataResponse<List<AchieveRankModel>>> response) {
                                 super.onCacheSuccess(response);
                                 // Any exception while using the cached body removes the entry, so
                                 // the next call has only the network reply to show.
                                 try {
                                     if (null == getV()) {
                                         return;
                                     }
                                     List<AchieveRankModel> data = new ArrayList<>();
                                     data = response.body().data;
                                     //排名截取前21条
                                     if (!ListUtils.isEmpty(data) && data.size() > 21) {
                                         data = data.subList(0, 21);
                                     }
                                     getV().updateRankView(rankType, dateTime, data, response.body().data);
                                 } catch (Exception e) {
                                     CacheManager.getInstance().remove(rankCacheKey);
                                 }
                             }
                         }

                );
    }


    @Override
    public void loadData(final boolean isLoadMore, final int start, int limit) {

        // Same cache-then-request pattern as the ranking, with fixed filters and only the page
        // values changing.
        OkGo.<DataResponse<List<AchieveInfoModel>>>get(mAchieveListUrl)
                .tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey(mAchieveListUrl + start)
                .params("isOnline", true)
                .params("empId", "")
                .params("startTime", null)
                .params("endTime", null)
                .params("pageNo", "" + start)
                .params("pageSize", "" + limit)
                // -1: cache never expires
                .cacheTime(-1L)
                .execute(new JsonCallback<DataResponse<List<AchieveInfoModel>>>() {

                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<DataResponse<List<AchieveInfoModel>>> response) {
                                 if (null == getV()) {
                                     return;
                                 }
                                 List<AchieveInfoModel> list = response.body().data;
                                 final int size = ListUtils.getSize(list);
                                 // As in the other paged calls, isHasMore() is read after
                                 // loadSuccess has the page size and server total.
                                 loadSuccess(isLoadMore, size, response.body().totalRow);
                                 getV().resetList(isLoadMore, isHasMore(), list);
                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<DataResponse<List<AchieveInfoModel>>> response) {
                                 super.onError(response);
                                 if (response.isFromCache()) {
                                     CacheManager.getInstance().remove(mAchieveListUrl + start);
                                 }
                             }

                             @Override
                             public void onCacheSuccess(com.lzy.okgo.model.Response<DataResponse<List<AchieveInfoModel>>> response) {
                                 super.onCacheSuccess(response);
                                 try {
                                     // Cached pages are used only for the first page: the network
                                     // reply then replaces them through resetList, while on
                                     // load-more the cached page and the network page would both
                                     // be appended.
                                     if (null == getV() || isLoadMore) {
                                         return;
                                     }
                                     List<AchieveInfoModel> list = response.body().data;
                                     final int size = ListUtils.getSize(list);
                                     loadSuccess(isLoadMore, size, response.body().totalRow);
                                     getV().resetList(isLoadMore, isHasMore(), list);
                                 } catch (Exception e) {
                                     // A cached list that fails to apply is removed under the same
                                     // key it was stored with.
                                     CacheManager.getInstance().remove(mAchieveListUrl + start);
                                 }
                             }
                         }

                );

    }

    public void deleteAchieve(String achieveId, final AchieveInfoModel infoModel) {
        // On success the view gets the model object rather than the id, so it can remove that
        // exact item.
        NetApi.getCircleService().modifyAchievement(achieveId, false)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().onDelSuccess(infoModel);
                    }
                });
    }


    public void deleteComment(@NonNull final AchieveInfoModel putData, final String commentId, final int layoutPosition) {
        NetApi.getCircleService().deleteDiscuss(commentId)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (getV() == null) {
                            return;
                        }
                        getV().showToast(error.getApiErrorMessage());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // The discussion is removed from the model before the view redraws the row
                        // at layoutPosition.
                        putData.delDiscuss(commentId);


                        getV().onDelCommentSuccess(layoutPosition);


                    }
                });
    }

    public void addDiscuss(final AchieveInfoModel putData, final String content, final String replayedDiscussId, final String replayedAccountId, final String replayedName, final int layoutPosition) {
        // The third argument here is the replied-to account id, and the scene is the literal
        // "achieve".
        NetApi.getCircleService().addMomentDiscuss(putData.getId(), replayedDiscussId, replayedAccountId, content,
                "achieve")
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showToast("评论成功");
                        final List<NewMomentDiscuss> discussList = new ArrayList<>();
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        // The server returns the new discussion's id in data, and a local record
                        // is built from it and the current user so the row updates without a
                        // reload.
                        discuss.setId(response.data);
                        discuss.setMomentId(putData.getId());
                        discuss.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
                        discuss.setCreatedBy(BaseApplication.getInstance().getAccountId());
                        discuss.setCreatedByName(BaseApplication.getInstance().getNowUseName());
                        discuss.setContent(content);
                        discuss.setScene("moment");
                        discuss.setCreatedTime(System.currentTimeMillis());
                        // Reply fields are set only when a replied-to account id is given;
                        // otherwise the record is a top-level comment.
                        if (!TextUtils.isEmpty(replayedAccountId)) {
                            discuss.setReplayedAccountId(replayedAccountId);
                            discuss.setReplayedDiscussId(replayedDiscussId);
                            discuss.setReplayedName(replayedName);
                        }

                        // The new record is added to the model before the view is told to redraw
                        // the row at layoutPosition.
                        putData.addDiscuss(discuss);
                        getV().onCommentSuccess(layoutPosition);


                    }
                });
    }

    public DateTime getSelectDateTime() {
        return mSelectDateTime;
    }

    /**
     * Setting the month does not reload anything; achievementRanks or refresh must run afterward
     * to fetch that month.
     */
    public void setSelectDateTime(@NonNull DateTime selectDateTime) {
        this.mSelectDateTime = selectDateTime;
    }


}
