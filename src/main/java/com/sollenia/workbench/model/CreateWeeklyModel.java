/*
 * Holds one weekly report as a serializable bean in which six sections (attendance, work days,
 * points, performance, targets and task updates) arrive as raw JSON text in String fields. Each of
 * those sections has its own parse method that turns the current string into typed models: the
 * attendance one returns a single AttnInfoModel with items, and the other five return lists built
 * from the nested static classes or sibling model types. Nothing is cached, so each call re-parses
 * whatever the field holds at that moment, and calling a setter first changes the next result.
 * Every parse method starts from an empty result, skips parsing when its source string is null or
 * empty, and on a JSONException only prints the stack trace. In that case it returns whatever it
 * had built before the failure, so callers get partial data rather than an error.
 */
package com.sollenia.workbench.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.model.WorkPlanModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable, as all five nested classes do, so serializing an instance writes the
 * raw JSON strings together with any lists that have been set on it.
 */
public class CreateWeeklyModel implements Serializable {

    /**
     * detailList and itemList are filled only through their setters; none of the parse methods
     * below write to them.
     */
    private ArrayList<WorkPlanModel> detailList;
    /**
     * Raw JSON array text read by getPerfInfoList; every element must carry a numeric
     * progressValue.
     */
    private String perfInfo;
    /**
     * Raw JSON array text read by geTaskInfoList; every element must carry an actionsList array.
     */
    private String targetInfo;
    /**
     * Raw JSON array text read by getIntegralInfoList, where all element keys are optional.
     */
    private String integralInfo;
    /**
     * Raw JSON array text read by getWorkInfoList; each element needs day, dayType and status,
     * while time is optional.
     */
    private String workInfo;
    /**
     * Unlike the other raw fields this must be a JSON object, not an array, holding an itemList
     * array plus seven summary keys read by getCoachRecordsList.
     */
    private String attnInfo;
    /**
     * These ranking and increment figures are plain strings that no method here parses or derives;
     * each has a partner field with the Last suffix that is set independently.
     */
    private String taskAdd;
    private String taskRank;
    private String taskAddLast;
    private String taskRankLast;
    private String achievementRank;
    private String achievementAdd;
    private String achievementAddLast;
    private String achievementRankLast;
    private String integralNew;
    private String integralNewLast;
    private String integralRank;
    private String integralRankLast;
    /**
     * Typed as List, whereas detailList is ArrayList, so setItemList accepts any List
     * implementation.
     */
    private List<WorkPlanModel> itemList;
    /**
     * Raw JSON array text read by geTaskUpdateInfoList; every element needs an itemList array
     * whose entries carry a numeric day.
     */
    private String taskUpdateInfo;

