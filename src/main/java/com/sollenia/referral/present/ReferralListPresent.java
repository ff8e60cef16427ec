/*
 * Loads paged referral positions for ReferralListActivity. Each loadData call requests one page,
 * passes it through XApi's API transformer and scheduler, and ties it to the activity's lifecycle.
 * It then reports either an error or the new list to the view, carrying isLoadMore to every
 * callback so the view can tell a first load from an appended page.
 */
package com.sollenia.referral.present;

import com.sollenia.referral.net.NetApi;
import com.sollenia.referral.po.ReferralModel;
import com.sollenia.referral.po.ReferralPositionModel;
import com.sollenia.referral.ui.ReferralListActivity;

import java.util.List;

import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class ReferralListPresent extends PagePresent<ReferralListActivity> {
    @Override
    public void loadData(final boolean isLoadMore, int pageNo, int pageSize) {
        NetApi.getService().getRecommendJobs(pageNo, pageSize)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ReferralModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Network and transformer errors arrive here; a response with no data
                        // reaches the same view method below with a NoDataError.
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<ReferralModel> response) {
                        ReferralModel referralModel = response.data;
                        if (referralModel == null) {
                            getV().onError(isLoadMore, new NetError("获取数据失败", NetError.NoDataError));
                        } else {
                            List<ReferralPositionModel> list = referralModel.getList();
                            int size = ListUtils.getSize(list);
                            // loadSuccess receives this page's item count and the server total
                            // before isHasMore is read, so the flag passed to resetList is taken
                            // after this page is recorded.
                            loadSuccess(isLoadMore, size, referralModel.getTotalNum());
                            getV().resetList(isLoadMore, isHasMore(), list);
                        }
                    }
                });
    }
}
