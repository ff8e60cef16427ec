/*
 * Saves a new goal for an evaluation task in two chained requests. addTarget posts the goal name
 * and its key results, and only when that succeeds does createGoals post the same goal again. The
 * second post ties the goal to the user, task and task progress, with delete set to false. Both
 * bodies are built from the same model type, serialized to JSON and logged before sending.
 * createGoals finishes by showing a toast and returning a result to the screen.
 */
package com.sollenia.achievements.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.achievements.model.CreatEditBiographyModel;
import com.sollenia.achievements.net.NetApi;
import com.sollenia.achievements.ui.targetmanager.CreateGoalsActivity;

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

public class CreateGoalsPresent extends BasePresent<CreateGoalsActivity>  {
    public CreateGoalsPresent() {

    }


    /**
     * The first request carries only the name and actions. The remaining arguments are held by the
     * subscriber and forwarded unchanged, with id becoming createGoals' taskProgressId. If this
     * request fails, createGoals never runs.
     */
    public void addTarget(String userId, String id, String  targetName, ArrayList<ActionsListModel> keyResultListData,String evaluateTaskId) {

        CreatEditBiographyModel mModeldata = new CreatEditBiographyModel();
        mModeldata.setTargetName(targetName);
        mModeldata.setActionsList(getContributorsJson(keyResultListData));


        String datas = Convert.toJson(mModeldata);
        Logger.d("datas-->"+datas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getAchievementsService()
                .addTarget(body)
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
                    public void onNext(DataResponse<String> data) {
                        createGoals(userId,id,targetName,keyResultListData,evaluateTaskId );
                    }
                });
    }


    /**
     * Shows loading before the request and hides it on both outcomes. The actions list is rebuilt
     * from keyResultListData rather than reused from the first request.
     */
    public void createGoals(String userId, String taskProgressId, String  targetName, ArrayList<ActionsListModel> keyResultListData,String evaluateTaskId) {
      getV().showLoading();

        CreatEditBiographyModel mModeldata = new CreatEditBiographyModel();
        mModeldata.setUserId(userId);
        mModeldata.setEvaluateTaskId(evaluateTaskId);
        mModeldata.setTaskProgressId(taskProgressId);
        mModeldata.setTargetName(targetName);
        mModeldata.setActionsList(getContributorsJson(keyResultListData));
        mModeldata.setDelete(false);


        String datas = Convert.toJson(mModeldata);
        Logger.d("datas-->"+datas);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
        NetApi.getAchievementsService()
                .modifyEvaluateTaskTargets(body)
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
                    public void onNext(DataResponse<String> data) {
                        getV().hideLoading();
                        getV().showToast("保存成功");
                        getV().setResult();
                    }
                });
    }




    /**
     * 将内容不为空的关键结果转换为提交用的行动列表
     */
    public List<CreatEditBiographyModel.ActionsListModel> getContributorsJson(  ArrayList<ActionsListModel> keyResultListData) {
        List<CreatEditBiographyModel.ActionsListModel> listdata = new ArrayList<>();
        // keyResultListData must be non-null, since its size is read up front. A fresh action is
        // built on each pass but added only when its content is non-empty, so three results with
        // the middle one blank produce two actions, in their original order. The confidence index
        // is sent as its string form.
        int len = keyResultListData.size();
        for (int i=0;i<len;i++){
            CreatEditBiographyModel. ActionsListModel addKeyResultModel = new CreatEditBiographyModel. ActionsListModel();
            if (!TextUtils.isEmpty(keyResultListData.get(i).getActionContent())){
                addKeyResultModel.setActionContent(keyResultListData.get(i).getActionContent());
                addKeyResultModel.setConfidenceIndex(keyResultListData.get(i).getConfidenceIndex()+"");
                listdata.add(addKeyResultModel);
            }
        }

        return listdata;
    }

}
