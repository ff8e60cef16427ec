/*
 * Presenter for one person's circle page. It pages only that user's moments through the circle
 * service and shows the person's contact record. The account, user and company ids are fixed at
 * construction and returned by the getters, and userId drives both the contact lookup and the list
 * filter.
 */
package com.sollenia.moment.present;

import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.ui.circle.CirclePersonFragment;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class CirclePersonPresent extends PagePresent<CirclePersonFragment> {

    private final String userId;
    private final String accountId;
    private final String companyId;

    public CirclePersonPresent(String accountId, String userId, String companyId) {
        this.accountId = accountId;
        this.userId = userId;
        this.companyId = companyId;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The contact is shown after the base refresh runs, the reverse of the order in
        // CircleMainNewPresent.
        EmployeeEntity entity = IMContactManager.instance().findContact(userId);
        getV().showEmployeeInfoView(entity);
    }


    @Override
    public void loadData(final boolean isLoadMore, final int page, int pageSize) {
        // userId fills the third argument that CircleMainPresent leaves empty, and the type is
        // limited to "moment".
        NetApi.getCircleService().listCircle(page + "", pageSize + "", userId, "moment")
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<CircleInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<List<CircleInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<CircleInfoModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().onError(isLoadMore, e);
                    }

                    @Override
                    public void onNext(DataResponse<List<CircleInfoModel>> response) {
                        List<CircleInfoModel> data = response.data;
                        int size = ListUtils.getSize(data);
                        // The item count (0 for a null list) and totalRow go to loadSuccess before
                        // isHasMore() is read.
                        loadSuccess(isLoadMore, size, response.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), data);
                    }
                });
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompanyId() {
        return companyId;
    }
}
