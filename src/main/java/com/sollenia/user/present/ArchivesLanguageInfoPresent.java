/*
 * Loads an employee's language records for the archives language screen. loadData issues one
 * request keyed by empId. The size updates the paging base class through loadSuccess before
 * resetList hands the list and isHasMore() to the view. A failed request goes to onError along
 * with isLoadMore.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.LanguageModel;
import com.sollenia.user.ui.archives.ArchivesLanguageInfoActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ArchivesLanguageInfoPresent extends PagePresent<ArchivesLanguageInfoActivity> {

    private String empId;

    public ArchivesLanguageInfoPresent(String empId) {
        this.empId = empId;
    }

    /**
     * Only empId is part of the request, so pageNum and pageSize do not change what comes back.
     * isLoadMore must be final for the anonymous subscriber.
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
                    // The error reaches the view paired with the isLoadMore flag.
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<LanguageModel>> listDataResponse) {
                    List<LanguageModel> d = listDataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // For example, 2 languages give loadSuccess(isLoadMore, 2, 2).
                    loadSuccess(isLoadMore, size, size);
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