    public ArrayList<WorkPlanModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<WorkPlanModel> detailList) {
        this.detailList = detailList;
    }

    public String getPerfInfo() {
        return perfInfo;
    }

    public void setPerfInfo(String perfInfo) {
        this.perfInfo = perfInfo;
    }

    public String getTargetInfo() {
        return targetInfo;
    }

    /**
     * Returns the unparsed JSON text; the typed list comes from geTaskUpdateInfoList.
     */
    public String getTaskUpdateInfo() {
        return taskUpdateInfo;
    }

    public void setTaskUpdateInfo(String taskUpdateInfo) {
        this.taskUpdateInfo = taskUpdateInfo;
    }

    public void setTargetInfo(String targetInfo) {
        this.targetInfo = targetInfo;
    }

    public String getIntegralInfo() {
        return integralInfo;
    }

    public void setIntegralInfo(String integralInfo) {
        this.integralInfo = integralInfo;
    }

    public String getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(String workInfo) {
        this.workInfo = workInfo;
    }

    public String getAttnInfo() {
        return attnInfo;
    }

    public void setAttnInfo(String attnInfo) {
        this.attnInfo = attnInfo;
    }

    public String getTaskAdd() {
        return taskAdd;
    }

    public void setTaskAdd(String taskAdd) {
        this.taskAdd = taskAdd;
    }

    public String getTaskRank() {
        return taskRank;
    }

    public void setTaskRank(String taskRank) {
        this.taskRank = taskRank;
    }

    public String getTaskAddLast() {
        return taskAddLast;
    }

    public void setTaskAddLast(String taskAddLast) {
        this.taskAddLast = taskAddLast;
    }

    public String getTaskRankLast() {
        return taskRankLast;
    }

    public void setTaskRankLast(String taskRankLast) {
        this.taskRankLast = taskRankLast;
    }

    public String getAchievementRank() {
        return achievementRank;
    }

    public void setAchievementRank(String achievementRank) {
        this.achievementRank = achievementRank;
    }

    public String getAchievementAdd() {
        return achievementAdd;
    }

    public void setAchievementAdd(String achievementAdd) {
        this.achievementAdd = achievementAdd;
    }

    public String getAchievementAddLast() {
        return achievementAddLast;
    }

    public void setAchievementAddLast(String achievementAddLast) {
        this.achievementAddLast = achievementAddLast;
    }

    public String getAchievementRankLast() {
        return achievementRankLast;
    }

    public void setAchievementRankLast(String achievementRankLast) {
        this.achievementRankLast = achievementRankLast;
    }

    public String getIntegralNew() {
        return integralNew;
    }

    public void setIntegralNew(String integralNew) {
        this.integralNew = integralNew;
    }

    public String getIntegralNewLast() {
        return integralNewLast;
    }

    public void setIntegralNewLast(String integralNewLast) {
        this.integralNewLast = integralNewLast;
    }

    public String getIntegralRank() {
        return integralRank;
    }

    public void setIntegralRank(String integralRank) {
        this.integralRank = integralRank;
    }

    public String getIntegralRankLast() {
        return integralRankLast;
    }

    public void setIntegralRankLast(String integralRankLast) {
        this.integralRankLast = integralRankLast;
    }

    public List<WorkPlanModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<WorkPlanModel> itemList) {
        this.itemList = itemList;
    }

    /**
     * 无参求其返回值的javabean
     * 时间段出勤信息
     **/
    public AttnInfoModel getCoachRecordsList() {
        // The result is never null: even when attnInfo is empty or malformed, the caller gets a
        // model whose item list is set at the end.
        AttnInfoModel model = new AttnInfoModel();
        List<AttnInfoModel.AttnInfoItemModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(attnInfo)) {
            try {
                // attnInfo must parse as a JSON object; text holding a bare array makes this
                // constructor throw, and the model comes back with no summary values and an empty
                // item list.
                JSONObject jSONObject = new JSONObject(attnInfo);
                // itemList is fetched before the summary values, so an object without itemList
                // skips every summary setter below even if all seven counts are present.
                JSONArray jsonArray = jSONObject.getJSONArray("itemList");
                // getString throws when a key is absent, so all seven keys (the five
                // Chinese-labelled counts, aveHour and aveRank) must exist. Numeric JSON values
                // are accepted because getString converts them to text.
                String late = jSONObject.getString("迟到");
                String leaveEarly = jSONObject.getString("早退");
                String absenteeism = jSONObject.getString("旷工");
                String leave = jSONObject.getString("请假");
                String day = jSONObject.getString("出勤天数");
                String aveHour = jSONObject.getString("aveHour");
                String aveRank = jSONObject.getString("aveRank");
                // The setters run only after all seven reads succeed, so the model holds either
                // every summary value or none of them.
                model.setLate(late);
                model.setLeaveEarly(leaveEarly);
                model.setAbsenteeism(absenteeism);
                model.setLeave(leave);
                model.setAveHour(aveHour);
                model.setAveRank(aveRank);
                model.setDay(day);
                // Each item must carry all six keys from day to punchOutType. The first item
                // missing one ends the loop, and the items already added stay in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                    AttnInfoModel.AttnInfoItemModel itemModel = new AttnInfoModel.AttnInfoItemModel();
                    itemModel.setDay(itemJSONObject.getString("day"));
                    itemModel.setDayType(itemJSONObject.getString("dayType"));
                    itemModel.setPunchIn(itemJSONObject.getString("punchIn"));
                    itemModel.setPunchInType(itemJSONObject.getString("punchInType"));
                    itemModel.setPunchOut(itemJSONObject.getString("punchOut"));
                    itemModel.setPunchOutType(itemJSONObject.getString("punchOutType"));
                    list.add(itemModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sits outside the try, so partial results survive a failure. For example, a three-entry
        // itemList whose third entry lacks punchOut yields the summary values plus two items.
        model.setItemList(list);
        return model;
    }

    /**
     * 无参求其返回值的javabean
     * 周信息
     **/
    public List<WorkInfoModel> getWorkInfoList() {
        // Returns an empty list, never null, when workInfo is null or empty.
        List<WorkInfoModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(workInfo)) {
            try {
                // workInfo must be a JSON array. An object here throws at once and the method
                // returns the empty list.
                JSONArray jsonArray = new JSONArray(workInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                    WorkInfoModel model = new WorkInfoModel();
                    model.setDay(itemJSONObject.getString("day"));
                    model.setDayType(itemJSONObject.getString("dayType"));
                    // optString yields an empty string for a missing time key, so setTime is
                    // skipped and the model keeps its default. The day, dayType and status reads
                    // around it still throw when their key is missing.
                    if (!TextUtils.isEmpty(itemJSONObject.optString("time"))) {
                        model.setTime(itemJSONObject.getString("time"));
                    }
                    model.setStatus(itemJSONObject.getString("status"));
                    // When a later element fails, the models added before it stay in the returned
                    // list.
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 无参求其返回值的javabean
     * 积分列表信息
     **/
    public List<WeeklyIntegralInfoModel> getIntegralInfoList() {
        // Returns an empty list, never null, when integralInfo is null or empty or is not a JSON
        // array.
        List<WeeklyIntegralInfoModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(integralInfo)) {
            try {
                JSONArray jsonArray = new JSONArray(integralInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                    WeeklyIntegralInfoModel model = new WeeklyIntegralInfoModel();
                    // Every key is optional here. An element such as {} still adds a model with
                    // all fields left at their defaults.
                    if (!TextUtils.isEmpty(itemJSONObject.optString("score"))) {
                        model.setScore(itemJSONObject.getString("score"));
                    }
                    if (!TextUtils.isEmpty(itemJSONObject.optString("typeName"))) {
                        model.setTypeName(itemJSONObject.getString("typeName"));
                    }
                    if (!TextUtils.isEmpty(itemJSONObject.optString("updatedTime"))) {
                        // The presence test looks at the value as text but the read is getLong. A
                        // non-numeric string such as "abc" passes the test, then getLong throws
                        // and the parse stops, keeping the earlier models.
                        model.setUpdatedTime(itemJSONObject.getLong("updatedTime"));
                    }

                    // Each element yields exactly one model, so the list length matches the JSON
                    // array up to the first failing element.
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 无参求其返回值的javabean
     * 绩效信息
     **/
    public List<PerfInfoListModel> getPerfInfoList() {
        // Returns an empty list, never null, when perfInfo is null or empty or is not a JSON
        // array.
        List<PerfInfoListModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(perfInfo)) {
            try {
                JSONArray jsonArray = new JSONArray(perfInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                    PerfInfoListModel model = new PerfInfoListModel();
                    // name is optional, and a missing one leaves the model's name null.
                    if (!TextUtils.isEmpty(itemJSONObject.optString("name"))) {
                        model.setName(itemJSONObject.getString("name"));
                    }
                    // progressValue is required and must be a number or numeric text. For example,
                    // [{"name":"A","progressValue":80},{"name":"B"}] returns just the A model,
                    // because the second element throws before it is added.
                    model.setProgressValue(itemJSONObject.getDouble("progressValue"));
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 无参求其返回值的javabean
     * 目标信息
     **/
    public List<TargetListModel> geTaskInfoList() {
        // Returns an empty list, never null, when targetInfo is null or empty or is not a JSON
        // array.
        List<TargetListModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(targetInfo)) {
            try {
                JSONArray jsonArray = new JSONArray(targetInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                    TargetListModel model = new TargetListModel();
                    // A fresh action list per target keeps targets from sharing action objects.
                    List<ActionsListModel> actionsListModelList = new ArrayList<>();
                    if (!TextUtils.isEmpty(itemJSONObject.optString("targetName"))) {
                        model.setTargetName(itemJSONObject.getString("targetName"));
                    }
                    // actionsList is required: a target without it throws and stops the whole
                    // parse, which drops that target and all later ones.
                    JSONArray actionsListJSONArray = itemJSONObject.getJSONArray("actionsList");
                    for (int j = 0; j < actionsListJSONArray.length(); j++) {
                        JSONObject actionsListJSONObject = actionsListJSONArray.getJSONObject(j);
                        ActionsListModel actionsListModel = new ActionsListModel();
                        // actionContent, id and confidenceIndex are each optional. Keys the JSON
                        // lacks, and every other ActionsListModel field such as weightValue or
                        // memo, stay at their defaults.
                        if (!TextUtils.isEmpty(actionsListJSONObject.optString("actionContent"))) {
                            actionsListModel.setActionContent(actionsListJSONObject.getString("actionContent"));
                        }
                        if (!TextUtils.isEmpty(actionsListJSONObject.optString("id"))) {
                            actionsListModel.setId(actionsListJSONObject.getString("id"));
                        }
                        if (!TextUtils.isEmpty(actionsListJSONObject.optString("confidenceIndex"))) {
                            actionsListModel.setConfidenceIndex(actionsListJSONObject.getString("confidenceIndex"));
                        }
                        actionsListModelList.add(actionsListModel);
                    }
                    // The actions are attached and the target is added only after its inner loop
                    // completes, so a target with a failing action never enters the list.
                    model.setActionsList(actionsListModelList);
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 无参求其返回值的javabean
     * 任务更新信息
     **/
    public List<TargetUpdateListModel> geTaskUpdateInfoList() {
        // Returns an empty list, never null, when taskUpdateInfo is null or empty or is not a JSON
        // array.
        List<TargetUpdateListModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(taskUpdateInfo)) {
            try {
                JSONArray jsonArray = new JSONArray(taskUpdateInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                    TargetUpdateListModel model = new TargetUpdateListModel();
                    // At task level, content, taskType and progress are each optional and read as
                    // text.
                    if (!TextUtils.isEmpty(itemJSONObject.optString("content"))) {
                        model.setContent(itemJSONObject.getString("content"));
                    }
                    if (!TextUtils.isEmpty(itemJSONObject.optString("taskType"))) {
                        model.setTaskType(itemJSONObject.getString("taskType"));
                    }
                    if (!TextUtils.isEmpty(itemJSONObject.optString("progress"))) {
                        model.setProgress(itemJSONObject.getString("progress"));
                    }
                    // itemList is required for every task; a task without it aborts parsing of
                    // that task and all later ones.
                    JSONArray itemListJSONArray = itemJSONObject.getJSONArray("itemList");
                    // A new list per task, attached only after every entry parses, so a task with
                    // a failing entry never enters the result.
                    List<ActionsUpdateListModel> actionsUpdateListModelList = new ArrayList<>();
                    for (int j = 0; j < itemListJSONArray.length(); j++) {
                        JSONObject itemListObject = itemListJSONArray.getJSONObject(j);
                        ActionsUpdateListModel actionsListModel = new ActionsUpdateListModel();
                        // day is required and must be numeric for getLong. It is read before the
                        // optional keys, so a missing day aborts the parse even when the other
                        // keys are present.
                        actionsListModel.setDay(itemListObject.getLong("day"));
                        if (!TextUtils.isEmpty(itemListObject.optString("progress"))) {
                            actionsListModel.setProgress(itemListObject.optString("progress"));
                        }
                        if (!TextUtils.isEmpty(itemListObject.optString("actionName"))) {
                            actionsListModel.setActionName(itemListObject.getString("actionName"));
                        }
                        if (!TextUtils.isEmpty(itemListObject.optString("taskType"))) {
                            actionsListModel.setTaskType(itemListObject.getString("taskType"));
                        }
                        actionsUpdateListModelList.add(actionsListModel);
                    }
                    // The task is added only after the inner loop finishes, so the result never
                    // holds a task with a partly built item list.
                    model.setItemList(actionsUpdateListModelList);
                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Element type for each task's itemList in geTaskUpdateInfoList, which sets only day,
     * progress, actionName and taskType. The other fields change only through their setters.
     */
    public static class ActionsUpdateListModel implements Serializable {
        /**
         * actionName (目标名称)
         * day（时间）
         * orderNum (序列号（方便排序）)
         * progress (实际分数)
         * targetUnit (目标单位：数量，百分比（有实际分值）)
         * targetValue(目标值)
         * useWeightValue (使用权重值)
         * weightValue  (权重值)
         */
        private String id;
        private String orderNum;
        private String targetUnit;
        private String targetValue;
        private String useWeightValue;
        private String weightValue;
        private String progress;
        private String weightUnit;
        private String actionName;

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        private String taskType;
        /**
         * day is a primitive long, so an instance that was never filled reports 0 rather than
         * null.
         */
        private long day;

        public String getWeightUnit() {
            return weightUnit;
        }

        public void setWeightUnit(String weightUnit) {
            this.weightUnit = weightUnit;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public long getDay() {
            return day;
        }

        public void setDay(long day) {
            this.day = day;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getTargetUnit() {
            return targetUnit;
        }

        public void setTargetUnit(String targetUnit) {
            this.targetUnit = targetUnit;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(String targetValue) {
            this.targetValue = targetValue;
        }

        public String getUseWeightValue() {
            return useWeightValue;
        }

        public void setUseWeightValue(String useWeightValue) {
            this.useWeightValue = useWeightValue;
        }

        public String getWeightValue() {
            return weightValue;
        }

        public void setWeightValue(String weightValue) {
            this.weightValue = weightValue;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }
    }


    /**
     * One entry of geTaskUpdateInfoList's result. That parser fills content, taskType, progress
     * and itemList but never taskId, which changes only through setTaskId.
     */
    public static class TargetUpdateListModel implements Serializable {
        private String taskId;
        private String content;
        private String progress;
        private String taskType;

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        /**
         * The parser always sets this to a non-null list, possibly empty. Instances built
         * elsewhere keep null until setItemList is called.
         */
        private List<ActionsUpdateListModel> itemList;

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ActionsUpdateListModel> getItemList() {
            return itemList;
        }

        public void setItemList(List<ActionsUpdateListModel> itemList) {
            this.itemList = itemList;
        }
    }

    /**
     * Element type of geTaskInfoList, which sets only targetName and actionsList. Ids, timestamps,
     * self-assessment fields and updateFlag change only through their setters.
     */
    public static class TargetListModel implements Serializable {

        /**
         * updateFlag defaults to false, and no parser in this class changes it.
         */
        private boolean updateFlag;
        private String id;
        private String companyId;
        /**
         * createdTime and updatedTime are primitive longs, so unset values read as 0 rather than
         * null.
         */
        private long createdTime;
        private String createdUser;
        private String evaluateTaskId;
        private String isDelete;
        private String openType;
        private String refObject;
        private String selfContent;
        private String selfScore;
        private long updatedTime;
        private String updatedUser;
        private String userId;

        private String taskProgressId;
        private String orgTarge;
        private String progressValue;
        private String weightValue;
        private String targetName;
        private List<ActionsListModel> actionsList;

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(boolean updateFlag) {
            this.updateFlag = updateFlag;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedUser() {
            return createdUser;
        }

        public void setCreatedUser(String createdUser) {
            this.createdUser = createdUser;
        }

        public String getEvaluateTaskId() {
            return evaluateTaskId;
        }

        public void setEvaluateTaskId(String evaluateTaskId) {
            this.evaluateTaskId = evaluateTaskId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public String getRefObject() {
            return refObject;
        }

        public void setRefObject(String refObject) {
            this.refObject = refObject;
        }

        public String getSelfContent() {
            return selfContent;
        }

        public void setSelfContent(String selfContent) {
            this.selfContent = selfContent;
        }

        public String getSelfScore() {
            return selfScore;
        }

        public void setSelfScore(String selfScore) {
            this.selfScore = selfScore;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public String getUpdatedUser() {
            return updatedUser;
        }

        public void setUpdatedUser(String updatedUser) {
            this.updatedUser = updatedUser;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTaskProgressId() {
            return taskProgressId;
        }

        public void setTaskProgressId(String taskProgressId) {
            this.taskProgressId = taskProgressId;
        }

        public String getOrgTarge() {
            return orgTarge;
        }

        public void setOrgTarge(String orgTarge) {
            this.orgTarge = orgTarge;
        }

        public String getProgressValue() {
            return progressValue;
        }

        public void setProgressValue(String progressValue) {
            this.progressValue = progressValue;
        }

        public String getWeightValue() {
            return weightValue;
        }

        public void setWeightValue(String weightValue) {
            this.weightValue = weightValue;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public List<ActionsListModel> getActionsList() {
            return actionsList;
        }

        public void setActionsList(List<ActionsListModel> actionsList) {
            this.actionsList = actionsList;
        }
    }

    /**
     * Element of each target's actionsList. geTaskInfoList fills only actionContent, id and
     * confidenceIndex, leaving every other field at its default.
     */
    public static class ActionsListModel implements Serializable {

        /**
         * actionContent （目标内容）
         * confidenceIndex（信心指数）
         * createdTime (创建时间)
         * orderNum (序列号（方便排序）)
         * progressValue (实际分数)
         * targetUnit (目标单位：数量，百分比（有实际分值）)
         * targetValue (目标值)
         * updateWay (更新方式)
         * useWeightValue (使用权重值)
         * weightValue (权重值)
         * finishTargetValue (实现目标值)
         * memo (备注)
         */
        private boolean updateFlag;
        private String id;
        private String actionContent;
        /**
         * confidenceIndex is kept as text exactly as it appears in the JSON; no numeric conversion
         * happens here.
         */
        private String confidenceIndex;
        private long createdTime;
        private long updatedTime;
        private String progressValue;
        private String orderNum;
        private String targetUnit;
        private String targetValue;
        private String updateWay;
        private String useWeightValue;
        private String weightValue;
        private String taskTargetsId;
        private String taskProgressId;
        private String companyId;
        private String selfContent;
        private String selfScore;
        private String finishTargetValue;
        private String memo;

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(boolean updateFlag) {
            this.updateFlag = updateFlag;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getSelfContent() {
            return selfContent;
        }

        public void setSelfContent(String selfContent) {
            this.selfContent = selfContent;
        }

        public String getSelfScore() {
            return selfScore;
        }

        public void setSelfScore(String selfScore) {
            this.selfScore = selfScore;
        }

        public String getTaskProgressId() {
            return taskProgressId;
        }

        public void setTaskProgressId(String taskProgressId) {
            this.taskProgressId = taskProgressId;
        }

        public String getTaskTargetsId() {
            return taskTargetsId;
        }

        public void setTaskTargetsId(String taskTargetsId) {
            this.taskTargetsId = taskTargetsId;
        }

        public String getUpdateWay() {
            return updateWay;
        }

        public void setUpdateWay(String updateWay) {
            this.updateWay = updateWay;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public String getFinishTargetValue() {
            return finishTargetValue;
        }

        public void setFinishTargetValue(String finishTargetValue) {
            this.finishTargetValue = finishTargetValue;
        }

        public String getConfidenceIndex() {
            return confidenceIndex;
        }

        public void setConfidenceIndex(String confidenceIndex) {
            this.confidenceIndex = confidenceIndex;
        }

        public String getProgressValue() {
            return progressValue;
        }

        public void setProgressValue(String progressValue) {
            this.progressValue = progressValue;
        }

        public String getActionContent() {
            return actionContent;
        }

        public void setActionContent(String actionContent) {
            this.actionContent = actionContent;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getTargetUnit() {
            return targetUnit;
        }

        public void setTargetUnit(String targetUnit) {
            this.targetUnit = targetUnit;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(String targetValue) {
            this.targetValue = targetValue;
        }

        public String getUseWeightValue() {
            return useWeightValue;
        }

        public void setUseWeightValue(String useWeightValue) {
            this.useWeightValue = useWeightValue;
        }

        public String getWeightValue() {
            return weightValue;
        }

        public void setWeightValue(String weightValue) {
            this.weightValue = weightValue;
        }
    }

    /**
     * Element type of getPerfInfoList: name is optional, and progressValue is always set from the
     * JSON because that parser requires it.
     */
    public static class PerfInfoListModel implements Serializable {

        /**
         * name 分类名称
         * progressValue 总得分
         */
        private String name;
        /**
         * A primitive double, so the score can never be null; it defaults to 0.0 only for
         * instances built without the parser.
         */
        private double progressValue;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getProgressValue() {
            return progressValue;
        }

        public void setProgressValue(double progressValue) {
            this.progressValue = progressValue;
        }
    }
}
