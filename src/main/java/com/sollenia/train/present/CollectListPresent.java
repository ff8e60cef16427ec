/*
 * Drives the paged list of collected items. loadData requests one page of the collection and feeds
 * the row count and server total into the paging base before handing the rows to the activity.
 * deleteCollect removes one entry and then calls refresh(). Both requests go through the shared
 * scheduler and API transformer and are bound to the activity's lifecycle.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.MyCollecInfoModel;
import com.sollenia.train.ui.CollectListActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class CollectListPresent extends PagePresent<CollectListActivity> {

    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getTrainService().myCollectList(pageNum, pageSize)
                .compose(XApi.<DataResponse<List<MyCollecInfoModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<MyCollecInfoModel>>>getApiTransformer())
                .compose(getV().<DataResponse<List<MyCollecInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<MyCollecInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<MyCollecInfoModel>> data) {
                        List<MyCollecInfoModel> list = data.data;
                        // loadSuccess receives this page's row count and the server's totalRow
                        // before isHasMore() is read and passed to the view.
                        int size = ListUtils.getSize(list);
                        loadSuccess(isLoadMore, size, data.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }

    /**
     * countId is sent as the id to delete. showLoading and hideLoading bracket the request through
     * onStart and onComplete.
     */
    public void deleteCollect(final String countId) {
        NetApi.getTrainService().deleteCollect(countId)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        getV().showToast("取消收藏成功");
                        // No row is removed from the shown list here; the list changes only
                        // through refresh() after the server confirms.
                        refresh();
                    }
                });
    }
}
