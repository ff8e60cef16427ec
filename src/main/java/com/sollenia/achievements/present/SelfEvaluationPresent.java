/*
 * Drives the self-evaluation screen: it loads an assessment task with its targets and later
 * submits the user's scores and comments for that task. Both requests show a loading indicator
 * first and hide it in the success callback and in the failure callback. Submission goes through
 * getContributorsJson, which flattens the task-level score and summary plus every target and its
 * actions into one JSON string. On success the activity is finished, two stored preference keys
 * are set to null, and a SUBMIT_SELF_EVALUATION event is posted on the event bus.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.selfevaluation.SelfEvaluationActivity;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfEvaluationPresent extends BasePresent<SelfEvaluationActivity>{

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
                        getV().showSuccess(response.data,response.data.getPerfEvaluateTaskTargetsModel());
                    }
                });
    }

    /**
     * 更新当前任务进度
     */
    public void updateEvaluateTaskProgress(String totalScore,String summarize,String evaluateTaskId,String operate,String treasurerId,List<PerfEvaluateTaskTargetsModel> perfEvaluateTaskTargetsModel){
        getV().showLoading();
        // Arguments are matched by position, not by name: evaluateTaskId becomes the JSON "id",
        // operate becomes "taskStatus" and treasurerId becomes "evaluateTaskId", while the
        // "operate" key is fixed inside the builder.
        NetApi.getAchievementsService()
                .updateEvaluateTaskProgress(getContributorsJson(totalScore,summarize,evaluateTaskId,operate,treasurerId,perfEvaluateTaskTargetsModel))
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
                        getV().showToast("自评成功");
                        getV().finish();
                        // Both keys are overwritten with null only after a successful submit, so a
                        // failed submit leaves their stored values in place.
                        PreferencesUtils.putObject(getV(),"key_self_evaluation",null);
                        PreferencesUtils.putString(getV(),"key_self_evaluation_dec",null);
                        // Posted so that subscribers to TargetDetailEvent can react to the
                        // submitted self-evaluation.
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_SELF_EVALUATION));
                    }
                });
    }

    /**
     * Builds the request body as a top-level object holding the task fields, the fixed operate
     * value "self_evaluation" and IsTrigger set to true. The same object gets an
     * evaluateTaskTargetsInputModels array with one object per target, and each target carries its
     * own actionsList array. An empty target list still yields an empty array under that key.
     */
    public String getContributorsJson(String perfEvaluateTaskTargetsModelSelfScore,String perfEvaluateTaskTargetsModelSelfContent,String perfEvaluateTaskTargetsModelId,
                                      String listModelTaskStatus,String listModelId,List<PerfEvaluateTaskTargetsModel> mSetGoalModel) {
        /** 输出JSON格式字符串 */
        JSONArray targetArray = new JSONArray();        //主目标
        JSONObject currentTargetJson = new JSONObject();
        try {
            {
                currentTargetJson.put("id", perfEvaluateTaskTargetsModelId);
                currentTargetJson.put("taskStatus", listModelTaskStatus);
                currentTargetJson.put("operate", "self_evaluation");
                currentTargetJson.put("IsTrigger", true);
                currentTargetJson.put("evaluateTaskId",listModelId);
                currentTargetJson.put("selfContent", perfEvaluateTaskTargetsModelSelfContent);
                currentTargetJson.put("selfScore", perfEvaluateTaskTargetsModelSelfScore);
            }
            {
                for (int i = 0; i < mSetGoalModel.size(); i++) {
                    JSONObject targetJson = new JSONObject();
                    // id and targetName are put as returned, and org.json drops a key whose value
                    // is null, so a null id omits the key instead of sending null.
                    targetJson.put("id", mSetGoalModel.get(i).getId());
                    targetJson.put("targetName", mSetGoalModel.get(i).getTargetName());
                    // Appending "" turns every other value into a string, so a weight of 40 is
                    // sent as "40" and a null value is sent as the text "null".
                    targetJson.put("weightValue", mSetGoalModel.get(i).getWeightValue() + "");        //权重
                    targetJson.put("selfContent", mSetGoalModel.get(i).getSelfContent() + "");
                    targetJson.put("selfScore", mSetGoalModel.get(i).getSelfScore() + "");

                    //actionList
                    JSONArray actionListArray = new JSONArray();
                    // Each action repeats the same five fields, converted to strings the same way,
                    // in the order of getActionsList.
                    for (int j = 0; j < mSetGoalModel.get(i).getActionsList().size(); j++) {
                        JSONObject actionListJson = new JSONObject();
                        actionListJson.put("id", mSetGoalModel.get(i).getActionsList().get(j).getId() + "");
                        actionListJson.put("actionContent", mSetGoalModel.get(i).getActionsList().get(j).getActionContent() + "");
                        actionListJson.put("weightValue", mSetGoalModel.get(i).getActionsList().get(j).getWeightValue() + "");
                        actionListJson.put("selfContent", mSetGoalModel.get(i).getActionsList().get(j).getSelfContent()+"");
                        actionListJson.put("selfScore", mSetGoalModel.get(i).getActionsList().get(j).getSelfScore() +"");
                        actionListArray.put(actionListJson);
                    }

                    targetJson.put("actionsList", actionListArray);
                    targetArray.put(targetJson);
                }
                currentTargetJson.put("evaluateTaskTargetsInputModels", targetArray);
            }
        } catch (JSONException e) {
            // A JSONException does not reach the caller: the object filled up to that point is
            // still serialized and returned.
            e.printStackTrace();
        }
        return currentTargetJson.toString();
    }


}
