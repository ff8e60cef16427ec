/*
 * Loads two things for the achievement home screen: a ranking of achievement counts for the
 * calendar month of a selected date, and a paged list of the logged-in user's achievements. The
 * ranking request reads the presenter's rankType and mSelectDateTime. The no-argument ranking call
 * and refresh reuse whatever rank type was used last. Changing the selected date only stores it,
 * and the new month is fetched on the next ranking call. Ranking results are post-processed so
 * that tied counts share a rank before they reach the fragment.
 */
package com.sollenia.moment.present;

import android.support.annotation.NonNull;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.ui.achievement.AchieveMainFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;

public class AchieveMainPresent extends PagePresent<AchieveMainFragment> {
    /**
     * Rank type of the most recent ranking request, starting at "self"; the no-argument overload
     * sends it again.
     */
    private String rankType = "self";
    /**
     * Only the year and month of this date matter, because requests span its whole month; it
     * starts at the presenter's creation time.
     */
    private DateTime mSelectDateTime = DateTime.now();

    public void achievementRanks() {
        this.achievementRanks(this.rankType);
    }

    public void achievementRanks(final String _rankType) {
        // Stored before the request is sent, so a later refresh repeats this type even if this
        // request fails.
        this.rankType = _rankType;
        // The range covers the first to the last day of the selected month as yyyy-MM-dd, so for
        // February the end is the 28th or the 29th depending on the year.
        String startDate = this.mSelectDateTime.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd");
        String endDate = this.mSelectDateTime.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd");
        NetApi.getAchieveService().achievementRanks(_rankType, startDate, endDate)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AchieveRankModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // On failure the view gets a null list, which it can tell apart from the
                        // empty list sent when the server returns no rows.
                        AchieveMainPresent.this.getV().updateRankView(_rankType, AchieveMainPresent.this.mSelectDateTime, null);
                    }

                    @Override
                    public void onNext(DataResponse<List<AchieveRankModel>> response) {
                        List<AchieveRankModel> list = new ArrayList<>();
                        List<AchieveRankModel> dataList = response.data;
                        if (!ListUtils.isEmpty(dataList)) {
                            // 最多取前21条
                            if (dataList.size() > 21) {
                                dataList = dataList.subList(0, 21);
                            }

                            for (int i = 0; i < dataList.size(); ++i) {
                                AchieveRankModel model = dataList.get(i);
                                // The first two entries keep the rank they came with, even if
                                // their counts are equal. From the third entry on, a count equal
                                // to the previous entry's copies that entry's rank. Because the
                                // previous rank may itself have been copied, a run shares one
                                // rank: counts 9, 7, 7, 7 at indices 0 to 3 give index 2 the rank
                                // of index 1, and index 3 the same rank.
                                if (i != 0 && i != 1) {
                                    // 数量相同则与上一名并列
                                    AchieveRankModel lastModel = dataList.get(i - 1);
                                    if (lastModel.getCount() == model.getCount()) {
                                        model.setRank(lastModel.getRank());
                                    }

                                    list.add(model);
                                } else {
                                    list.add(model);
                                }
                            }
                        }

                        // Missing or empty data reaches the view as an empty list, not null.
                        AchieveMainPresent.this.getV().updateRankView(_rankType, AchieveMainPresent.this.mSelectDateTime, list);
                    }
                });
    }

    @Override
    public void refresh() {
        // The ranking is reloaded with the last rank type and selected date before the base class
        // refresh runs.
        this.achievementRanks();
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int pageIndex, int pageSize) {
        // The list is always for the logged-in user's account id.
        String nowAccountID = BaseApplication.getInstance().getNowUserId();
        NetApi.getAchieveService()
                .achievementList(true, nowAccountID, "" + pageIndex, "" + pageSize)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AchieveInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        AchieveMainPresent.this.getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<AchieveInfoModel>> response) {
                        List<AchieveInfoModel> listModels = response.data;
                        int listModelCount = ListUtils.getSize(listModels);
                        // loadSuccess must run before resetList, because it updates the paging
                        // state that isHasMore reads; it uses this page's row count and the
                        // server's totalRow.
                        AchieveMainPresent.this.loadSuccess(isLoadMore, listModelCount, response.totalRow);
                        AchieveMainPresent.this.getV().resetList(isLoadMore, AchieveMainPresent.this.isHasMore(), listModels);
                    }
                });
    }

    public DateTime getSelectDateTime() {
        return this.mSelectDateTime;
    }

    /**
     * Only stores the date; call achievementRanks afterwards to load that month.
     */
    public void setSelectDateTime(@NonNull DateTime selectDateTime) {
        this.mSelectDateTime = selectDateTime;
    }
}
