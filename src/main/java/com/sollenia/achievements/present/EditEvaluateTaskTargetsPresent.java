/*
 * Saves or deletes an existing goal of an evaluation task in two chained requests. addTarget posts
 * the goal name, id and key results. On success, modifyEvaluateTaskTargets posts the full goal
 * with its user, task and task-progress ids and the delete flag. The flag travels through both
 * steps and decides which toast appears at the end. Every failure and the final success hide
 * loading, and success also returns a result to the screen.
 */
package com.sollenia.achievements.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.achievements.model.CreatEditBiographyModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.EditorialObjectiveActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
import oa.library.model.ActionsListModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditEvaluateTaskTargetsPresent extends BasePresent<EditorialObjectiveActivity> {
    public EditEvaluateTaskTargetsPresent() {
    }

    /**
     * Unlike the create flow, this first request also sends the target id. No loading indicator is
     * shown at this step; it starts in modifyEvaluateTaskTargets. A failure here still calls
     * hideLoading, and the second request is never made.
     */
    public void addTarget(String userId, String targetId, String evaluateTaskId, String targetName, ArrayList<ActionsListModel> keyResultListData, String taskProgressId, boolean isDelect) {
        CreatEditBiographyModel mModeldata = new CreatEditBiographyModel();
        mModeldata.setTargetName(targetName);
        mModeldata.setId(targetId);
        mModeldata.setActionsList(this.getContributorsJson(keyResultListData));
        String datas = Convert.toJson(mModeldata);
        Logger.d("datas-->" + datas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getAchievementsService().addTarget(body).compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(this.getV().bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            public void onFailure(NetError error) {
                EditEvaluateTaskTargetsPresent.this.getV().hideLoading();
                EditEvaluateTaskTargetsPresent.this.getV().showError(error);
            }

            public void onNext(DataResponse<String> data) {
                EditEvaluateTaskTargetsPresent.this.modifyEvaluateTaskTargets(userId, targetId, evaluateTaskId, targetName, keyResultListData, taskProgressId, isDelect);
            }
        });
    }

    /**
     * isDelect is final so the anonymous subscriber can read it when the response arrives.
     */
    public void modifyEvaluateTaskTargets(String userId, String targetId, String evaluateTaskId, String targetName, ArrayList<ActionsListModel> keyResultListData, String taskProgressId, final boolean isDelect) {
        this.getV().showLoading();
        CreatEditBiographyModel mModeldata = new CreatEditBiographyModel();
        mModeldata.setUserId(userId);
        mModeldata.setEvaluateTaskId(evaluateTaskId);
        mModeldata.setTaskProgressId(taskProgressId);
        mModeldata.setTargetName(targetName);
        mModeldata.setId(targetId);
        mModeldata.setActionsList(this.getContributorsJson(keyResultListData));
        mModeldata.setDelete(isDelect);
        String datas = Convert.toJson(mModeldata);
        Logger.d("datas-->" + datas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getAchievementsService().modifyEvaluateTaskTargets(body).compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(this.getV().bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            public void onFailure(NetError error) {
                EditEvaluateTaskTargetsPresent.this.getV().hideLoading();
                EditEvaluateTaskTargetsPresent.this.getV().showError(error);
            }

            public void onNext(DataResponse<String> data) {
                EditEvaluateTaskTargetsPresent.this.getV().hideLoading();
                // A true flag shows the delete toast and a false flag the save toast; both paths
                // then set the result.
                if (isDelect) {
                    EditEvaluateTaskTargetsPresent.this.getV().showToast("删除成功");
                } else {
                    EditEvaluateTaskTargetsPresent.this.getV().showToast("保存成功");
                }

                EditEvaluateTaskTargetsPresent.this.getV().setResult();
            }
        });
    }

    /**
     * Keeps only key results with non-empty action content, in their original order, and sends
     * each confidence index as a string. A null list throws when its size is read.
     */
    public List<CreatEditBiographyModel.ActionsListModel> getContributorsJson(ArrayList<ActionsListModel> keyResultListData) {
        List<CreatEditBiographyModel.ActionsListModel> listdata = new ArrayList<>();
        int len = keyResultListData.size();

        for (int i = 0; i < len; ++i) {
            CreatEditBiographyModel.ActionsListModel addKeyResultModel = new CreatEditBiographyModel.ActionsListModel();
            if (!TextUtils.isEmpty(keyResultListData.get(i).getActionContent())) {
                addKeyResultModel.setActionContent(keyResultListData.get(i).getActionContent());
                addKeyResultModel.setConfidenceIndex(keyResultListData.get(i).getConfidenceIndex() + "");
                listdata.add(addKeyResultModel);
            }
        }

        return listdata;
    }
}
