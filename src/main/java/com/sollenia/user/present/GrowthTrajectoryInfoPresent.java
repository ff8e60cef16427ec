/*
 * Loads an employee's growth-track history for a paged list screen. The whole history is requested
 * in one call in "desc" order. Page and pageSize are not sent, so every load, including load-more,
 * returns the same set.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.GrowthTrajectoryModel;
import com.sollenia.user.ui.profile.GrowthTrajectoryInfoActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class GrowthTrajectoryInfoPresent extends PagePresent<GrowthTrajectoryInfoActivity> {

    private String empId;

    public GrowthTrajectoryInfoPresent(String empId) {
        this.empId = empId;
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {
        NetApi.getPersonService().getEmpHistoryInfo(empId, "growthTrack", "desc")
                .compose(XApi.<DataResponse<List<GrowthTrajectoryModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<GrowthTrajectoryModel>>>getScheduler())
                .compose(getV().<DataResponse<List<GrowthTrajectoryModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<GrowthTrajectoryModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // On failure loadSuccess is not called and the list is not reset; only the
                        // error is shown.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<GrowthTrajectoryModel>> response) {
                        List<GrowthTrajectoryModel> list = response.data;
                        // The row count is passed as both arguments to loadSuccess. isHasMore() is
                        // read only after that call, so it reflects this response.
                        int rows = ListUtils.getSize(list);
                        loadSuccess(isLoadMore, rows, rows);
                        getV().resetList(isLoadMore, isHasMore(), list);
                    }
                });
    }

}
