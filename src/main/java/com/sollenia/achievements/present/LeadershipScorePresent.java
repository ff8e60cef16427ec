/*
 * Drives a leader's scoring of one evaluation task: it loads the task details for the fragment and
 * submits the scores, comments and interview records the leader entered.
 * updateEvaluateTaskProgress turns its arguments into one JSON string through getContributorsJson
 * and sends it as the request body. The operate value chooses the feedback. For evaluate_save it
 * shows a saved toast and posts LEADERSHIP_SCORE_SAVE; for any other value it shows an evaluation
 * toast and posts LEADERSHIP_SCORE, both as TargetDetailEvent on the shared bus.
 */
package com.sollenia.achievements.present;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.selfevaluation.LeadershipScoreFragment;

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

/**
 * Description：绩效评分
 */
public class LeadershipScorePresent extends BasePresent<LeadershipScoreFragment> {

    /**
     * 考核任务详情
     *
     * @param taskProgressId 任务进度Id
     */
    public void getExamineTaskDetails(String taskProgressId) {
        NetApi.getAchievementsService().getExamineTaskDetails(taskProgressId, "", "")
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> performanceGoalModelDataResponse) {
                        // On success the fragment gets both the whole model and its task-targets
                        // part, taken from the same response.
                        getV().showSuccess(performanceGoalModelDataResponse.data,performanceGoalModelDataResponse.data.getPerfEvaluateTaskTargetsModel());
                    }
                });
    }


    /**
     * 绩效编辑
     *
     */
    public void updateEvaluateTaskProgress(String operate ,boolean trigger ,String superScore,String superEvaluate,String id,String task_status,String evaluateTaskId,List<PerfEvaluateTaskTargetsModel> list) {
        getV().showLoading();
        // The body is built before the request is created, so the list and its actions are read at
        // call time, and later edits to them do not reach this request.
        NetApi.getAchievementsService().updateEvaluateTaskProgress(getContributorsJson(operate,trigger ,superScore,superEvaluate,id,task_status,evaluateTaskId,list))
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
                        getV().hideLoading();
                        // Only the exact text evaluate_save counts as a save; every other operate
                        // value is treated as a finished evaluation.
                        if(operate.equals("evaluate_save")){
                            getV().showToast("保存成功");
                            BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.LEADERSHIP_SCORE_SAVE));
                        }else{
                            getV().showToast("考评成功");
                            BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.LEADERSHIP_SCORE));
                        }
                    }
                });
    }

    /**
     * 绩效评分提交参数
     */
    public String getContributorsJson(String operate ,boolean trigger ,String superScore,String superEvaluate,String id,String task_status,String evaluateTaskId,List<PerfEvaluateTaskTargetsModel> list) {
        // Example: operate evaluate_save, trigger false and one target with two actions give an
        // object with id, taskStatus, operate, IsTrigger, evaluateTaskId, superiorContent and
        // superiorScore. It also holds evaluateTaskTargetsInputModels, which contains one object
        // whose actionsList holds two.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("taskStatus", task_status);
            jsonObject.put("operate", operate);
            // IsTrigger goes out as a JSON boolean. The string arguments are put as given, and a
            // null one drops its key, since org.json put removes the mapping for a null value.
            jsonObject.put("IsTrigger", trigger);
            jsonObject.put("evaluateTaskId", evaluateTaskId);
            jsonObject.put("superiorContent", superEvaluate);
            jsonObject.put("superiorScore", superScore);

            // Targets keep their list order. list and each target's actions list must be non-null,
            // and an empty list still sends an empty evaluateTaskTargetsInputModels array.
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject2 = new JSONObject();
                // id and targetName keep their own JSON type, unlike the fields below, which are
                // turned into text.
                jsonObject2.put("id", list.get(i) .getId());
                jsonObject2.put("targetName", list.get(i).getTargetName());
                // Prefixing "" turns each value into text, so numbers go out as strings, and a
                // null getter result becomes the text "null" rather than JSON null, except that
                // a missing superior comment is sent as an empty string.
                jsonObject2.put("weightValue", "" + list.get(i).getWeightValue());
                jsonObject2.put("superiorContent", textOrEmpty(list.get(i).getSuperiorContent()));
                jsonObject2.put("superiorScore", "" + list.get(i).getSuperiorScore());
                jsonObject2.put("interviewRecords", "" + list.get(i).getInterviewRecords());


                JSONArray jsonSubArray = new JSONArray();

                // Each action gets the same shape as a target, with actionContent in place of
                // targetName and its id also turned into text.
                for (int j=0;j<list.get(i).getActionsList().size();j++){
                    JSONObject jsonSubObject = new JSONObject();
                    jsonSubObject.put("id", "" + list.get(i).getActionsList().get(j).getId());
                    jsonSubObject.put("actionContent", "" + list.get(i).getActionsList().get(j).getActionContent());
                    jsonSubObject.put("weightValue", "" + list.get(i).getActionsList().get(j).getWeightValue());
                    jsonSubObject.put("superiorContent", textOrEmpty(list.get(i).getActionsList().get(j).getSuperiorContent()));
                    jsonSubObject.put("superiorScore", "" + list.get(i).getActionsList().get(j).getSuperiorScore());
                    jsonSubObject.put("interviewRecords", "" + list.get(i).getActionsList().get(j).getInterviewRecords());
                    jsonSubArray.put(jsonSubObject);
                }

                jsonObject2.put("actionsList",jsonSubArray);
                jsonArray.put(jsonObject2);
            }
            jsonObject.put("evaluateTaskTargetsInputModels",jsonArray);

        } catch (JSONException e) {
            // After a JSONException the partly built object is still returned, so the body holds
            // only the keys set before the failure.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the empty string for null and the value unchanged otherwise; it is used for the
     * superiorContent of each target and each action.
     */
    private static String textOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
