/*
 * Loads the current user's active evaluation task and the extra state the goal screen shows for
 * it, and sends a recall for a task. getMyCurrentTaskProgress starts the role lookup and the
 * current progress request together. When progress data is present, its id goes to
 * getExamineTaskDetails, which shows the task targets and then calls checkMyTargets and
 * getTargetsChangeResult as the data allows. The loading indicator is shared along this chain, and
 * each step raises it only when isShowingLoading reports it hidden. recallTaskProgress posts a
 * SUBMIT_AUDIT TargetDetailEvent when the server accepts the recall.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.ExamStatusInfoModel;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.MyGoalFragment;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * Description：我的目标
 */
public class MyGoalPresent extends BasePresent<MyGoalFragment> {


    /**
     * 我的当前绩效任务进度
     */
    public void getMyCurrentTaskProgress() {
        // The guard keeps a call made while the indicator is already up from raising it a second
        // time.
        if(!getV().isShowingLoading()){
            getV().showLoading();
        }
        // The role lookup runs in parallel with the progress request, and its result does not gate
        // anything below.
        getUserRoleType();
        NetApi.getAchievementsService().getMyCurrentTaskProgress()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<TaskProgressListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<TaskProgressListModel> taskProgressListModelDataResponse) {
                        // The indicator is hidden here even on success; getExamineTaskDetails
                        // raises it again for its own request.
                        getV().hideLoading();
                        // With no progress data the empty state is shown and the chain stops;
                        // otherwise the progress id is used as the task id for the details
                        // request.
                        if (taskProgressListModelDataResponse.data != null) {
                            getExamineTaskDetails(taskProgressListModelDataResponse.data.getId());
                        }else{
                            getV().showEmpty();
                        }
                    }
                });
    }

    /**
     * 考核任务详情
     *
     * @param evaluateTaskId 任务Id
     */
    public void getExamineTaskDetails(String evaluateTaskId) {
        if(!getV().isShowingLoading()){
            getV().showLoading();
        }
        NetApi.getAchievementsService().getExamineTaskDetails(evaluateTaskId, "", "")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> performanceGoalModelDataResponse) {
                        getV().hideLoading();
                        getV().showTaskTargets(performanceGoalModelDataResponse.data, evaluateTaskId);
                        // checkMyTargets runs only when data is present and the status is none of
                        // not_set, draft and examine. For example, status draft skips it, while
                        // any other status, including one not listed here, runs it.
                        if (performanceGoalModelDataResponse.data != null && !(performanceGoalModelDataResponse.data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set")) && !(performanceGoalModelDataResponse.data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft")) && !(performanceGoalModelDataResponse.data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("examine"))) {
                            checkMyTargets(evaluateTaskId);
                        }
                        if (performanceGoalModelDataResponse.data != null) {
                            // The change result is looked up by the progress model's own id, not
                            // the evaluateTaskId passed in, and for every status.
                            getTargetsChangeResult(performanceGoalModelDataResponse.data.getPerfEvaluateTaskProgressModel().getId());
                        }
                    }
                });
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
                    // A failed role lookup is ignored: nothing is shown and no role is saved.
                    @Override
                    public void onFailure(NetError error) {
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        // The role is saved through BaseApplication rather than held by this
                        // presenter.
                        BaseApplication.getInstance().saveRoleType(stringDataResponse.data);
                    }
                });
    }

    /**
     * 获取目标变更结果
     *
     * @param taskProgressId
     */
    public void getTargetsChangeResult(String taskProgressId) {
        NetApi.getAchievementsService().getTargetsChangeResult(taskProgressId, "app")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ExamStatusInfoModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<ExamStatusInfoModel> examStatusInfoModelDataResponse) {
                        // A null result is ignored, so the hint layout appears only when the
                        // server returns change result data.
                        if (examStatusInfoModelDataResponse.data != null) {
                            getV().showHintWindLayout(examStatusInfoModelDataResponse.data);
                        }
                    }
                });
    }

    /**
     * 判断是否可以查看被同事考评详情
     *
     * @param evaluateTaskId
     */
    public void checkMyTargets(String evaluateTaskId) {
        NetApi.getAchievementsService().checkMyTargets(evaluateTaskId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> booleanDataResponse) {
                        getV().showIsCollent(booleanDataResponse.data);
                    }
                });
    }

    /**
     * 撤回目标
     *
     * @param evaluateTaskId
     */
    public void recallTaskProgress(String evaluateTaskId) {
        // Unlike the fetch methods, the recall raises the indicator without checking
        // isShowingLoading.
        getV().showLoading();
        NetApi.getAchievementsService().recallTaskProgress(evaluateTaskId)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        getV().hideLoading();
                        getV().showToast("目标已撤回");
                        // No reload happens here. After a recall the presenter only posts
                        // SUBMIT_AUDIT on the shared bus, leaving any refresh to subscribers of
                        // TargetDetailEvent.
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_AUDIT));
                    }
                });
    }

}
