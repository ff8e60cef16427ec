/*
 * Fetches the labels attached to one employee for the archives label screen. One empId-keyed
 * request returns all labels. The size is recorded through loadSuccess, then resetList receives
 * the list and the isHasMore() flag. Failures go to onError with isLoadMore.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.LabelModel;
import com.sollenia.user.ui.archives.ArchivesLabelInfoActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ArchivesLabelInfoPresent extends PagePresent<ArchivesLabelInfoActivity> {

    private String empId;

    public ArchivesLabelInfoPresent(String empId) {
        this.empId = empId;
    }

    /**
     * Paging arguments are not forwarded, so each call loads the whole label list. isLoadMore is
     * final because it is captured below.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getPersonService().queryLabelList(empId)
            .compose(XApi.<DataResponse<List<LabelModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<LabelModel>>>getScheduler())
            .compose(getV().<DataResponse<List<LabelModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<LabelModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<LabelModel>> listDataResponse) {
                    List<LabelModel> d = listDataResponse.data;
                    final int size = ListUtils.getSize(d);
                    // Both counts equal the list size. For example, 6 labels give
                    // loadSuccess(isLoadMore, 6, 6).
                    loadSuccess(isLoadMore, size, size);
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
