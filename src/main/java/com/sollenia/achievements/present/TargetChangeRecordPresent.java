/*
 * Paged presenter behind TargetChangeRecordActivity that loads the operation log of a target
 * change for the taskProgressId given at construction. loadData is the PagePresent hook: it
 * fetches the log list, reports its size to the paging state through loadSuccess, and then hands
 * the list and the hasMore state to the view. Failures go to the view's onError together with
 * isLoadMore, so the view learns which kind of load failed.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerOperateLogModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.TargetChangeRecordActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class TargetChangeRecordPresent extends PagePresent<TargetChangeRecordActivity> {

    String taskProgressId;

    public TargetChangeRecordPresent(String taskProgressId) {
        this.taskProgressId = taskProgressId;
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        //加载目标变更记录列表
        NetApi.getAchievementsService().getTargetsChangeList(taskProgressId)
                .compose(XApi.<List<PerOperateLogModel>>getApiTransformer())
                .compose(XApi.<DataResponse<List<PerOperateLogModel>>>getScheduler())
                .compose(getV().<List<PerOperateLogModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<PerOperateLogModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<PerOperateLogModel>> response) {
                        List<PerOperateLogModel> perOperateLogModelList = response.data;
                        int count = ListUtils.getSize(perOperateLogModelList);
                        // The list size is passed as both count arguments, and loadSuccess runs
                        // first, so whatever it records is in place when isHasMore() is read for
                        // resetList.
                        loadSuccess(isLoadMore,count,count);
                        getV().resetList(isLoadMore,isHasMore(),perOperateLogModelList);
                    }
                });


    }
}
