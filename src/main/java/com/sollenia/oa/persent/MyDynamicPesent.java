/*
 * Loads the list of unread dynamic messages into MyDynamicActivity. It reports results and errors
 * through the PagePresent paging hooks loadSuccess and isHasMore.
 */
package com.sollenia.oa.persent;

import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.DynamicCommentContentModel;
import com.sollenia.oa.ui.MyDynamicActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

/**
 * 包名:com.sollenia.oa.persent
 * 刷新动态列表
 */
public class MyDynamicPesent extends PagePresent<MyDynamicActivity> {
    @Override
    public void loadData(final boolean isLoadMore, int pageIndex, int pageSize) {

        // The request carries only the status "unread". pageIndex and pageSize are not forwarded,
        // so every load fetches the full unread list.
        NetApi.getAppService().queryAppMsg("unread")
                .compose(XApi.<DataResponse<List<DynamicCommentContentModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<DynamicCommentContentModel>>>getScheduler())
                .compose(getV().<DataResponse<List<DynamicCommentContentModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<DynamicCommentContentModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<DynamicCommentContentModel>> listDataResponse) {
                        List<DynamicCommentContentModel> data = listDataResponse.data;
                        int count = ListUtils.getSize(data);
                        // The item count doubles as the total here, because this response supplies
                        // no separate total.
                        loadSuccess(isLoadMore, count, count);
                        getV().resetList(isLoadMore, isHasMore(), data);
                    }
                });
    }
}
