/*
 * Loads an employee's education records for the full-list screen. One request keyed by empId
 * returns the whole list. onNext reports the list size to the paging base class before giving the
 * list to the view, so the isHasMore() value passed to resetList reflects that size.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.EduModel;
import com.sollenia.user.ui.profile.AllEduActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class AllEduPresent extends PagePresent<AllEduActivity> {

    private String empId;

    public AllEduPresent(String empId) {
        this.empId = empId;
    }

    /**
     * The page arguments are ignored; only empId goes into the request. isLoadMore must be final
     * for the subscriber to capture it.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getPersonService().queryEducationalList(empId)
            .compose(XApi.<DataResponse<List<EduModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<EduModel>>>getScheduler())
            .compose(getV().<DataResponse<List<EduModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<EduModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    // The error is passed to the view together with isLoadMore.
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<EduModel>> dataResponse) {
                    List<EduModel> d = dataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // With 2 education entries, this becomes loadSuccess(isLoadMore, 2, 2).
                    loadSuccess(isLoadMore, size, size);
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
