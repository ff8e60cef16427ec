/*
 * Loads, submits, edits and deletes the performance targets and their key results shown by
 * TargetListNewFragment, using the achievements network service. Each request shows the view's
 * loading indicator, runs through the same XApi scheduler, XApi API transformer and view lifecycle
 * transformers, and in both callbacks hides the indicator before reporting an error or a result.
 * Submission and modification build their request bodies with the JSON helpers lower down: one
 * turns the target list into a JSON array string, and one turns key results into a filtered model
 * list. A successful submit also posts a TargetDetailEvent on the event bus.
 */
package com.sollenia.achievements.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.achievements.model.CreatEditBiographyModel;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.TargetListNewFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.kit.Convert;
import oa.library.model.ActionsListModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetNewListPresent extends BasePresent<TargetListNewFragment> {

    /**
     * 获取任务目标列表
     *
     * @param examineTaskId    目标id
     * @param type             为 examine 且 taskProgressType 为 lower 时查看下属
     * @param taskProgressType lower 代表查看下属
     */
    public void getExamineTaskDetails(String examineTaskId, final String type, String taskProgressType) {
        getV().showLoading();
        // Only the pair type "examine" with taskProgressType "lower" sends "Y" to view
        // subordinates; for example "examine" with "self", or a null or empty type, sends the
        // empty string.
        String selecTaskProgressType = "";
        if (!TextUtils.isEmpty(type) && type.equals("examine")) {
            if (taskProgressType.equals("lower")) {
                selecTaskProgressType = "Y";
            }
        }
        // The third query argument is always passed as an empty string, and the returned
        // PerfEvaluateListModel is handed straight to showTaskTargets.
        NetApi.getAchievementsService().getExamineTaskDetails(examineTaskId, selecTaskProgressType, "")
                .compose(XApi.<DataResponse<PerfEvaluateListModel>>getScheduler())
                .compose(XApi.<DataResponse<PerfEvaluateListModel>>getApiTransformer())
                .compose(getV().<DataResponse<PerfEvaluateListModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> result) {
                        getV().hideLoading();
                        getV().showTaskTargets(result.data);
                    }
                });
    }

    /**
     * 提交目标
     */
    public void addEvaluateTaskTargets(String id, String taskProgressId,
                                       List<PerfEvaluateTaskTargetsModel> evaluateTaskTargetsInputModels, boolean isMine) {
        // The loading indicator is shown only when it is not already visible, so a submit started
        // while a load is in progress does not show it a second time.
        if (!getV().isShowingLoading()) {
            getV().showLoading();
        }

        // The body is the JSON array from the single-argument getContributorsJson, sent with a
        // fixed false flag and the caller's isMine.
        NetApi.getAchievementsService()
                .addEvaluateTaskTargets(getContributorsJson(evaluateTaskTargetsInputModels), id, false, isMine)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().hideLoading();
                        getV().showToast("提交成功");
                        // On success the view only gets a toast; other screens that subscribe to
                        // TargetDetailEvent learn of the submission through this SUBMIT_AUDIT
                        // post.
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_AUDIT));
                    }
                });
    }

    /**
     * 任务目标修改(已保存删除&&修改)
     */
    public void modifyEvaluateTaskTargets(String userId, String targetId, String evaluateTaskId,
                                          String targetName, List<ActionsListModel> actionsListModels, String taskProgressId,
                                          final boolean isDelect) {
        getV().showLoading();
        // The target's own id goes to the body's id.
        CreatEditBiographyModel creatEditBiographyModel = new
                CreatEditBiographyModel();
        creatEditBiographyModel.setUserId(userId);
        creatEditBiographyModel.setEvaluateTaskId(evaluateTaskId);
        creatEditBiographyModel.setTaskProgressId(taskProgressId);
        creatEditBiographyModel.setTargetName(targetName);
        creatEditBiographyModel.setId(targetId);
        // Key results pass through getDelectContributorsJson first, so entries whose action
        // content is null or empty are left out of the saved target.
        creatEditBiographyModel.setActionsList(getDelectContributorsJson(actionsListModels));
        creatEditBiographyModel.setDelete(isDelect);
        // The model is serialized with Convert.toJson, logged, and sent as a UTF-8 JSON request
        // body rather than as form fields.
        String datas = Convert.toJson(creatEditBiographyModel);
        Logger.d("datas-->" + datas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getAchievementsService().modifyEvaluateTaskTargets(body).compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> result) {
                        getV().hideLoading();
                        // isDelect is final so this callback can read it, and it picks only the
                        // toast text; setResult is called after both a delete and a save.
                        if (isDelect) {
                            getV().showToast("删除成功");
                        } else {
                            getV().showToast("保存成功");
                        }
                        getV().setResult();
                    }
                });

    }

    /**
     * 状态修改的请求JSON
     */
    public String getContributorsJson(String taskProgressId, String taskStatus, String id,
                                      List<PerfEvaluateTaskTargetsModel> perfEvaluateTaskTargetsModel) {
        // Builds one status-change object with fixed "operate" set to "examine" and "IsTrigger"
        // set to true, and nests each target's id, name, weight and key results under
        // "evaluateTaskTargetsInputModels".
        JSONArray jsonArr = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("id", taskProgressId);
            json.put("taskStatus", taskStatus);
            json.put("operate", "examine");
            json.put("IsTrigger", true);
            json.put("evaluateTaskId", id);
            for (int i = 0; i < perfEvaluateTaskTargetsModel.size(); i++) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", perfEvaluateTaskTargetsModel.get(i).getId());
                jsonObj.put("targetName", perfEvaluateTaskTargetsModel.get(i).getTargetName());
                // Appending "" sends numbers as strings, and a null value becomes the text "null".
                jsonObj.put("weightValue", perfEvaluateTaskTargetsModel.get(i).getWeightValue() + "");
                JSONArray jsonArrayChild = new JSONArray();
                int size = perfEvaluateTaskTargetsModel.get(i).getActionsList().size();
                for (int j = 0; j < size; j++) {
                    JSONObject jsonObjChild = new JSONObject();
                    jsonObjChild.put("actionContent", perfEvaluateTaskTargetsModel.get(i).getActionsList().get(j).getActionContent() + "");
                    jsonObjChild.put("weightValue", perfEvaluateTaskTargetsModel.get(i).getActionsList().get(j).getWeightValue() + "");
                    jsonObjChild.put("targetValue", perfEvaluateTaskTargetsModel.get(i).getActionsList().get(j).getTargetValue() + "");
                    jsonObjChild.put("targetUnit", perfEvaluateTaskTargetsModel.get(i).getActionsList().get(j).getTargetUnit() + "");
                    jsonArrayChild.put(jsonObjChild);
                }
                jsonObj.put("actionsList", jsonArrayChild);
                jsonArr.put(jsonObj);
            }
            json.put("evaluateTaskTargetsInputModels", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 目标及其关键成果信心值的JSON数组
     */
    public String getContributorsJson(List<PerfEvaluateTaskTargetsModel> perfEvaluateTaskTargetsModel) {
        // Builds a JSON array with one object per target holding id, targetName and an actionsList
        // of actionContent and confidenceIndex strings. For example, one target with two key
        // results gives [{"id":…,"targetName":…,"actionsList":[{…},{…}]}]. An empty list gives
        // "[]".
        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < perfEvaluateTaskTargetsModel.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("id", perfEvaluateTaskTargetsModel.get(i).getId());
                json.put("targetName", perfEvaluateTaskTargetsModel.get(i).getTargetName());
                JSONArray jsonArrayChild = new JSONArray();
                int size = perfEvaluateTaskTargetsModel.get(i).getActionsList().size();
                for (int j = 0; j < size; j++) {
                    JSONObject jsonObjChild = new JSONObject();
                    jsonObjChild.put("actionContent", perfEvaluateTaskTargetsModel.get(i).getActionsList().get(j).getActionContent() + "");
                    jsonObjChild.put("confidenceIndex", perfEvaluateTaskTargetsModel.get(i).getActionsList().get(j).getConfidenceIndex() + "");
                    jsonArrayChild.put(jsonObjChild);
                }
                json.put("actionsList", jsonArrayChild);
                // The target is added only after all its fields are put, so a JSONException drops
                // just that target and the loop carries on with the next one.
                jsonArr.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArr.toString();
    }

    public List<CreatEditBiographyModel.ActionsListModel> getDelectContributorsJson
            (List<ActionsListModel> actionsListModel) {
        // Copies key results into CreatEditBiographyModel entries, converting content and
        // confidence to strings.
        List<CreatEditBiographyModel.ActionsListModel> actionListModels = new ArrayList<>();
        int size = actionsListModel.size();
        for (int j = 0; j < size; j++) {
            CreatEditBiographyModel.ActionsListModel actionsListModel1 =
                    new CreatEditBiographyModel.ActionsListModel();
            // Entries with null or empty content are skipped. For example, three results whose
            // middle content is "" give a list of two.
            if (!TextUtils.isEmpty(actionsListModel.get(j).getActionContent())) {
                actionsListModel1.setActionContent(actionsListModel.get(j).getActionContent() + "");
                actionsListModel1.setConfidenceIndex(actionsListModel.get(j).getConfidenceIndex() + "");
                actionListModels.add(actionsListModel1);
            }
        }
        return actionListModels;
    }
}
