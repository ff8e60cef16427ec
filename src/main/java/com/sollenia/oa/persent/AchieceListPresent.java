/*
 * Drives a paged list of achievements for AchieveListActivity: loadData fetches one page at a time
 * for the PagePresent paging base, getUserRoleType stores the user's role type and then tells the
 * view, and deleteAchieve removes one entry on the server before the view drops it. Every request
 * goes through the same XApi scheduler and API transformer chain and is bound to the view's
 * lifecycle, and results reach the view through its callbacks.
 */
package com.sollenia.oa.persent;

import com.sollenia.achievements.net.NetApi;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.oa.ui.AchieveListActivity;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class AchieceListPresent extends PagePresent<AchieveListActivity>{

    @Override
    public void refresh() {
        super.refresh();
    }

    public void getUserRoleType(){
        // The role type string is saved in BaseApplication before roleType() is called, so the
        // view can read the saved value there; on failure nothing is saved or shown.
        NetApi.getAchievementsService().getUserRoleType().compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {

                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        BaseApplication.getInstance().saveRoleType(data.data);
                        getV().roleType();
                    }
                });
    }

    @Override
    public void loadData(final boolean isLoadMore, int page, int pageSize) {
        // Page and pageSize are sent as strings, e.g. page 2 and size 20 become "2" and "20"; a
        // failure hands the isLoadMore flag to the view so it can tell a failed first load from a
        // failed next page.
        com.sollenia.moment.net.NetApi.getAchieveService().achievementList(true,"","" + page, "" + pageSize)
                .compose(XApi.<DataResponse<List<AchieveInfoModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<AchieveInfoModel>>>getApiTransformer())
                .compose(getV().<DataResponse<List<AchieveInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AchieveInfoModel>>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().onError(isLoadMore, e);
                    }

                    @Override
                    public void onNext(DataResponse<List<AchieveInfoModel>> result) {
                        List<AchieveInfoModel> dataList = result.data;
                        int length = ListUtils.getSize(dataList);
                        // loadSuccess gets this page's item count and the server's totalRow before
                        // isHasMore() is read, so the flag passed to resetList is computed after
                        // this response.
                        loadSuccess(isLoadMore, length, result.totalRow);
                        getV().resetList(isLoadMore, isHasMore(), dataList);
                    }
                });
    }

    public void deleteAchieve(String achieveId, final AchieveInfoModel model){
        // The view is told to drop the model passed in only after the server answers; on error it
        // shows the error and the list stays as it is.
        com.sollenia.moment.net.NetApi.getCircleService().modifyAchievement(achieveId,false)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> result) {
                        getV().onDelSuccess(model);
                    }
                });
    }
}
