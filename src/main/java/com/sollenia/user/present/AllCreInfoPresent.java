/*
 * Fetches one employee's certificate records and hands them to the full-list screen. loadData
 * sends a single request keyed by empId. The result goes first to the paging base class through
 * loadSuccess and then to the view through resetList, so isHasMore() is read only after
 * loadSuccess has run.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.CredentialsModel;
import com.sollenia.user.ui.profile.AllCredentialsActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class AllCreInfoPresent extends PagePresent<AllCredentialsActivity> {

    private String empId;

    public AllCreInfoPresent(String empId) {
        this.empId = empId;
    }

    /**
     * pageNum and pageSize are not sent, so every call asks for the complete list. isLoadMore is
     * final because the anonymous subscriber below captures it.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        // The API transformer and scheduler are applied before the view's lifecycle binding.
        NetApi.getPersonService().queryCertificateList(empId)
            .compose(XApi.<DataResponse<List<CredentialsModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<CredentialsModel>>>getScheduler())
            .compose(getV().<DataResponse<List<CredentialsModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<CredentialsModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<CredentialsModel>> listDataResponse) {
                    List<CredentialsModel> d = listDataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // The list size is passed as both counts. For example, a response of 4
                    // certificates calls loadSuccess(isLoadMore, 4, 4).
                    loadSuccess(isLoadMore, size, size);
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
