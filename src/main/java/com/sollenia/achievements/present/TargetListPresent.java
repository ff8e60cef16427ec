/*
 * Presenter behind TargetListFragment: it loads a task's targets, submits edited targets, and
 * approves a target review. Before submission, getContributorsJson turns the targets into a JSON
 * array, each entry holding the target's id, name, weight and list of actions. The permCheck given
 * at construction goes with every detail request. Successful submissions and reviews post a
 * SUBMIT_AUDIT TargetDetailEvent on the EventBus. Every request runs through XApi's scheduler and
 * API transformer and is bound to the view's lifecycle; each shows loading at the start and hides
 * it in both callbacks.
 */
package com.sollenia.achievements.present;

import android.text.TextUtils;

import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.TargetListFragment;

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
 * 我的任务当前目标详情
 */

public class TargetListPresent extends BasePresent<TargetListFragment> {

    String permCheck = "";

    String type = "company,org";

    public TargetListPresent(String permCheck) {
        this.permCheck = permCheck;
    }

    //获取绩效考核的详情（目标）
    public void getExamineTaskDetails(String taskTargetId, String perfTaskId, String taskType) {
        getV().showLoading();
        String flag = "";
        // The flag is "Y" only when perfTaskId is exactly "examine" and taskType is "lower":
        // ("examine", "lower") gives "Y", while ("examine", "upper") or a null perfTaskId gives
        // "". When perfTaskId is "examine", taskType must not be null, because equals is called on
        // it.
        if (!TextUtils.isEmpty(perfTaskId) && perfTaskId.equals("examine") && taskType.equals("lower")) {
            flag = "Y";
        }
        NetApi.getAchievementsService().getExamineTaskDetails(taskTargetId, flag, permCheck)
                .compose(XApi.<DataResponse<PerfEvaluateListModel>>getScheduler())
                .compose(XApi.<PerfEvaluateListModel>getApiTransformer())
                .compose(getV().<PerfEvaluateListModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PerfEvaluateListModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().hideLoading();
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<PerfEvaluateListModel> response) {
                        getV().hideLoading();
                        getV().showTaskTargets(response.data);

                    }
                });
    }


    //提交目标
    public void addEvaluateTaskTargets(String id, String targetStatus, List<PerfEvaluateTaskTargetsModel> perfEvaluateTaskTargetsModel) {
        getV().showLoading();
        // The one-argument getContributorsJson is used, so only the target array is sent, and the
        // two booleans after the id are always false and true.
        String targetjson = getContributorsJson(perfEvaluateTaskTargetsModel);
        NetApi.getAchievementsService().addEvaluateTaskTargets(targetjson, id, false, true)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<String>bindToLifecycle())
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
                        // The fragment stays open after a submission; the SUBMIT_AUDIT event is
                        // how other subscribers learn of it.
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_AUDIT));
                    }
                });
    }


    //审核目标
    public void updateEvaluateTaskProgress(String taskId, String status, String operate) {
        getV().showLoading();
        // This is the same approval request as in TargetChangeDetailsPresent, but here the
        // fragment is not finished after success.
        NetApi.getAchievementsService().examTaskProgress(taskId, status, operate)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .compose(getV().<String>bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            @Override
            public void onFailure(NetError error) {
                getV().hideLoading();
                getV().showError(error);
            }

            @Override
            public void onNext(DataResponse<String> response) {
                getV().hideLoading();
                getV().showToast("审核通过");
                BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.SUBMIT_AUDIT));
            }
        });
    }

    /*
     * 前端把子节点内容转成json
     * */
    public String getContributorsJson(String id, String taskStatus, String operate, List<PerfEvaluateTaskTargetsModel> perfEvaluateListModel) {
        // Builds one object holding id, taskStatus, a fixed "examine" operate and IsTrigger set to
        // true, and places the targets under evaluateTaskTargetsInputModels.
        JSONArray jsaEvaluate = new JSONArray();
        JSONObject jsoEvaluate = new JSONObject();
        try {
            jsoEvaluate.put("id", id);
            jsoEvaluate.put("taskStatus", taskStatus);
            jsoEvaluate.put("operate", "examine");
            jsoEvaluate.put("IsTrigger", true);
            // The operate argument is stored under "evaluateTaskId", while the "operate" key
            // always holds "examine".
            jsoEvaluate.put("evaluateTaskId",operate);
            for (int i = 0; i < perfEvaluateListModel.size(); i++) {
                JSONObject jsoTasksChild = new JSONObject();
                jsoTasksChild.put("id", perfEvaluateListModel.get(i).getId());
                jsoTasksChild.put("targetName", perfEvaluateListModel.get(i).getTargetName());
                // Appending "" turns the weight into a string, so a weight of 30 is sent as "30"
                // and a null weight as "null".
                jsoTasksChild.put("weightValue", perfEvaluateListModel.get(i).getWeightValue() + "");

                JSONArray jsaName = new JSONArray();
                // getActionsList() must return a list: a null list throws NullPointerException,
                // and the JSONException handler does not catch it.
                int size = perfEvaluateListModel.get(i).getActionsList().size();
                for (int i2 = 0; i2 < size; i2++) {
                    JSONObject jsoActionsList = new JSONObject();
                    jsoActionsList.put("actionContent", perfEvaluateListModel.get(i).getActionsList().get(i2).getActionContent() + "");
                    jsoActionsList.put("weightValue", perfEvaluateListModel.get(i).getActionsList().get(i2).getWeightValue() + "");
                    jsoActionsList.put("targetValue", perfEvaluateListModel.get(i).getActionsList().get(i2).getTargetValue() + "");
                    jsoActionsList.put("targetUnit", perfEvaluateListModel.get(i).getActionsList().get(i2).getTargetUnit() + "");
                    jsaName.put(jsoActionsList);
                }
                jsoTasksChild.put("actionsList", jsaName);
                jsaEvaluate.put(jsoTasksChild);
            }
            jsoEvaluate.put("evaluateTaskTargetsInputModels", jsaEvaluate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jstring = jsoEvaluate.toString();

        return jstring;
    }

    /*
     * 前端把子节点内容转成json
     * */
    public String getContributorsJson(List<PerfEvaluateTaskTargetsModel> perfEvaluateListModel) {
        JSONArray jsaEvaluate = new JSONArray();
        for (int i = 0; i < perfEvaluateListModel.size(); i++) {
            JSONObject jsoTasksChild = new JSONObject();
            // Here the try sits inside the loop: a JSONException drops only the current target,
            // because the target joins the array last, and the loop goes on with the next one.
            try {
                jsoTasksChild.put("id", perfEvaluateListModel.get(i).getId());
                jsoTasksChild.put("targetName", perfEvaluateListModel.get(i).getTargetName());
                jsoTasksChild.put("weightValue", perfEvaluateListModel.get(i).getWeightValue() + "");

                JSONArray jsaName = new JSONArray();
                int size = perfEvaluateListModel.get(i).getActionsList().size();
                for (int i2 = 0; i2 < size; i2++) {
                    JSONObject jsoActionsList = new JSONObject();
                    jsoActionsList.put("actionContent", perfEvaluateListModel.get(i).getActionsList().get(i2).getActionContent() + "");
                    jsoActionsList.put("weightValue", perfEvaluateListModel.get(i).getActionsList().get(i2).getWeightValue() + "");
                    jsoActionsList.put("targetValue", perfEvaluateListModel.get(i).getActionsList().get(i2).getTargetValue() + "");
                    jsoActionsList.put("targetUnit", perfEvaluateListModel.get(i).getActionsList().get(i2).getTargetUnit() + "");

                    jsaName.put(jsoActionsList);
                }
                jsoTasksChild.put("actionsList", jsaName);
                jsaEvaluate.put(jsoTasksChild);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // For one target with two actions, the result is a one-element array whose actionsList
        // holds two objects, each with actionContent, weightValue, targetValue and targetUnit as
        // strings; an empty input list gives "[]".
        return jsaEvaluate.toString();
    }

}
