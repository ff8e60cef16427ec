/*
 * Backs the goal-setting screen by loading an assessment task's targets for SetGoalsActivity and
 * submitting the targets back with the fixed operate value "examine". Both requests show a loading
 * indicator first and hide it in the success callback and in the failure callback. The submit body
 * is built by getContributorsJson from the task ids and the list of targets with their actions. A
 * successful submit shows a toast, finishes the activity and posts a SET_GOALS event on the event
 * bus.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.SetGoalsActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetGoalsPresent extends BasePresent<SetGoalsActivity>{

    /**
     * 获取考核任务详情
     * @param id
     */
    public void getExamineTaskDetails(String id){
        getV().showLoading();
        NetApi.getAchievementsService()
                .getExamineTaskDetails(id,"","")
                .compose(XApi.<DataResponse<PerfEvaluateListModel>>getScheduler())
                .compose(XApi.<PerfEvaluateListModel>getApiTransformer())
                .compose(getV().<DataResponse<PerfEvaluateListModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> response) {       //考核任务详情
                        getV().hideLoading();
                        getV().showTaskTargets(response.data);
                    }
                });
    }

    /**
     * 更新当前任务进度
     */
    public void updateEvaluateTaskProgress(String operate,String treasurerId,String currentEvaluateTaskId,List<PerfEvaluateTaskTargetsModel> perfEvaluateTaskTargetsModel){
        getV().showLoading();
        NetApi.getAchievementsService()
                .updateEvaluateTaskProgress(getContributorsJson(operate,treasurerId,currentEvaluateTaskId,perfEvaluateTaskTargetsModel))
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {     //提交失败
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {     //提交成功
                        getV().hideLoading();
                        getV().showToast("审核通过");
                        getV().finish();
                        // No preference keys are cleared here, unlike the self-evaluation submit;
                        // only the SET_GOALS event is posted for bus subscribers.
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SET_GOALS));
                    }
                });
    }

    /**
     * Produces the same outer shape as the self-evaluation body but with no selfContent or
     * selfScore at any level. Targets carry id, targetName and weightValue. Each action carries
     * actionContent, weightValue, targetValue and targetUnit, but no action id.
     */
    public String getContributorsJson(String listModelId,String taskStatus,String evaluateTaskId,List<PerfEvaluateTaskTargetsModel> mSetGoalModel) {
        /** 输出JSON格式字符串 */
        JSONArray targetArray = new JSONArray();        //主目标
        JSONObject currentTargetJson = new JSONObject();
        try {
            {
                currentTargetJson.put("id", listModelId);
                currentTargetJson.put("taskStatus", taskStatus);
                currentTargetJson.put("operate", "examine");
                currentTargetJson.put("IsTrigger", true);
                currentTargetJson.put("evaluateTaskId", evaluateTaskId);
            }
            {
                for (int i = 0; i < mSetGoalModel.size(); i++) {
                    JSONObject targetJson = new JSONObject();
                    // id and targetName are put unconverted, so org.json omits either key when its
                    // value is null.
                    targetJson.put("id", mSetGoalModel.get(i).getId());
                    targetJson.put("targetName", mSetGoalModel.get(i).getTargetName());
                    // Appending "" sends the weight as a string, so 25 becomes "25" and null
                    // becomes "null"; the action fields below are converted the same way.
                    targetJson.put("weightValue", mSetGoalModel.get(i).getWeightValue() + "");        //权重

                    //actionList
                    JSONArray actionListArray = new JSONArray();
                    for (int j = 0; j < mSetGoalModel.get(i).getActionsList().size(); j++) {
                        JSONObject actionListJson = new JSONObject();
                        actionListJson.put("actionContent", mSetGoalModel.get(i).getActionsList().get(j).getActionContent() + "");
                        actionListJson.put("weightValue", mSetGoalModel.get(i).getActionsList().get(j).getWeightValue() + "");
                        actionListJson.put("targetValue", mSetGoalModel.get(i).getActionsList().get(j).getTargetValue() + "");
                        actionListJson.put("targetUnit", mSetGoalModel.get(i).getActionsList().get(j).getTargetUnit() + "");
                        actionListArray.put(actionListJson);
                    }

                    targetJson.put("actionsList", actionListArray);
                    targetArray.put(targetJson);
                }
                // The array is attached only after every target has been added, and an empty list
                // gives an empty array.
                currentTargetJson.put("evaluateTaskTargetsInputModels", targetArray);
            }
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and the partly filled object is still
            // returned as a string.
            e.printStackTrace();
        }
        return currentTargetJson.toString();
    }


}
