/*
 * Loads the organisation targets for the org goal fragment, but only after the user's role type
 * has been saved. getMyCurrentTaskProgress raises the loading indicator when it is hidden and
 * calls getUserRoleType. On success that call saves the role through BaseApplication and then
 * requests the app org targets, nesting the second request inside the first. A failure of either
 * request hides the indicator and shows the NetError, so no path leaves it up.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.org.OrgGoalFragment;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.OrgTargetListModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * Description：组织目标
 */
public class OrgGoalPresent extends BasePresent<OrgGoalFragment> {


    /**
     * 我的当前绩效任务进度
     */
    public void getMyCurrentTaskProgress() {
        // Loading is shown here and hidden in the org-targets callbacks, or when the role lookup
        // fails.
        if(!getV().isShowingLoading()){
            getV().showLoading();
        }
        getUserRoleType();
    }

    /**
     * 获取当前用户角色
     */
    public void getUserRoleType() {
        NetApi.getAchievementsService().getUserRoleType()
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        // The role is saved before the targets are requested, so it is already
                        // stored when the fragment receives the list.
                        BaseApplication.getInstance().saveRoleType(stringDataResponse.data);
                        // The inner request composes the same scheduler, transformer and lifecycle
                        // binding and reports its own failure.
                        NetApi.getAchievementsService().getAppOrgTargets()
                                .compose(XApi.getScheduler())
                                .compose(XApi.getApiTransformer())
                                .compose(getV().bindToLifecycle())
                                .subscribe(new ApiSubcriber<DataResponse<List<OrgTargetListModel>>>() {
                                    @Override
                                    public void onFailure(NetError error) {
                                        getV().hideLoading();
                                        getV().showError(error);
                                    }

                                    @Override
                                    public void onNext(DataResponse<List<OrgTargetListModel>> orgTargetListModelDataResponse) {
                                        getV().hideLoading();
                                        List<OrgTargetListModel> list=orgTargetListModelDataResponse.data;
                                        // The list is passed on as received, with no null or empty
                                        // check here.
                                        getV().showPersonOrgTargets(list);

                                    }
                                });
                    }
                });
    }

}
