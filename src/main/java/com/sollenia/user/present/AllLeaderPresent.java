/*
 * Loads the leaders related to one employee, as basic employee records, for the leader list
 * screen. The empId-keyed request returns every relation at once. onNext records the count with
 * the paging base class, then passes the list and the resulting isHasMore() to the view's
 * resetList.
 */
package com.sollenia.user.present;

import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.ui.profile.AllLeaderActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class AllLeaderPresent  extends PagePresent<AllLeaderActivity> {

    /**
     * empId is set once in the constructor and never reassigned.
     */
    private final String empId;

    public AllLeaderPresent(String empId) {
        this.empId = empId;
    }

    /**
     * No paging values reach the server, so load-more calls request the same full relation list
     * again. isLoadMore is final because the subscriber captures it.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNum, int pageSize) {
        NetApi.getPersonService()
                .getLeaderRelationByEmpId(empId)
                .compose(XApi.<DataResponse<List<EmpBaseInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<EmpBaseInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<List<EmpBaseInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<EmpBaseInfoModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().onError(isLoadMore, e);
                    }

                    @Override
                    public void onNext(DataResponse<List<EmpBaseInfoModel>> d) {
                        List<EmpBaseInfoModel> data = d.data;
                        final int size = ListUtils.getSize(data);
                        // The relation count serves as both arguments. For example, 1 leader gives
                        // loadSuccess(isLoadMore, 1, 1).
                        loadSuccess(isLoadMore, size, size);
                        getV().resetList(isLoadMore, isHasMore(), data);
                    }
                });
    }
}
