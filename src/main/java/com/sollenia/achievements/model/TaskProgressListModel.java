/*
 * Carries one evaluation task record for a user and turns two of its JSON-text fields into usable
 * values on demand. Most members are plain accessors over stored fields. getObjectsName parses the
 * objects string as a JSON object and reads one key, and getCoachRecordsList parses coachRecords
 * as a JSON array into CoachRecordsListModel entries. Neither parser caches or writes back: each
 * call re-parses the current string, so after setObjects or setCoachRecords the next call sees the
 * new text. The class extends PageModel and keeps three references to its nested UserInfo type.
 */
package com.sollenia.achievements.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.model.PageModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskProgressListModel extends PageModel implements Serializable {

    private String id;
    private String evaluateTaskId;
    private String userId;
    private String userRoleType;
    private String taskStatus;
    /**
     * Primitive double, so an unset progress reads 0.0 and cannot be told apart from a real zero.
     */
    private double progressValue;
    private String progressExplain;
    /**
     * Holds JSON array text; getCoachRecordsList parses it on each call rather than storing a
     * parsed list.
     */
    private String coachRecords;
    private String interviewRecords;
    private String workEvaluate;
    private String selfContent;
    /**
     * selfScore and superiorScore are primitive doubles that read 0.0 until set, unlike score just
     * below.
     */
    private double selfScore;
    private String superiorContent;
    private double superiorScore;
    /**
     * score and gradeOrder are wrapper types, so they stay null until set, letting "no score yet"
     * be told apart from a score of 0.
     */
    private  Double score;
    private  Integer gradeOrder;
    private  String grade;
    /**
     * Each long timestamp field reads 0 until set; nothing here checks that times are ordered or
     * non-negative.
     */
    private long createdTime;
    private long selfTime;
    private long updatedTime;
    private String isDelete;
    private String userName;
    private String taskName;
    private String operate;
    private String isTrigger;
    /**
     * Holds JSON object text; getObjectsName parses it on demand and never updates this field.
     */
    private String objects;
    private String evaluateCycle;
    private String postName;
    private String reviewCycle;
    /**
     * Stored as a primitive int even though its accessors take and return Integer.
     */
    private int reviewDayNum;
    private String progressCueLight;//光灯级别
    private UserInfo analyseInfo;//分析人信息
    private UserInfo selfInfo; //自评人信息
    private UserInfo superiorInfo; //考评人信息
    private String analyseEmp; //分析人id
    private long analyseTime; //分析考核时间
    private long submitTime; //考评提交时间
    private String analyseRecord; //分析记录
    private String auditStatus;
    private String auditReason;

    /**
     * isChange and setChange wrap the field under bean-style names; it starts false.
     */
    private boolean isChange;
    private String openType;

    public long getSelfTime() {
        return selfTime;
    }

    public void setSelfTime(long selfTime) {
        this.selfTime = selfTime;
    }

    public String getUserRoleType() {
        return userRoleType;
    }

    public void setUserRoleType(String userRoleType) {
        this.userRoleType = userRoleType;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
    public long getAnalyseTime() {
        return analyseTime;
    }

    public void setAnalyseTime(long analyseTime) {
        this.analyseTime = analyseTime;

    }

    public UserInfo getAnalyseInfo() {
        return analyseInfo;
    }

    public void setAnalyseInfo(UserInfo analyseInfo) {
        this.analyseInfo = analyseInfo;
    }

    public String getAnalyseEmp() {
        return analyseEmp;
    }

    public void setAnalyseEmp(String analyseEmp) {
        this.analyseEmp = analyseEmp;
    }

    public String getAnalyseRecord() {
        return analyseRecord;
    }

    public void setAnalyseRecord(String analyseRecord) {
        this.analyseRecord = analyseRecord;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public UserInfo getSuperiorInfo() {
        return superiorInfo;
    }

    public void setSuperiorInfo(UserInfo superiorInfo) {
        this.superiorInfo = superiorInfo;
    }

    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(UserInfo selfInfo) {
        this.selfInfo = selfInfo;
    }

    /**
     * Inner (non-static) class, so a UserInfo can only be created through an enclosing
     * TaskProgressListModel, and it carries a reference to that instance, which is serialized
     * along with it.
     */
    public class UserInfo implements Serializable{

        private String name;
        private String avatar;
        private long createdTime;
        private String postName;

        public String getPostName() {
            return postName;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getSuperiorContent() {
        return superiorContent;
    }

    public void setSuperiorContent(String superiorContent) {
        this.superiorContent = superiorContent;
    }

    public String getSelfContent() {
        return selfContent;
    }

    public void setSelfContent(String selfContent) {
        this.selfContent = selfContent;
    }

    public double getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(double selfScore) {
        this.selfScore = selfScore;
    }

    public double getSuperiorScore() {
        return superiorScore;
    }

    public void setSuperiorScore(double superiorScore) {
        this.superiorScore = superiorScore;
    }

    public List<PerfEvaluateTaskTargetsModel> getEvaluateTaskTargetsInputModels() {
        return evaluateTaskTargetsInputModels;
    }

    /**
     * The caller's list is stored by reference, not copied, so changes made through either side
     * show in both.
     */
    public void setEvaluateTaskTargetsInputModels(List<PerfEvaluateTaskTargetsModel> evaluateTaskTargetsInputModels) {
        this.evaluateTaskTargetsInputModels = evaluateTaskTargetsInputModels;
    }

    private List<PerfEvaluateTaskTargetsModel> evaluateTaskTargetsInputModels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvaluateTaskId() {
        return evaluateTaskId;
    }

    public void setEvaluateTaskId(String evaluateTaskId) {
        this.evaluateTaskId = evaluateTaskId;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public double getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(double progressValue) {
        this.progressValue = progressValue;
    }

    public String getProgressExplain() {
        return progressExplain;
    }

    public void setProgressExplain(String progressExplain) {
        this.progressExplain = progressExplain;
    }

    public String getCoachRecords() {
        return coachRecords;
    }

    public void setCoachRecords(String coachRecords) {
        this.coachRecords = coachRecords;
    }

    public String getInterviewRecords() {
        return interviewRecords;
    }

    public void setInterviewRecords(String interviewRecords) {
        this.interviewRecords = interviewRecords;
    }

    public String getWorkEvaluate() {
        return workEvaluate;
    }

    public void setWorkEvaluate(String workEvaluate) {
        this.workEvaluate = workEvaluate;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getGradeOrder() {
        return gradeOrder;
    }

    public void setGradeOrder(Integer gradeOrder) {
        this.gradeOrder = gradeOrder;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getIsTrigger() {
        return isTrigger;
    }

    public void setIsTrigger(String isTrigger) {
        this.isTrigger = isTrigger;
    }

    public String getObjects() {
        return objects;
    }

    public void setObjects(String objects) {
        this.objects = objects;
    }

    public String getEvaluateCycle() {
        return evaluateCycle;
    }

    public void setEvaluateCycle(String evaluateCycle) {
        this.evaluateCycle = evaluateCycle;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getReviewCycle() {
        return reviewCycle;
    }

    public void setReviewCycle(String reviewCycle) {
        this.reviewCycle = reviewCycle;
    }

    /**
     * The int is boxed on return, so this never yields null; an unset value reads 0.
     */
    public Integer getReviewDayNum() {
        return reviewDayNum;
    }

    /**
     * Passing null throws NullPointerException, because the Integer is unboxed into the int field.
     */
    public void setReviewDayNum(Integer reviewDayNum) {
        this.reviewDayNum = reviewDayNum;
    }

    public String getProgressCueLight() {
        return progressCueLight;
    }

    public void setProgressCueLight(String progressCueLight) {
        this.progressCueLight = progressCueLight;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String avatar;
    private long progressUpdateTime;
    private long evaluateStartDate; //考评开始日期
    private long evaluateEndDate;//考评结束时间
    private long scoreStartTime;//评分开始时间


    public long getProgressUpdateTime() {
        return progressUpdateTime;
    }

    public void setProgressUpdateTime(long progressUpdateTime) {
        this.progressUpdateTime = progressUpdateTime;
    }


    public long getEvaluateStartDate() {
        return evaluateStartDate;
    }

    public void setEvaluateStartDate(long evaluateStartDate) {
        this.evaluateStartDate = evaluateStartDate;
    }

    public long getEvaluateEndDate() {
        return evaluateEndDate;
    }

    public void setEvaluateEndDate(long evaluateEndDate) {
        this.evaluateEndDate = evaluateEndDate;
    }

    public long getScoreStartTime() {
        return scoreStartTime;
    }

    public void setScoreStartTime(long scoreStartTime) {
        this.scoreStartTime = scoreStartTime;
    }

    /**
     * Returns the objectsName key from the objects JSON text, or "" in every other case. For
     * example, objects = {"objectsName":"Q1"} returns "Q1", while objects = {"other":1} returns
     * "".
     */
    public String getObjectsName(){  //考评名称
        String objectsName = "";
        // TextUtils.isEmpty is true for both null and "", so either one skips parsing and returns
        // "".
        if (!TextUtils.isEmpty(objects)){
            try {
                // Throws JSONException when the text is not a JSON object, including valid JSON
                // array text such as "[1]".
                JSONObject json = new JSONObject(objects);
                objectsName = json.optString("objectsName");
            } catch (JSONException e) {
                // After a parse failure the stack trace is printed and objectsName is still "", so
                // callers see the same result as for empty input and cannot tell the two apart.
                e.printStackTrace();
            }
        }
        return objectsName;
    }

    /**
     * Builds a fresh list on each call from the coachRecords JSON array. The result is never null:
     * it is empty when coachRecords is null, empty or unparsable.
     */
    public List<CoachRecordsListModel> getCoachRecordsList(){
        List<CoachRecordsListModel> coachRecordsListModelList = new ArrayList<>();
        if (!TextUtils.isEmpty(coachRecords)){
            try {
                JSONArray jsonArray = new JSONArray(coachRecords);
                // The loop runs inside the try, so one bad element ends parsing, while entries
                // already added stay in the returned list. For example, with three elements where
                // the second is a number, only the first entry is returned, with id "0".
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException when the element at i is not a JSON
                    // object, which sends control to the catch below.
                    JSONObject json = jsonArray.getJSONObject(i);
                    CoachRecordsListModel coachRecordsListModel = new CoachRecordsListModel();
                    // The id is the element's array index as text, so the third element gets "2";
                    // ids shift if the array order changes and are not taken from the JSON.
                    coachRecordsListModel.setId(i+"");
                    // optLong returns 0 when the key is missing or cannot be read as a number, so
                    // a missing time and a time of 0 give the same value.
                    coachRecordsListModel.setTime(json.optLong("time"));
                    coachRecordsListModel.setEndTime(json.optLong("endTime"));
                    // optString returns "" for a missing key, so each text field of an entry is
                    // never null.
                    coachRecordsListModel.setContent(json.optString("content"));
                    coachRecordsListModel.setHeartenContent(json.optString("heartenContent"));
                    coachRecordsListModel.setImproveContent(json.optString("improveContent"));
                    coachRecordsListModel.setHappenTime(json.optLong("happenTime"));
                    coachRecordsListModelList.add(coachRecordsListModel);
                }
            } catch (JSONException e1) {
                // A failure at the outer JSONArray parse returns an empty list; a failure inside
                // the loop returns the entries added before it.
                e1.printStackTrace();
            }
        }
        return coachRecordsListModelList;
    }


}
