/*
 * Fetches an employee's language records and fills the full language list screen. loadData issues
 * one empId-keyed request. On success it updates the paging state with loadSuccess and then calls
 * resetList with the list. On failure it passes the error and the isLoadMore flag to the view.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.LanguageModel;
import com.sollenia.user.ui.profile.AllLanguageActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class AllLanguageInfoPresent extends PagePresent<AllLanguageActivity> {

    private String empId;

    public AllLanguageInfoPresent(String empId) {
        this.empId = empId;
    }

    /**
     * Each call fetches the entire list, because pageNum and pageSize are not part of the request.
     * isLoadMore is final because the callbacks below use it.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getPersonService().queryLanguageList(empId)
            .compose(XApi.<DataResponse<List<LanguageModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<LanguageModel>>>getScheduler())
            .compose(getV().<DataResponse<List<LanguageModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<LanguageModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<LanguageModel>> listDataResponse) {
                    List<LanguageModel> d = listDataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // The same size fills both count arguments. For example, 5 languages give
                    // loadSuccess(isLoadMore, 5, 5).
                    loadSuccess(isLoadMore, size, size);
                    // isHasMore() is called after loadSuccess, so it sees the counts just
                    // recorded.
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
