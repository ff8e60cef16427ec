/*
 * Loads the whole template list for LeaveTemplateActivity in one request, keyed by the current
 * user's id and the scene given at construction. Each load reports the returned size to the pager
 * and resets the view's list.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.model.LeaveTemplateInfoModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class LeaveTemplatePresent extends PagePresent<LeaveTemplateActivity> {
    /**
     * Can be changed with setScene, and the next loadData uses the new value.
     */
    private String scene;

    public LeaveTemplatePresent(String scene) {
        this.scene = scene;
    }

    @Override
    public void loadData(boolean isLoadMore, int page, int pageSize) {
        String nowUserId = BaseApplication.getInstance().getNowUserId();
        NetApi.getAppService().getLearnTaskList(nowUserId, scene)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<LeaveTemplateInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<List<LeaveTemplateInfoModel>> data) {
                        int listSize = ListUtils.getSize(data.data);
                        // The list size is passed as both counts, and the view is then reset using
                        // isHasMore() as the pager works it out from them.
                        loadSuccess(isLoadMore, listSize, listSize);
                        getV().resetList(isLoadMore, isHasMore(), data.data);
                    }
                });
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
