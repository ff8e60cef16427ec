/*
 * Requests task progress entries for one id and belongType, both fixed at construction, and passes
 * either the page's list or the error to the counseling fragment.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.CheckProgressCounselingFragment;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class CheckProgressCounselingPresent extends BasePresent<CheckProgressCounselingFragment> {

    String id;
    String belongType;

    public CheckProgressCounselingPresent(String id, String belongType) {
        this.id = id;
        this.belongType = belongType;
    }

    public void getEvaluateTaskProgress() {
        // Sends the status and cue-light filters empty. The last two arguments map to pageSize and
        // pageNo, so 1 and 1 ask for page one holding a single entry.
        NetApi.getAchievementsService().getEvaluateTaskProgress(id, belongType, "", "",1,1)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<TaskProgressListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<TaskProgressListModel>> pageModelDataListResponse) {
                        // Only the list inside the returned page reaches the view. data must be
                        // non-null here, or the getList call throws.
                        getV().showSuccess(pageModelDataListResponse.data.getList());
                    }
                });

    }

}
