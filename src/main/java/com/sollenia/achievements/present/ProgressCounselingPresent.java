/*
 * Fetches the progress record of one evaluation task for ProgressCounselingFragment. The task id
 * and belong type are fixed at construction and reused on every call to getEvaluateTaskProgress.
 * That method asks for a single-item page and passes the list, together with the caller's isupdate
 * flag, to showSuccess; a failure goes to showError.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.ProgressCounselingFragment;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class ProgressCounselingPresent extends BasePresent<ProgressCounselingFragment>{
    String id;                         //任务id
    String belongType;                 //归属类型
    
    public ProgressCounselingPresent(String id,String belongType){
        this.id = id;
        this.belongType = belongType;
    }

    /**
     * isupdate is not read here; it is only forwarded unchanged to the fragment's showSuccess.
     */
    public void getEvaluateTaskProgress(final boolean isupdate){
        // Status and cue-light filters are sent as empty strings, and page size and page number
        // are both 1.
        NetApi.getAchievementsService()
                .getEvaluateTaskProgress(id,belongType,"","",1,1)
                .compose(XApi.<DataResponse<PageModel<TaskProgressListModel>>>getScheduler())
                .compose(XApi.<PageModel<TaskProgressListModel>>getApiTransformer())
                .compose(getV().<DataResponse<PageModel<TaskProgressListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<TaskProgressListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<TaskProgressListModel>> response) {
                        List<TaskProgressListModel> taskList = response.data.getList();
                        getV().showSuccess(taskList,isupdate);
                    }
                });
    }
}
