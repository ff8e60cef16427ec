/*
 * Paged presenter for a list of achievements filtered by a rank type and id, with a date string
 * fixed at construction. On refresh it shows the rank header from the "rank" intent extra before
 * paging starts. loadData derives the month range of the stored date: for "org" it queries the org
 * list for that month and shows group heads, and for any other type it queries the plain
 * achievement list and, in parallel, the personal rank statistics. A failed statistics request is
 * ignored, so the header keeps what refresh showed.
 */
package com.sollenia.moment.present;

import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchievePersonRankModel;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.po.AchievementListForOrgModel;
import com.sollenia.moment.po.SpecialDataResponse;
import com.sollenia.moment.ui.achievement.AchieveFilterListActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;

public class AchieveFilterListPresent extends PagePresent<AchieveFilterListActivity> {


    /**
     * Only the value "org" picks the org query; any other value, null included, takes the personal
     * branch.
     */
    private final String rankType;
    private final String id;
    private final String time;

    public AchieveFilterListPresent(String rankType, String id, String time) {
        this.rankType = rankType;
        this.id = id;
        this.time = time;
    }

    @Override
    public void refresh() {
        // The header is first drawn with null personal data, and statisticRanks later redraws it
        // with that data.
        AchieveRankModel rankModel = (AchieveRankModel) getV().getIntent().getSerializableExtra("rank");
        getV().showRankInfo(rankModel,null);
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int start, int limit) {
        DateTime dateTime = getTime();
        // Month range of the stored date: for any day in a 30-day month, startTime is day 1 and
        // endTime is day 30, both as yyyy-MM-dd.
        String startTime = dateTime.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd");
        String endTime = dateTime.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd");
        // Comparing with the literal first keeps a null rankType from throwing.
        if ("org".equals(rankType)) {

            NetApi.getAchieveService().queryAchievementListForOrg(true, id, startTime, endTime,start + "", limit + "")
                    .compose(XApi.<SpecialDataResponse<AchievementListForOrgModel>>getScheduler())
                    .compose(XApi.<SpecialDataResponse<AchievementListForOrgModel>>getApiTransformer())
                    .compose(getV().<SpecialDataResponse<AchievementListForOrgModel>>bindToLifecycle())
                    .subscribe(new ApiSubcriber<SpecialDataResponse<AchievementListForOrgModel>>() {
                        @Override
                        public void onFailure(NetError error) {
                            getV().onError(isLoadMore, error);
                        }

                        @Override
                        public void onNext(SpecialDataResponse<AchievementListForOrgModel> response) {

                            // The list, total row count and group map all come from the nested
                            // data object, not from the outer response.
                            List<AchieveInfoModel> list = response.data.getData();
                            final int size = ListUtils.getSize(list);
                            // isHasMore() is read after loadSuccess has been given this page's
                            // size and the server total.
                            loadSuccess(isLoadMore, size, response.data.getTotalRow());
                            getV().resetList(isLoadMore, isHasMore(), list);
                            getV().showGroupUserHead(response.data.getMap());
                        }
                    });
        } else {

            // Sent on every page load of this branch, load-more included, with the id passed as
            // the name.
            statisticRanks(startTime, endTime, id);

            // This list request carries no date range; the month range is used only for the
            // statistics call.
            NetApi.getAchieveService().achievementList(true, id, start + "", limit + "")
                    .compose(XApi.<DataResponse<List<AchieveInfoModel>>>getScheduler())
                    .compose(XApi.<DataResponse<List<AchieveInfoModel>>>getApiTransformer())
                    .compose(getV().<DataResponse<List<AchieveInfoModel>>>bindToLifecycle())
                    .subscribe(new ApiSubcriber<DataResponse<List<AchieveInfoModel>>>() {
                        @Override
                        public void onFailure(NetError error) {
                            getV().onError(isLoadMore, error);
                        }

                        @Override
                        public void onNext(DataResponse<List<AchieveInfoModel>> response) {
                            List<AchieveInfoModel> list = response.data;
                            final int size = ListUtils.getSize(list);
                            loadSuccess(isLoadMore, size, response.totalRow);
                            getV().resetList(isLoadMore, isHasMore(), list);

                        }
                    });
        }

    }

    public void statisticRanks(String startTime, String endTime, String name) {

        NetApi.getAchieveService().statisticRanks(name, startTime, endTime)
                .compose(XApi.<DataResponse<AchievePersonRankModel>>getScheduler())
                .compose(XApi.<DataResponse<AchievePersonRankModel>>getApiTransformer())
                .compose(getV().<DataResponse<AchievePersonRankModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<AchievePersonRankModel>>() {
                    // Left empty, so a failed request keeps the header as refresh drew it.
                    @Override
                    public void onFailure(NetError error) {
                    }

                    @Override
                    public void onNext(DataResponse<AchievePersonRankModel> response) {
                        AchievePersonRankModel data = response.data;
                        // Reads the "rank" extra again so the header pairs it with the personal
                        // data just received.
                        AchieveRankModel rankModel = (AchieveRankModel) getV().getIntent().getSerializableExtra("rank");
                        getV().showRankInfo(rankModel, data);
                    }

                });

    }


    public String getRankType() {
        return rankType;
    }

    public String getId() {
        return id;
    }


    /**
     * Parses the stored string as yyyy-MM-dd, and when the helper returns null the current time is
     * used, so the range becomes the current month.
     */
    public DateTime getTime() {
        DateTime dateTime = JodaTimeUtils.getDateTime(time, "yyyy-MM-dd");
        if (dateTime == null) {
            return DateTime.now();
        }
        return dateTime;
    }
}
