/*
 * Loads an employee's family member records into the archives family screen. loadData sends one
 * request by empId and receives the complete list. The size goes to the paging base class, then
 * the list and isHasMore() go to the view. Errors reach onError along with isLoadMore.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.FamilyModel;
import com.sollenia.user.ui.archives.ArchivesFamilyInfoActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ArchivesFamilyInfoPresent extends PagePresent<ArchivesFamilyInfoActivity> {

    private String empId;

    public ArchivesFamilyInfoPresent(String empId) {
        this.empId = empId;
    }

    /**
     * The request ignores pageNum and pageSize and always returns every family member. isLoadMore
     * is final so the subscriber can read it.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getPersonService().queryFamilyMemberList(empId)
            .compose(XApi.<DataResponse<List<FamilyModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<FamilyModel>>>getScheduler())
            .compose(getV().<DataResponse<List<FamilyModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<FamilyModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<FamilyModel>> listDataResponse) {
                    List<FamilyModel> d = listDataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // The member count fills both slots. For example, 4 members give
                    // loadSuccess(isLoadMore, 4, 4).
                    loadSuccess(isLoadMore, size, size);
                    // isHasMore() is read after loadSuccess has recorded the counts.
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
