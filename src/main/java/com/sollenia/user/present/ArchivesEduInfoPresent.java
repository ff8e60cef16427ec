/*
 * Retrieves an employee's education history for the archives screen. A single empId-keyed request
 * yields the whole list. onNext gives its size to loadSuccess before resetList, so the isHasMore()
 * value handed to the view is computed from that size.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.EduModel;
import com.sollenia.user.ui.archives.ArchivesEduInfoActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ArchivesEduInfoPresent extends PagePresent<ArchivesEduInfoActivity> {

    private String empId;

    public ArchivesEduInfoPresent(String empId) {
        this.empId = empId;
    }

    /**
     * pageNum and pageSize stay unused in the request. isLoadMore is final because the callbacks
     * capture it.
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
                    // A failed load is reported with isLoadMore so the view receives both.
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<EduModel>> dataResponse) {
                    List<EduModel> d = dataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // For example, 2 records become loadSuccess(isLoadMore, 2, 2).
                    loadSuccess(isLoadMore, size, size);
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
