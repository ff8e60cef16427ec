/*
 * Pages through the user's own goal library for import, and imports one goal into the evaluation
 * task and task progress fixed at construction. refresh and loadMore request pages, and
 * loadSuccess updates the page and count state from each response. isHasMore then tells the view
 * whether another page remains.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.ImportLibraryModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.ImportLibraryActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ImportLibraryPresent extends BasePresent<ImportLibraryActivity> {
    /**
     * mPage is the last page loaded. It advances only after a non-empty load-more response, so a
     * failed or empty loadMore asks for the same page again next time.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    private int mTotal = 0;
    private int mCountCounter = 0;

    String taskProgressId;
    String evaluateTaskId ;



    public ImportLibraryPresent(String taskProgressId,String evaluateTaskId){
        this.taskProgressId = taskProgressId;
        this.evaluateTaskId = evaluateTaskId;
    }

    public void refresh() {
        loadData(false, 1, mPageSize);
    }

    public void loadMore() {
        loadData(true, mPage + 1, mPageSize);
    }

    /**
     * On success, loadSuccess must run before resetList, because isHasMore reads the counters it
     * updates.
     */
    public void loadData(final boolean isLoadMore, final int page, int pageSize) {
        NetApi.getAchievementsService()
        .queryMyTargetsList(page,pageSize)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ImportLibraryModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<ImportLibraryModel>> data) {
                        List<ImportLibraryModel> items = data.data;
                        int size = ListUtils.getSize(items);
                        loadSuccess(isLoadMore, size, data.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), items);
                    }
                });
    }


    /**
     * Imports targetId using the task and progress ids from the constructor. The response list is
     * ignored; success only hides loading and sets the result.
     */
    public void importEvaluateTaskTargets(String targetId) {
        getV().showLoading();
        NetApi.getAchievementsService()
        .importEvaluateTaskTargets(evaluateTaskId,taskProgressId,targetId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ImportLibraryModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<ImportLibraryModel>> data) {
                        getV().hideLoading();
                        getV().setResult();
                    }
                });
    }

    /**
     * With totalRow 45 and page size 20, a refresh that loads 20 leaves page 1 and count 20, so
     * more remain. Two loadMore calls then bring 20 and 5, giving page 3 and count 45, and
     * isHasMore turns false. A refresh zeroes the count first, and a total of 0 always means no
     * more pages.
     */
    public void loadSuccess(boolean isLoadMore, int size, int totalRow) {
        if (!isLoadMore) {
            mPage = 1;
            mCountCounter = 0;
            mTotal = 0;
        } else if (size != 0) {
            mPage++;
        }
        mTotal = totalRow;
        countCounter(size);
    }

    private void countCounter(int size) {
        mCountCounter += size;
    }

    public boolean isHasMore() {
        return mTotal != 0 && mCountCounter < mTotal;
    }

}
