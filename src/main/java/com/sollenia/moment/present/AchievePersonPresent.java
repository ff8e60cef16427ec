/*
 * Pages the achievements of one fixed account. For each loaded achievement, it requests the
 * account's rank statistics for the calendar month the achievement was created in. Statistics
 * collect in a map keyed by year-month, and the whole map is handed to the fragment each time a
 * month arrives. Each refresh also clears the server's unread-achievement record and, on success,
 * posts a read event on the event bus. Deleting an achievement goes through the circle service and
 * tells the view only when it succeeds.
 */
package com.sollenia.moment.present;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.net.UnReadEvent;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchievePersonRankModel;
import com.sollenia.moment.ui.achievement.AchievePersonFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.base.ui.present.PagePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;

public class AchievePersonPresent extends PagePresent<AchievePersonFragment> {
    /**
     * Account whose list and statistics are loaded; fixed when the presenter is built.
     */
    private final String accountId;
    /**
     * Keys are "yyyy-MM" strings. A null value means a request was started but no data is stored
     * yet, so another achievement from that month sends the request again. Only a stored non-null
     * result stops further requests for that month.
     */
    private Map<String, AchievePersonRankModel> map = new HashMap<>();

    public AchievePersonPresent(String _accountId) {
        this.accountId = _accountId;
    }

    @Override
    public void refresh() {
        // Unread clearing runs on every refresh, before the base class refresh.
        this.deleteUnreadRecord();
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int pageIndex, int pageSize) {
        NetApi.getAchieveService()
                .achievementList(true, this.accountId, "" + pageIndex, "" + pageSize)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AchieveInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        AchievePersonPresent.this.getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<AchieveInfoModel>> response) {
                        List<AchieveInfoModel> listModels = response.data;
                        int listModelCount = ListUtils.getSize(listModels);
                        AchievePersonPresent.this.loadSuccess(isLoadMore, listModelCount, response.totalRow);
                        // Paging state is updated by loadSuccess first, because isHasMore reads
                        // it.
                        AchievePersonPresent.this.getV().resetList(isLoadMore, AchievePersonPresent.this.isHasMore(), listModels);
                        // Statistics requests start only after the page is shown, one check per
                        // achievement on the page.
                        if (!ListUtils.isEmpty(listModels)) {
                            for (AchieveInfoModel achieveInfoModel : listModels) {
                                AchievePersonPresent.this.statisticRanks(achieveInfoModel);
                            }
                        }

                    }
                });
    }

    private void statisticRanks(AchieveInfoModel achieveInfoModel) {
        // Achievements without a positive created time are skipped; the time is read as epoch
        // milliseconds in the default time zone.
        if (achieveInfoModel != null && achieveInfoModel.getCreatedTime() > 0L) {
            DateTime selectDateTime = new DateTime(achieveInfoModel.getCreatedTime());
            String startDate = selectDateTime.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd");
            String endDate = selectDateTime.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd");
            // The map key takes the same year and month as the request range, such as "yyyy-MM"
            // for the item's month.
            final String yearMonth = selectDateTime.toString("yyyy-MM");
            // 每个月份只统计一次
            if (!this.map.containsKey(yearMonth) || this.map.get(yearMonth) == null) {
                // Puts a placeholder so the key exists before the asynchronous reply arrives.
                this.map.put(yearMonth, null);
                NetApi.getAchieveService()
                        .statisticRanks(this.accountId, startDate, endDate)
                        .compose(XApi.getScheduler())
                        .compose(XApi.getApiTransformer())
                        .compose(getV().bindToLifecycle())
                        .subscribe(new ApiSubcriber<DataResponse<AchievePersonRankModel>>() {
                            @Override
                            public void onNext(DataResponse<AchievePersonRankModel> response) {
                                AchievePersonRankModel model = response.data;
                                if (model != null) {
                                    // The presenter's own map is passed whole, so the view sees
                                    // every month received so far, not just this one.
                                    AchievePersonPresent.this.map.put(yearMonth, model);
                                    AchievePersonPresent.this.getV().statisticRanks(AchievePersonPresent.this.map);
                                }

                            }

                            // A failure leaves the null placeholder, so a later achievement from
                            // that month triggers a retry.
                            @Override
                            public void onFailure(NetError error) {
                            }
                        });
            }
        }

    }

    public void deleteUnreadRecord() {
        NetApi.getAchieveService().deleteUnreadRecord()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    public void onNext(DataResponse<Void> response) {
                        // Listeners on the event bus are told the achievements were read; a
                        // failure posts nothing.
                        BusProvider.getEventBus3().post(new UnReadEvent(UnReadEvent.Event.READ_ACHIEVE_SUCCESS));
                    }

                    @Override
                    public void onFailure(NetError error) {
                    }
                });
    }

    public void deleteAchieve(final String achievementId, final AchieveInfoModel model) {
        // Deletion sends modifyAchievement with false; the view removes the model only in onNext.
        NetApi.getCircleService().modifyAchievement(achievementId, false)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> response) {
                        // The view is given the same model object the caller passed in, to
                        // identify the row to remove.
                        AchievePersonPresent.this.getV().onDelSuccess(model);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        AchievePersonPresent.this.getV().showError(error);
                    }
                });
    }
}
