/*
 * Drives the screen of followed people and of a chosen account's weeklies. It fetches the
 * signed-in account's followed users, the chosen account's weekly for the current week, a count
 * from the fruit wall endpoint and a paged weekly history, and passes each result to the fragment.
 * Every request goes through the same chain of API transformer, scheduler and the view's lifecycle
 * binding, then an ApiSubcriber that calls back into the view. getWeeklyInfos stores the account
 * to query and calls refresh, and loadData reads that stored account.
 */
package com.sollenia.weekly.present;

import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.AttentionUserModel;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.ui.MyAttentionFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

public class MyAttentionPresent extends PagePresent<MyAttentionFragment> {
    /**
     * Account whose weeklies are loaded, read by refresh and loadData; it stays null until
     * getWeeklyInfos sets it.
     */
    private String queryAccountId;

    /**
     * Current week's weekly for queryAccountId, or null when none was returned or the request
     * failed.
     */
    WeeklyInfoModel mThisWeeklyInfoModel;

    /**
            * 查询关注的人的周报信息
            */
    public void queryEmpWeeklyAttentions() {
        // Followed users are looked up for the signed-in account, not for queryAccountId.
        String accountId= BaseApplication.getInstance().getAccountId();
        NetApi.getService().queryEmpWeeklyAttentions(accountId)
                .compose(XApi.<DataResponse<List<AttentionUserModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<AttentionUserModel>>>getScheduler())
                .compose(getV().<DataResponse<List<AttentionUserModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AttentionUserModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().updateAttentionsListViewError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<AttentionUserModel>> data) {
                        List<AttentionUserModel> models = data.data;
                        // The list is handed on unchanged, including when it is null or empty.
                        getV().updateAttentionsListView(models);
                    }
                });
    }

    public void getTheWeeklyInfo(final String accountId) {
        // Monday of the current week as yyyy-MM-dd, because withMinimumValue moves to day 1 of the
        // ISO week; a Thursday gives the date three days earlier.
        String weekStartDate= DateTime.now().dayOfWeek().withMinimumValue().toString("yyyy-MM-dd");
        // Filters by account and week start with no paging arguments; its two flags are the
        // reverse of the history request in loadData.
        NetApi.getService().queryPagedWeekly(accountId, null, weekStartDate, false, true, null, null, null)
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<PageModel<WeeklyInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<WeeklyInfoModel>>>() {

                    // On error the stored weekly is cleared and the view is told there is none,
                    // so an earlier account's weekly is not kept.
                    @Override
                    public void onFailure(NetError error) {
                        MyAttentionPresent.this.mThisWeeklyInfoModel = null;
                        getV().updateCurrentDateWeeklyView(null);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<WeeklyInfoModel>> data) {
                        // A null page body is treated like an empty list.
                        List<WeeklyInfoModel> weeklyInfoModels = data.data != null ? data.data.getList() : null;
                        WeeklyInfoModel mWeeklyInfoModel = null;
                        if (!ListUtils.isEmpty(weeklyInfoModels)) {
                            // Only the first entry is kept as this week's weekly.
                            mWeeklyInfoModel = weeklyInfoModels.get(0);
                        }
                        MyAttentionPresent.this.mThisWeeklyInfoModel = mWeeklyInfoModel;
                        getV().updateCurrentDateWeeklyView(mWeeklyInfoModel);

                    }
                });
    }

    public void getWeeklyInfos(String queryAccountId) {
        // Stored before refresh, because refresh and the later paged loadData both read this
        // field.
        this.queryAccountId = queryAccountId;
        refresh();
    }

    @Override
    public void refresh() {
        // The count and the current-week requests are started before PagePresent's refresh takes
        // over the paged list, and each reports to its own view method.
        queryTotalNumOnFruitWall(queryAccountId);
        getTheWeeklyInfo(queryAccountId);
        super.refresh();
    }

    @Override
    public void loadData(final boolean more, int pageIndex, int pageSize) {
        String weekStartDate=DateTime.now().dayOfWeek().withMinimumValue().toString("yyyy-MM-dd");
        // Paging goes to the service as strings, so pageIndex 2 and pageSize 10 become "2" and
        // "10".
        NetApi.getService().queryPagedWeekly(queryAccountId, null, weekStartDate, true, false, pageIndex + "", pageSize + "", null)
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<PageModel<WeeklyInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<PageModel<WeeklyInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<WeeklyInfoModel>>>() {

                    @Override
                    public void onFailure(NetError error) {
                        getV().updateHistoryListViewError(more, error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<WeeklyInfoModel>> data) {
                        PageModel<WeeklyInfoModel> model = data.data;
                        List<WeeklyInfoModel> weeklyInfoModels = model.getList();
                        int size = ListUtils.getSize(weeklyInfoModels);
                        // loadSuccess updates PagePresent's paging state from this page's size and
                        // the total, and isHasMore reads that state, so these two lines must stay
                        // in this order.
                        loadSuccess(more, size, model.getTotalNum());
                        getV().updateHistoryListView(more, isHasMore(), weeklyInfoModels);
                    }
                });
    }

    public void queryTotalNumOnFruitWall(String accountId) {
        NetApi.getService().queryTotalNumOnFruitWall(accountId)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {

                    // A failure is not passed to the view, so any count already shown stays as it
                    // was.
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        // The count arrives as a string, and parseInt only runs on a string that
                        // isInteger accepts.
                        if (StringUtils.isInteger(data.data)) {
                            getV().showNumOnFruitWall(Integer.parseInt(data.data));
                        }
                    }
                });
    }

    /**
     * Returns the cached current-week weekly, which is null before the first reply or after a
     * failure.
     */
    public WeeklyInfoModel getThisWeeklyInfoModel() {
        return mThisWeeklyInfoModel;
    }
}
