/*
 * Loads the summary of one evaluation task for SummaryInfoFragment, made of its progress record
 * and its operation log. getEvaluateTaskProgress starts the log request first and then the
 * progress request, which asks for a single-item page. getPerOperateLog can also be called on its
 * own. The two requests run as separate subscriptions, nothing here orders their responses, and
 * both report failures through the same showError.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerOperateLogModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.SummaryInfoFragment;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class SummaryInfoPresent extends BasePresent<SummaryInfoFragment>{

    /**
     * 获取考核任务进度，同时获取操作日志
     * @param id
     * @param belongType
     */
    public void getEvaluateTaskProgress(String id,String belongType){
        // The log request is only started here, not awaited, so the progress request goes out
        // without waiting for it.
        getPerOperateLog(id);
        // Status and cue-light filters are empty strings, and page size and page number are both
        // 1.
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
                        getV().showSuccess(response.data.getList());
                    }
                });
    }

    /**
     * 获取操作日志
     * @param id
     */
    public void getPerOperateLog(String id){
        NetApi.getAchievementsService()
                .getPerOperateLog(id)
                .compose(XApi.<DataResponse<List<PerOperateLogModel>>>getScheduler())
                .compose(XApi.<List<PerOperateLogModel>>getApiTransformer())
                .compose(getV().<DataResponse<List<PerOperateLogModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<PerOperateLogModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<PerOperateLogModel>> response) {
                        // The log list goes to showLogInfo as returned, separately from the
                        // progress list that showSuccess receives.
                        getV().showLogInfo(response.data);
                    }
                });
    }
}
