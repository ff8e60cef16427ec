/*
 * Serializable entry of an operation log about a target. It records who acted (name, employee id,
 * post), the action, when it happened, the target's name, explanation and weight, a remark and a
 * list of changed targets. afterChange holds JSON text that getActionsListList parses on each call
 * into a one-element list of library action models, copying selected keys across. The other
 * accessors only store and return values.
 */
package com.sollenia.achievements.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述:查看管理员日志.
 */
public class PerOperateLogModel implements Serializable {
    /*
     *
     *operUserName	String	操作人名称
     *operEmpId	String	操作人EmpID
     *operUserPostName	String	操作人职位
     * operAction	String	操作
     * updatedTime	long	操作日期
     * targetName	String	指标名称
     * weightValue	String	指标权重
     * targetExplain	String	指标说明
     * targetsChangeList	List<TaskTargetsModel>	调整内容变化.
     * remark	String
     * */
    String id;
    /**
     * Fields are package-private, so code in this package can set them without going through the
     * setters.
     */
    String operUserName;
    String taskProgressId;
    String targetName;
    String targetExplain;
    String weightValue;
    boolean isDelete;
    String operEmpId;
    String operUserPostName;
    String operAction;
    long updatedTime;
    /**
     * Raw JSON object text, read only by getActionsListList; the setter stores it unparsed, so
     * malformed text goes unnoticed until the list is requested.
     */
    String afterChange;
    String remark;
    /**
     * Stored by reference and null until set.
     */
    List<TaskTargetsModel> targetsChangeList;

    public List<TaskTargetsModel> getTargetsChangeList() {
        return targetsChangeList;
    }

    public void setTargetsChangeList(List<TaskTargetsModel> targetsChangeList) {
        this.targetsChangeList = targetsChangeList;
    }

    public String getOperUserPostName() {
        return operUserPostName;
    }

    public void setOperUserPostName(String operUserPostName) {
        this.operUserPostName = operUserPostName;
    }

    public String getOperEmpId() {
        return operEmpId;
    }

    public void setOperEmpId(String operEmpId) {
        this.operEmpId = operEmpId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperAction() {
        return operAction;
    }

    public void setOperAction(String operAction) {

        this.operAction = operAction;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getAfterChange() {
        return afterChange;
    }

    public void setAfterChange(String afterChange) {
        this.afterChange = afterChange;
    }

    public String getOperUserName() {
        return operUserName;
    }

    public void setOperUserName(String operUserName) {
        this.operUserName = operUserName;
    }

    public String getTaskProgressId() {
        return taskProgressId;
    }

    public void setTaskProgressId(String taskProgressId) {
        this.taskProgressId = taskProgressId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetExplain() {
        return targetExplain;
    }

    public void setTargetExplain(String targetExplain) {
        this.targetExplain = targetExplain;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 取得指标行动的列表
     */
    public List<ActionsListModel> getActionsListList() {
        // The model is created before any check, so the returned list always holds exactly one
        // entry; when afterChange is null or empty, that entry is a fresh model on which no setter
        // has been called.
        ActionsListModel actionsListModel = new ActionsListModel();
        List<ActionsListModel> list = new ArrayList<>();
        // TextUtils.isEmpty treats null and the empty string alike, so both skip parsing.
        if (!TextUtils.isEmpty(afterChange)) {
            JSONObject jsonObject = null;
            try {
                // Parsing runs again on every call and nothing is cached; only this constructor
                // throws JSONException, so on bad text the catch prints the stack trace and the
                // untouched model is still returned.
                jsonObject = new JSONObject(afterChange);
                // optString returns an empty string for a missing key, so each key is copied only
                // when it is present and non-empty. For example,
                // {"actionName":"Call","progressValue":"40"} yields one model with action content
                // Call and use weight value 40, and the index, memo and updateWay setters are
                // never called.
                if (!TextUtils.isEmpty(jsonObject.optString("actionName"))) {
                    actionsListModel.setActionContent(jsonObject.optString("actionName"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("progressValue"))) {
                    // The progressValue key feeds setUseWeightValue and the index key feeds
                    // setConfidenceIndex; keep these key-to-setter pairs in step with the JSON
                    // that is stored in afterChange.
                    actionsListModel.setUseWeightValue(jsonObject.optString("progressValue"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("index"))) {
                    actionsListModel.setConfidenceIndex(jsonObject.optString("index"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("memo"))) {
                    actionsListModel.setMemo(jsonObject.optString("memo"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("updateWay"))) {
                    actionsListModel.setUpdateWay(jsonObject.optString("updateWay"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        list.add(actionsListModel);

        return list;
    }
}
