package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.WorkModel;
import com.sollenia.user.ui.archives.ArchivesWorkInfoActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ArchivesWorkInfoPresent extends PagePresent<ArchivesWorkInfoActivity> {

    private String empId;

    public ArchivesWorkInfoPresent(String empId) {
        this.empId = empId;
    }

    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getPersonService().queryWorkExpList(empId)
            .compose(XApi.<DataResponse<List<WorkModel>>>getApiTransformer())
            .compose(XApi.<DataResponse<List<WorkModel>>>getScheduler())
            .compose(getV().<DataResponse<List<WorkModel>>>bindToLifecycle())
            .subscribe(new ApiSubcriber<DataResponse<List<WorkModel>>>() {
                @Override
                public void onFailure(NetError e) {
                    getV().onError(isLoadMore, e);
                }

                @Override
                public void onNext(DataResponse<List<WorkModel>> listDataResponse) {
                    List<WorkModel> d = listDataResponse.data;
                    final int size = ListUtils.getSize(d);
                    loadSuccess(isLoadMore, size, size);
                    getV().resetList(isLoadMore, isHasMore(), d);
                }
            });
    }
}
