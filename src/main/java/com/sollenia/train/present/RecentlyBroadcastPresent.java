/*
 * Supplies paged study history to RecentlyBroadcastActivity through PagePresent's loadData hook.
 * Each call fetches one page and reports either its items or an error, tagged with whether the
 * call was a refresh or a load-more.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.RecentlyBroadcastInfoModel;
import com.sollenia.train.ui.task.RecentlyBroadcastActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class RecentlyBroadcastPresent extends PagePresent<RecentlyBroadcastActivity> {

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {

        NetApi.getTrainService().queryStudyHistory(page, pageSize)
                .compose(XApi.<DataResponse<List<RecentlyBroadcastInfoModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<RecentlyBroadcastInfoModel>>>getApiTransformer())
                .compose(getV().<DataResponse<List<RecentlyBroadcastInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<RecentlyBroadcastInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // isLoadMore is passed through so the view can close the matching refresh
                        // or load-more state.
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<RecentlyBroadcastInfoModel>> listDataResponse) {
                        List<RecentlyBroadcastInfoModel> list = listDataResponse.data;
                        int size = ListUtils.getSize(list);
                        // Records this page's item count and the server's totalRow with
                        // PagePresent before isHasMore is read on the next line, so the has-more
                        // flag handed to the view is taken after this page has been counted.
                        loadSuccess(isLoadMore, size, listDataResponse.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }
}
