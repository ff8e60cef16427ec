/*
 * Supplies the archives certificate screen with one employee's certificate list. loadData makes
 * one request by empId. A successful response first updates the paging base class through
 * loadSuccess, then reaches the view through resetList. A failure goes to onError with the
 * isLoadMore flag.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.CredentialsModel;
import com.sollenia.user.ui.archives.ArchivesCreInfoActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ArchivesCreInfoPresent extends PagePresent<ArchivesCreInfoActivity> {

    private String empId;

    public ArchivesCreInfoPresent(String empId) {
        this.empId = empId;
    }

    /**
     * Only empId is sent, so every call returns the full certificate list. isLoadMore is final for
     * capture by the subscriber.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getPersonService().queryCertificateList(empId)
            .compose(XApi.<DataResponse<List<CredentialsModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<CredentialsModel>>>getScheduler())
            .compose(getV().<DataResponse<List<CredentialsModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<CredentialsModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    // isLoadMore travels with the error to the view.
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<CredentialsModel>> listDataResponse) {
                    List<CredentialsModel> d = listDataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // A 3-item response calls loadSuccess(isLoadMore, 3, 3), using the size for
                    // both counts.
                    loadSuccess(isLoadMore, size, size);
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
